/*
 * Collects compile-time string constants for skin attribute names; the stored text often differs
 * from the Kotlin name (rightIcon holds "right_icon", switchBackGround holds "sb_background"), so
 * matching must use the value.
 */
package com.sina.ggt.widget.skin

object AttrConstants {
    const val tabIndicatorColor = "tabIndicatorColor"
    const val selectTextColor = "selectTextColor"
    const val rightIcon = "right_icon"
    const val button = "button"
    const val stripPagerIndicatorColor = "StripPagerIndicator_color"
    const val stripPagerTxtSelectedColor = "StripPager_text_selected_color"
    const val stripPagerTxtDefColor = "StripPager_text_default_color"
    const val switchBackGround = "sb_background"
    const val switchUnCheck = "sb_uncheck_color"
    const val switchCheckColor = "sb_checked_color"
}
