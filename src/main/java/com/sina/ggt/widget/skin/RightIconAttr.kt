/*
 * Sets a TitleBar's right icon from the skin mipmap for attrValueRefId; null or other views, and
 * values that aren't mipmaps, leave it unchanged.
 */
package com.sina.ggt.widget.skin

import android.view.View
import com.nortevio.appframework.widget.TitleBar
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class RightIconAttr: SkinAttr() {
    override fun apply(view: View?) {
        if(view is TitleBar){
            if(isMipmapValueType){
                view.setRightIcon(SkinManager.getInstance().getMipmap(attrValueRefId))
            }
        }
    }
}
