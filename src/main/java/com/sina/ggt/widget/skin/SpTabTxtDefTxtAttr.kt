/*
 * Sets a StripPagerTabLayout's default text color to the skin color for attrValueRefId, with no
 * value-type check; null or other views are ignored.
 */
package com.sina.ggt.widget.skin

import android.view.View
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr
import com.sina.ggt.widget.tablayout.StripPagerTabLayout

class SpTabTxtDefTxtAttr: SkinAttr() {
    override fun apply(view: View?) {
        if(view is StripPagerTabLayout){
            view.setDefTextColor(SkinManager.getInstance().getColor(attrValueRefId))
        }
    }
}
