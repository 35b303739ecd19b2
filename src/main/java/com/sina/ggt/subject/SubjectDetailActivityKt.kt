/*
 * Builds the Intent that opens SubjectDetailActivity with the selected topic attached as an extra.
 */
package com.sina.ggt.subject

import android.app.Activity
import android.content.Intent
import com.sina.ggt.httpprovider.data.SelectTopic

fun buildIntent(selectTopic: SelectTopic, activity: Activity): Intent {
    return Intent(activity, SubjectDetailActivity::class.java).apply {
        putExtra(SubjectDetailActivity.SELECT_TOPIC, selectTopic)
    }
}
