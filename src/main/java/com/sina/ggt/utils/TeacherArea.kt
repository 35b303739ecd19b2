/*
 * Defines two teacher areas as enum entries, each bundling a display name, a teacher code, live
 * room configs, news column codes and service lists. Each entry's init copies its teacher code
 * into its first-class services. The instance methods pass that same code to the two-argument
 * LiveRoomNavi calls. News columns depend on whether the current user is active, and the companion
 * either gathers codes across all entries or routes the user to an area by their teacher code.
 */
package com.sina.ggt.utils

import android.content.Context
import com.sina.ggt.R
import com.sina.ggt.me.UserHelper
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.newhome.activity.teacharea.TeacherAreaActivity

enum class TeacherArea(
        var areaName: String,
        var teacherNo: String,
        var liveRoomConfigs: Array<LiveRoomConfig>,
        var newsColCodes: TaNewsColCode,
        var firstClassServs: Array<FirstClassService>,
        var vipClassServs: Array<FirstClassService> = VIP_SERVS
) : LiveRoomNavi {

    CSZQ(
            "财神专区",
            "T0015",
            arrayOf(LiveRoomConfig.CSDJLB),
            TaNewsColCode("dingshihuang", "tekanhuang"),
            arrayOf(
                    FirstClassService(LiveRoomConfig.CSSZB, R.mipmap.bg_csszb),
                    FirstClassService(LiveRoomConfig.CSYX, R.mipmap.bg_csyx)
            )
    ),
    LZZQ(
            "服务专区",
            "T0005",
            arrayOf(LiveRoomConfig.GHFZJLB),
            TaNewsColCode("dingshizhou", "tekanzhou"),
            arrayOf(
                    FirstClassService(LiveRoomConfig.QKXNXB, R.mipmap.bg_qkx_lz),
                    FirstClassService(LiveRoomConfig.LZYX, R.mipmap.bg_lzyx)
            )
    );

    init {
        // Runs once per entry when the enum is initialised; only firstClassServs receive the
        // teacher code, and vipClassServs are left unchanged.
        firstClassServs.forEach { it.teacherNo = this.teacherNo }
    }

    fun checkHasRight(liveRoomConfig: LiveRoomConfig): Boolean {
        return checkHasRight(teacherNo, liveRoomConfig)
    }

    fun gotoLiveRoom(liveRoomConfig: LiveRoomConfig, context: Context) {
        gotoLiveRoom(teacherNo, liveRoomConfig, context)
    }

    fun getNewsCodes(): List<Pair<String, String>> {
        // Active users get three pairs of code and name (total, ds, tk); anyone else gets only the
        // ds code with an empty name.
        return if (UserHelper.getInstance().isActive) {
            listOf(
                    Pair(newsColCodes.codeTotal, newsColCodes.getName(newsColCodes.codeTotal)),
                    Pair(newsColCodes.codeDs, newsColCodes.getName(newsColCodes.codeDs)),
                    Pair(newsColCodes.codeTk, newsColCodes.getName(newsColCodes.codeTk))
            )
        } else {
            listOf(Pair(newsColCodes.codeDs, ""))
        }
    }

    companion object {
        const val NEWS_TYPE_DS = 0
        const val NEWS_TYPE_TK = 1

        @JvmStatic
        fun getNewsCode(newsType: Int): List<String> {
            val codes = mutableListOf<String>()
            // Yields one code per entry in declaration order. Any newsType other than
            // NEWS_TYPE_DS, even an unknown one, picks the tk code, so NEWS_TYPE_DS gives
            // dingshihuang then dingshizhou.
            values().forEach {
                if (newsType == NEWS_TYPE_DS) {
                    codes.add(it.newsColCodes.codeDs)
                } else {
                    codes.add(it.newsColCodes.codeTk)
                }
            }
            return codes
        }

        @JvmStatic
        fun naviTo(context: Context) {
            // Tab indices 0 and 1 line up with CSZQ and LZZQ, whose teacherNo values are these
            // codes; any other code goes through the navigation URL built with an empty argument.
            when (UserHelper.getInstance().teacherCode) {
                "T0015" -> TeacherAreaActivity.start(0, context)
                "T0005" -> TeacherAreaActivity.start(1, context)
                else -> {
                    NuggetNavigationUtil.navigate(context, NavUrlConfig.getTeachAreaActUrl(""))
                }
            }
        }
    }
}
