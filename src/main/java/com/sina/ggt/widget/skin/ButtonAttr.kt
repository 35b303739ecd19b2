/*
 * Swaps a CheckBox's button drawable for the skin drawable looked up by attrValueRefId; null or
 * other views and non-drawable values are skipped.
 */
package com.sina.ggt.widget.skin

import android.view.View
import android.widget.CheckBox
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class ButtonAttr:SkinAttr() {
    override fun apply(view: View?) {
        if(view is CheckBox){
            if(isDrawableValueType){
                view.setButtonDrawable(SkinManager.getInstance().getDrawable(attrValueRefId))
            }
        }
    }
}
