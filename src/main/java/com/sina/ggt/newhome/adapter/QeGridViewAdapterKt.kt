/*
 * Holds the tile labels and the fixed tile lists, and picks one list for a new QeGridViewAdapter.
 * Users whose userType is below 4 get the four-entry basic list. Everyone else gets a list chosen
 * by an exact match on their teacher code, with a fallback list for any other code.
 */
package com.sina.ggt.newhome.adapter

import com.sina.ggt.me.UserHelper

const val TXT_OPTIONAL = "自选行情"
const val TXT_AI = "AI诊股"
const val TXT_STOCK = "精选热股"
const val TXT_CLOUD = "大盘云图"
const val TXT_LZJH = "交易计划"
const val TXT_CLASS = "投资学院"

const val TXT_CSJH = "财神计划"
const val TXT_CSYX = "财神研选"
const val TXT_CSZQ = "财神专区"


const val TXT_LZJP = "明哥解盘"
const val TXT_LZYX = "云帆研选"
const val TXT_LZZQ = "服务专区"

const val TXT_BILINE = "经纬控盘线"
const val TXT_KLINE = "相似K线"
const val TXT_SINAYX = "云帆研选"
const val TXT_HWLS = "财神论市"
const val TXT_JYJH = "交易计划"
const val TXT_OPENACCOUNT = "马上开户"


const val TXT_GSB = "高手计划"
const val TXT_BEAT_THE_STREET = "战胜华尔街"
const val TXT_STRIKE_HKSTOCK = "直击港股"


/**
 * These top-level ArrayList instances are handed to every adapter this file creates.
 */
val QE_NO_TEACHER = arrayListOf(
    QuickEntry.GSB,
    QuickEntry.LZZQ,
    QuickEntry.SINAYX,
    QuickEntry.JYJH,
    QuickEntry.STRIKE_HKSTOCK,
    QuickEntry.AI,
    QuickEntry.CLOUD,
    QuickEntry.KLINE
)

val QE_HW = arrayListOf(
    QuickEntry.GSB,
    QuickEntry.LZZQ,
    QuickEntry.SINAYX,
    QuickEntry.JYJH,
    QuickEntry.STRIKE_HKSTOCK,
    QuickEntry.AI,
    QuickEntry.CLOUD,
    QuickEntry.KLINE
)

val QE_LZ = arrayListOf(
    QuickEntry.GSB,
    QuickEntry.LZZQ,
    QuickEntry.LZJH,
    QuickEntry.LZYX,
    QuickEntry.STRIKE_HKSTOCK,
    QuickEntry.AI,
    QuickEntry.CLOUD,
    QuickEntry.KLINE
)

val QE_LOWLEVEL = arrayListOf(
    QuickEntry.STRIKE_HKSTOCK,
    QuickEntry.AI,
    QuickEntry.CLOUD,
    QuickEntry.KLINE
)

/**
 * Example: userType 5 with teacher code "T0015" gives QE_HW, which holds the same eight entries in
 * the same order as QE_NO_TEACHER. Only "T0005" swaps in LZJH and LZYX. User state is read once,
 * at creation.
 */
fun createQeGridViewAdapter() = if (UserHelper.getInstance().userType < 4) {
    //用户类型低于4时只显示基础入口
    QeGridViewAdapter(QE_LOWLEVEL)
} else {
    when (UserHelper.getInstance().teacherCode) {
        "T0005" -> QeGridViewAdapter(QE_LZ)
        "T0015" -> QeGridViewAdapter(QE_HW)
        else -> QeGridViewAdapter(QE_NO_TEACHER)
    }
}
