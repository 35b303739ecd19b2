/*
 * Builds one teacher area screen from the TeacherArea entry whose index comes in the intent, with
 * the view model supplying the live-room position and the news column. The live title follows the
 * model's currentDetail. The news fragment in fl_news is shared with NewsTypeClickListener through
 * a mutable holder.
 */
package com.sina.ggt.newhome.activity.teacharea

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.sina.ggt.R
import com.sina.ggt.arch.NBMVVMActivity
import com.sina.ggt.utils.TeacherArea
import kotlin.jvm.internal.Ref

/**
 * A teacher's area (TeacherArea entry by index: 0 财神专区, 1 服务专区): the current live room of the
 * area, which a tap enters (or, without the right, opens its activity page), and its news columns; tapping
 * the column name cycles through them (NewsTypeClickListener).
 */
class TeacherAreaActivity : NBMVVMActivity<TeacherAreaViewModel>() {

    companion object {
        private const val KEY_AREA_INDEX = "key_area_index"

        @JvmStatic
        fun start(index: Int, context: Context) {
            context.startActivity(Intent(context, TeacherAreaActivity::class.java).putExtra(KEY_AREA_INDEX, index))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_area)
        // Index 0 is used when the extra is absent; an index outside values() throws
        // ArrayIndexOutOfBoundsException.
        val teacherArea = TeacherArea.values()[intent.getIntExtra(KEY_AREA_INDEX, 0)]
        findViewById<TextView>(R.id.tv_title).text = teacherArea.areaName
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        val model = viewModel!!
        model.init(teacherArea)
        model.currentDetail.observe(this, Observer { findViewById<TextView>(R.id.tv_live_title).text = it?.title })
        model.setCurrentPos(model.getCurrentPos())
        findViewById<View>(R.id.tv_live_title).setOnClickListener {
            // The position is read at tap time, so the room opened matches the position current
            // then, not the one at creation.
            teacherArea.gotoLiveRoom(teacherArea.liveRoomConfigs[model.getCurrentPos()], this)
        }

        val newsConfig = model.getNewsConfig()
        findViewById<TextView>(R.id.tv_news_type).text = newsConfig.second
        val newsFragment = Ref.ObjectRef<Fragment?>()
        newsFragment.element = supportFragmentManager.findFragmentById(R.id.fl_news)
        // After recreation the fragment manager has already restored the news fragment, so a new
        // one is added only when fl_news holds none, which keeps two from stacking.
        if (newsFragment.element == null) {
            newsFragment.element = TeachAreaNewsFragment.create(newsConfig.first)
            supportFragmentManager.beginTransaction().add(R.id.fl_news, newsFragment.element).commit()
        }
        findViewById<View>(R.id.tv_news_type).setOnClickListener(NewsTypeClickListener(newsFragment, this))
    }
}
