/*
 * Sends each click on the attached view to the presenter's goTopStockDetail, passing the activity
 * as a FragmentActivity.
 */
package com.sina.ggt.newhome.activity

import android.support.v4.app.FragmentActivity
import android.view.View

class StrikeHkStockClickListener(private val activity: StrikeHkStockActivity): View.OnClickListener {
    override fun onClick(v: View) {
        activity.presenter.goTopStockDetail(activity as FragmentActivity)
    }
}
