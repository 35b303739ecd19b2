/*
 * Lists every home quick-entry tile with its label and its light and dark icon resource ids.
 * QeGridViewAdapter picks the icon by skin and switches on the constant to choose the tap target.
 * The lists in QeGridViewAdapterKt decide which constants appear and in what order.
 */
package com.sina.ggt.newhome.adapter

import com.sina.ggt.R

/**
 * text is a var, so a change to it shows on the next bind and in later tracking events, while the
 * icon ids are fixed. Several entries share icons; for example, JYJH, LZJH and CSJH all use
 * icon_index_jyjh.
 */
enum class QuickEntry(var text: String, val icon: Int, val iconDark: Int) {
    GSB(TXT_GSB, R.mipmap.icon_gsb, R.mipmap.icon_gsb_dark),
    LZJP(TXT_LZJP, R.mipmap.icon_lzjp, R.mipmap.icon_lzjp_dark),
    JYJH(TXT_JYJH, R.mipmap.icon_index_jyjh, R.mipmap.icon_index_jyjh_dark),
    LZJH(TXT_LZJH, R.mipmap.icon_index_jyjh, R.mipmap.icon_index_jyjh_dark),
    LZYX(TXT_LZYX, R.mipmap.icon_xlyx, R.mipmap.icon_xlyx_dark),

    STRIKE_HKSTOCK(
        TXT_STRIKE_HKSTOCK,
        R.mipmap.icon_strike_hkstock,
        R.mipmap.icon_strike_hkstock_dark
    ),

    // 所有人都有的功能
    AI(TXT_AI, R.mipmap.icon_index_nav_ai, R.mipmap.icon_index_nav_ai_dark),
    KLINE(TXT_KLINE, R.mipmap.icon_index_nav_semi, R.mipmap.icon_index_nav_semi_dark),
    CLOUD(TXT_CLOUD, R.mipmap.icon_index_nav_cloud, R.mipmap.icon_index_nav_cloud_dark),

    OPENACCOUNT(
        TXT_OPENACCOUNT,
        R.mipmap.icon_index_nav_openaccount,
        R.mipmap.icon_index_nav_openaccount_dark
    ),
    BEAT_STREET(
        TXT_BEAT_THE_STREET,
        R.mipmap.icon_index_beat_the_street,
        R.mipmap.icon_index_beat_the_street_dark
    ),
    HOT_STOCK(
        TXT_STOCK,
        R.mipmap.icon_index_nav_hotstock,
        R.mipmap.icon_index_nav_hotstock_dark
    ),
    CLASS(TXT_CLASS, R.mipmap.icon_index_nav_class, R.mipmap.icon_index_nav_class_dark),

    HWLS(TXT_HWLS, R.mipmap.icon_hwls, R.mipmap.icon_hwls_dark),


    SINAYX(TXT_SINAYX, R.mipmap.icon_xlyx, R.mipmap.icon_xlyx_dark),
    CSJH(TXT_CSJH, R.mipmap.icon_index_jyjh, R.mipmap.icon_index_jyjh_dark),
    CSYX(TXT_CSYX, R.mipmap.icon_xlyx, R.mipmap.icon_xlyx_dark),
    CSZQ(TXT_CSZQ, R.mipmap.icon_cszq, R.mipmap.icon_cszq_dark),

    LZZQ(TXT_LZZQ, R.mipmap.icon_lzjp, R.mipmap.icon_lzjp_dark),
}
