/*
 * Asks the user to turn on notifications, at most once per week number. check reads the last
 * prompt time from shared preferences. If none is stored, or the stored time has a different
 * WEEK_OF_YEAR, and notifications are disabled, it records the current time and shows
 * NotificationPermissionDialog. The dialog's confirm button runs openNotificationSettings.
 */
package com.sina.ggt.support.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import com.sina.ggt.utils.SharedPreferenceUtil
import java.util.Calendar

class NotificationPermission {


    companion object {
        /**
         * Preference table and key storing the millis of the last prompt; 0 means the prompt has
         * never been shown.
         */
        var NOTIF_TABLE_NAME = "noti_table"
        var LAST_SHOW_DATE = "last_date"
    }

    fun check(context: Context) {
        val lastTimeMills:Long = SharedPreferenceUtil.getLong(context,
            NOTIF_TABLE_NAME,
            LAST_SHOW_DATE,
            0L
        )
        val lastTime : Calendar = Calendar.getInstance()
        lastTime.timeInMillis = lastTimeMills
        // Compares only the WEEK_OF_YEAR numbers of the stored and current times; a stored 0
        // always passes.
        if (lastTime[Calendar.WEEK_OF_YEAR]
            != Calendar.getInstance()[Calendar.WEEK_OF_YEAR] ||
            lastTimeMills == 0L)  {
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // The time is saved before the dialog appears, so a dismissed prompt still counts
                // for this week.
                SharedPreferenceUtil.saveLong(context,
                    NOTIF_TABLE_NAME,
                    LAST_SHOW_DATE, Calendar.getInstance().timeInMillis
                )
                val dialog = NotificationPermissionDialog(context)
                dialog.confirmClickListner = { openNotificationSettings(context) }
                dialog.show()
            }
        }
    }


    /**
     * Opens the app's notification settings, or its app details page on MI 6 and MI 6X models. Any
     * exception while building or starting the intent falls back to the app details page; an
     * exception from the fallback itself is not caught.
     */
    private fun openNotificationSettings(context: Context) {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            if ("MI 6" == Build.MODEL || "MI 6X" == Build.MODEL) {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri: Uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            context.startActivity(intent)
        }
    }
}
