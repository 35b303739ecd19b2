/*
 * Sets a SwitchButton's unchecked color from the skin color for attrValueRefId, but only when the
 * value is a color; other views are ignored.
 */
package com.sina.ggt.widget.skin

import android.view.View
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr
import com.sina.ggt.widget.SwitchButton

class SwitchButtonUnCheckAttr:SkinAttr() {
    override fun apply(view: View?) {
        if(view is SwitchButton){
            if(isColorValueType){
                view.setUncheckColor(SkinManager.getInstance().getColor(attrValueRefId))
            }
        }
    }
}
