/*
 * Sets a StripPagerTabLayout's indicator to the skin color for attrValueRefId; unlike most attrs
 * here, the value type is never checked first.
 */
package com.sina.ggt.widget.skin

import android.view.View
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr
import com.sina.ggt.widget.tablayout.StripPagerTabLayout

class SpTabIndicatorColorAttr : SkinAttr() {
    override fun apply(view: View?) {
        if(view is StripPagerTabLayout){
            view.setIndicatorColor(SkinManager.getInstance().getColor(attrValueRefId))
        }
    }
}
