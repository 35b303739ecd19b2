/*
 * Gives a FixedIndicatorTabLayout's items the skin ColorStateList for attrValueRefId, so per-state
 * colors carry over rather than one color; non-color values are skipped.
 */
package com.sina.ggt.widget.skin

import android.view.View
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr
import com.sina.ggt.widget.FixedIndicatorTabLayout

class SelectTextColorAttr : SkinAttr() {
    override fun apply(view: View?) {
        if(view is FixedIndicatorTabLayout){
            if(isColorValueType){
                view.setContentItemColorState(SkinManager.getInstance().getColorStateList(attrValueRefId))
            }
        }
    }
}
