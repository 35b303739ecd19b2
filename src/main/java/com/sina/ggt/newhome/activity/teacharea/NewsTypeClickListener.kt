/*
 * On a click, moves the activity's view model to its next news config. It passes the pair's first
 * value to the held TeachAreaNewsFragment through changeCode and shows the second value in
 * tv_news_type.
 */
package com.sina.ggt.newhome.activity.teacharea

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView

import com.sina.ggt.R

import kotlin.jvm.internal.Ref

internal class NewsTypeClickListener(private val teachAreaNewsFragment: Ref.ObjectRef<Fragment?>, private val activity: TeacherAreaActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = activity.viewModel
        val newsConfig = viewModel?.nextNewsConfig()
        (teachAreaNewsFragment.element as TeachAreaNewsFragment).changeCode(newsConfig!!.first)
        activity.findViewById<TextView>(R.id.tv_news_type).setText(newsConfig.second)
    }
}
