/*
 * Decides where a live-room entry leads: first a right check, then the live stream URL, an H5 page
 * or the activity page. Both methods are interface defaults, so FirstClassService gets them just
 * by implementing the interface.
 */
package com.sina.ggt.utils

import android.content.Context
import android.text.TextUtils
import com.sina.ggt.me.UserHelper
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NuggetNavigationUtil

interface LiveRoomNavi {
    /**
     * Rooms without checkRight always pass. Otherwise the user must be active, and either no
     * teacher number is given or it equals the user's teacher code. For example, HJDD with
     * teacherNo "" passes for any active user.
     */
    fun checkHasRight(teacherNo: String, liveRoomConfig: LiveRoomConfig): Boolean {
        if (liveRoomConfig.checkRight) {
            if (UserHelper.getInstance().isActive) {
                if (TextUtils.isEmpty(teacherNo)) {
                    return true
                }
                if (teacherNo == UserHelper.getInstance().getTeacherCode()) {
                    return true
                }
            }
            return false
        } else {
            return true
        }

    }

    fun gotoLiveRoom(teacherNo: String, liveRoomConfig: LiveRoomConfig, context: Context) {
        if (checkHasRight(teacherNo, liveRoomConfig)) {
            if (TextUtils.isEmpty(liveRoomConfig.getRoomNo())) {
                NuggetNavigationUtil.navigate(context, liveRoomConfig.getNavUrl())
            } else {
                // Builds the live URL from the production room number, the title, the user's room
                // token and the value 300 as a Long.
                NuggetNavigationUtil.navigate(context, NavUrlConfig.getLiveUrl(liveRoomConfig.getRoomNo(), liveRoomConfig.getTitle(), UserHelper.getInstance().getUser().roomToken,
                        (60 * 5).toLong()))
            }
        } else {
            // Users without the right are sent to the room's activity page instead.
            NuggetNavigationUtil.navigate(context, liveRoomConfig.getActivityUrl())
        }
    }
}
