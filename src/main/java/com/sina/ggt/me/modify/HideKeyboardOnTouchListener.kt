/*
 * Hides the soft keyboard of the modify-trade-password screen whenever a finger goes down on the
 * view this listener is attached to.
 */
package com.sina.ggt.me.modify

import android.view.MotionEvent
import android.view.View

internal class HideKeyboardOnTouchListener : View.OnTouchListener {

    private val activity: ModifyTradePsActivity

    constructor(activity: ModifyTradePsActivity) {
        this.activity = activity
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            activity.hideSoftKeyboard()
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false
    }
}
