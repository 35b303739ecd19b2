package com.sina.ggt.newhome.activity.MasterList

import android.os.Bundle
import com.sina.ggt.NBActivityPresenter
import com.sina.ggt.NBBaseActivity
import com.sina.ggt.R

/**
 * Tools page of the master list: a title bar whose back button (ToolsActivityOnCreateListener)
 * closes it.
 */
class ToolsActivity : NBBaseActivity<NBActivityPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener(ToolsActivityOnCreateListener(this))
    }
}
