/*
 * Runnable that scrolls the activity's trade_grade_rv list to the given adapter position when it
 * is run, so it can be posted for later.
 */
package com.sina.ggt

import android.support.v7.widget.RecyclerView

internal class ScrollToPositionRunnable(private val position: Int,
                                        private val activity: TradeGradleActivity) : Runnable {
    override fun run() {
        activity.findViewById<RecyclerView>(R.id.trade_grade_rv).layoutManager.scrollToPosition(position)
    }

}
