/*
 * Dialog asking the user to enable notifications: the close icon and cancel button only dismiss
 * it, while confirm first calls confirmClickListner and then dismisses.
 */
package com.sina.ggt.support.permission

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.sina.ggt.R

class NotificationPermissionDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    /**
     * Set by the caller before the user taps confirm; when it is null, confirm just dismisses.
     */
    var confirmClickListner: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_notification_permission_dialog)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            this.dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmClickListner?.invoke()
            this.dismiss()
        }
    }

}
