/*
 * Enumerates live rooms, each with a display name, debug and production room numbers, a flag for
 * whether entry needs a right check, an activity-page type and an H5 navigation type. LiveRoomNavi
 * reads these values to choose between the live stream URL, a direct H5 URL and the activity page.
 * Rooms built without the trailing arguments get no right check and an empty activity type.
 */
package com.sina.ggt.utils

import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NavUrlType

//直播间配置
enum class LiveRoomConfig(var roomName: String
                          , var debugRoomNo: String
                          , var productRoomNo: String
                          , var checkRight: Boolean = false
                          , var activityUrlType: String = ""
                          , var navUrlType: NavUrlType = NavUrlType.NONE) {

    GMGZH("港美股纵横", "R10000513", "R10000008"),
    CSDZBS("财神道直播", "R10000500", "R10000004"),
    GHFZ("股海方舟直播", "R10000506", "R10000003") {
        override fun getTitle(): String {
            return "股海方舟"
        }
    },
    CSDJLB("财神道俱乐部", "R10000511", "R10000005", true, "jlb"),
    GHFZJLB("股海方舟俱乐部", "R10000505", "R10000001", true, "jlb"),
    QKXNXB("乾坤线内训班", "R10000551", "R10000014", true, "szb"),
    CSSZB("财神实战班", "R10000550", "R10000013", true, "szb"),
    HJDD("黄金搭档", "R10000549", "R10000011", true, "zxfw"),
    GGZDX("港股智多星", "R10000548", "R10000010", true, "zxfw"),
    DKMMG("多空面面观", "R10000547", "R10000009", true, "zxfw"),
    /**
     * An empty production room number makes gotoLiveRoom skip the live URL and navigate to
     * getNavUrl instead.
     */
    CSYX("财神研选", "", "", true, "yx", NavUrlType.CSYX),//直接跳转的H5
    LZYX("示例研选", "", "", true, "yx", NavUrlType.LZYX);  //直接跳转的H5

    /**
     * These strings match the activityUrlType values given to the entries above.
     */
    companion object {
        @JvmField
        val SZB = "szb"
        @JvmField
        val JLB = "jlb"
        @JvmField
        val ZXFW = "zxfw"
        @JvmField
        val YX = "yx"
    }


    open fun getTitle(): String {
        return roomName
    }

    /**
     * Always returns the production number.
     */
    fun getRoomNo(): String {
        return productRoomNo
    }

    fun getActivityUrl(): String {
        return NavUrlConfig.getTeachAreaActUrl(activityUrlType)
    }

    fun getNavUrl(): String {
        return NavUrlConfig.getUrl(navUrlType)
    }
}
