/*
 * Pairs a live-room configuration with a background resource and opens that room through
 * LiveRoomNavi.
 */
package com.sina.ggt.utils

import android.content.Context

/**
 * 头等舱服务
 */
class FirstClassService(
        var roomConfig: LiveRoomConfig,
        var bg: Int,
        var teacherNo: String = ""
) : LiveRoomNavi {
    fun naviTo(context: Context) {
        gotoLiveRoom(teacherNo, roomConfig, context)
    }
}
