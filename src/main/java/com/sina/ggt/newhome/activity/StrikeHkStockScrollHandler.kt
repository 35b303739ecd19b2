/*
 * Lets the scroll view always handle upward scrolls, but downward ones only while the activity's
 * recorded scrollY is positive.
 */
package com.sina.ggt.newhome.activity

import com.sina.ggt.support.widget.FixedNestedScrollView

class StrikeHkStockScrollHandler(private val activity: StrikeHkStockActivity): FixedNestedScrollView.ScrollHandler {
    override fun canHandleScrollUp(): Boolean {
        return true
    }

    override fun canHandleScrollDown(): Boolean {
        return activity.scrollY > 0
    }

}
