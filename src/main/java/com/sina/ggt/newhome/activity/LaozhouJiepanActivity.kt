/*
 * Shows one teacher's column as swipeable pages. start puts a teacher code and a title into the
 * Intent. onCreate reads both back, picks a TeacherColumn from the code, and hands it to
 * LzjpPageAdapter on the ViewPager, which the tab strip is then bound to.
 */
package com.sina.ggt.newhome.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.sina.ggt.NBActivityPresenter
import com.sina.ggt.NBBaseActivity
import com.sina.ggt.R
import com.sina.ggt.newhome.adapter.LzjpPageAdapter
import com.sina.ggt.widget.tablayout.StripPagerTabLayout

/**
 * A teacher's column pages (quick entries LZJP "lz" and HWLS "hw"): one LZJPListFragment per
 * TeacherColumn entry, under a tab strip.
 */
class LaozhouJiepanActivity : NBBaseActivity<NBActivityPresenter<*, *>>() {

    /**
     * The two extra keys are private, so start is the only way to fill them from outside.
     */
    companion object {
        private const val KEY_TEACHER = "key_teacher"
        private const val KEY_TITLE = "key_title"

        @JvmStatic
        fun start(context: Context, teacher: String, title: String) {
            context.startActivity(Intent(context, LaozhouJiepanActivity::class.java)
                    .putExtra(KEY_TEACHER, teacher)
                    .putExtra(KEY_TITLE, title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_laozhou_jiepan)
        // If the title extra is missing, getStringExtra gives null, and the TextView shows an
        // empty title.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(KEY_TITLE)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Only the exact code "hw" selects HUANGWEI; any other value, including a missing extra
        // (null), falls back to LAOZHOU.
        val column = if (intent.getStringExtra(KEY_TEACHER) == "hw") TeacherColumn.HUANGWEI else TeacherColumn.LAOZHOU
        val viewPager = findViewById<ViewPager>(R.id.vp)
        // The pager gets its adapter before the tab strip is bound, so the strip attaches to a
        // pager that already has its pages.
        viewPager.adapter = LzjpPageAdapter(supportFragmentManager, column)
        findViewById<StripPagerTabLayout>(R.id.tab_layout).setViewPager(viewPager)
    }
}
