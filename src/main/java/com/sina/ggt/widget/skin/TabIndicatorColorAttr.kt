/*
 * Recolors the selected-tab indicator of a support-library TabLayout with the skin color for
 * attrValueRefId, only for color values; null or other views are skipped.
 */
package com.sina.ggt.widget.skin

import android.support.design.widget.TabLayout
import android.view.View
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class TabIndicatorColorAttr:SkinAttr() {
    override fun apply(view: View?) {
        if (view is TabLayout) {
            if (isColorValueType) {
                view.setSelectedTabIndicatorColor(SkinManager.getInstance().getColor(attrValueRefId))
            }
        }
    }
}
