/*
 * Click listener that finishes the ToolsActivity it was given, whichever view is clicked.
 */
package com.sina.ggt.newhome.activity.MasterList

import android.view.View

internal class ToolsActivityOnCreateListener constructor(private val activity: ToolsActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
