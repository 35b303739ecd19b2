/*
 * This activity holds a single fragment: the layout provides its container and the fragment
 * receives the topic read from the intent.
 */
package com.sina.ggt.subject

import android.os.Bundle
import com.sina.ggt.R
import com.sina.ggt.utils.FragmentUtils

/**
 * Detail page of one topic: hosts SubjectDetailFragment for the SelectTopic in the intent.
 */
class SubjectDetailActivity : com.sina.ggt.NBBaseActivity<com.sina.ggt.NBActivityPresenter<*, *>>() {

    companion object {
        @JvmStatic
        val SELECT_TOPIC = "SELECT_TOPIC"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fhs_quote_list_detail)
        // After recreation the FragmentManager restores the pushed fragment, so pushing it again
        // would add a second copy.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(supportFragmentManager, SubjectDetailFragment.newInstance(intent.getParcelableExtra(SELECT_TOPIC)), false)
        }
    }
}
