/*
 * Hides the activity's soft keyboard on ACTION_DOWN. It returns false, so the touched view still
 * receives and handles the event.
 */
package com.sina.ggt.me.reset

import android.view.MotionEvent
import android.view.View

internal class HideKeyboardOnTouchListener(private val activity: ResetTradePassWordActivity) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            activity.hideSoftKeyboard()
        }
        return false
    }
}
