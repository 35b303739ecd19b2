/*
 * Binds the home page's quick-entry tiles and turns each tap into a navigation step plus a
 * tracking event. Each tile shows a QuickEntry's text and either its light or dark icon, chosen by
 * the current skin. Most entries open a URL from NavUrlConfig, some start an activity directly,
 * and GSB hands the tap to the host through onMasterListener. Every branch then records the tap
 * under the event "home_topbutton", with the entry's text as "button_name".
 */
package com.sina.ggt.newhome.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.ggt.R
import com.sina.ggt.me.UserHelper
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NavUrlType
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.newhome.activity.LaozhouJiepanActivity
import com.sina.ggt.newhome.activity.StrikeHkStockActivity
import com.sina.ggt.newhome.activity.teacharea.TeacherAreaActivity
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.widget.grideViewPager.GridViewPagerAdapter

/**
 * @Description 首页快捷入口
 */
class QeGridViewAdapter(items: List<QuickEntry>) : GridViewPagerAdapter<QuickEntry>(2, 4, items) {

    /**
     * Host callback for the GSB tile. While it is null, a GSB tap does nothing except send the
     * tracking event.
     */
    var onMasterListener: OnMasterIconListnter? = null

    override fun getItemResId() = R.layout.item_qe

    /**
     * True only when a skin is set and its name is exactly "dark". With no current skin, the light
     * icons are used.
     */
    private fun isDrakTheme(): Boolean {
        return SkinManager.getInstance().currentSkin != null &&
                SkinManager.getInstance().currentSkin.name == "dark"

    }

    /**
     * Runs on each bind, so a recycled tile gets the icon, text and click handler of its new
     * entry. The listener set here replaces any earlier one on the same view.
     */
    override fun bindView(position: Int, data: QuickEntry, viewHolder: BaseViewHolder) {
        // This is checked per bind, so a tile shows a skin change only after it is bound again.
        val icon = if (isDrakTheme()) {
            data.iconDark
        } else {
            data.icon
        }
        viewHolder.setImageResource(R.id.iv_icon, icon)
        viewHolder.setText(R.id.tv_text, data.text)
        // Assumes the item view is hosted in an Activity context, since the cast fails otherwise.
        // The captured activity is used by every branch below.
        val activity = viewHolder.itemView.context as Activity
        viewHolder.itemView.setOnClickListener {
            // Every QuickEntry constant has a branch here. The match is on the enum value, so a
            // tile's position in the list does not affect where it leads.
            when (data) {
                QuickEntry.AI -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.AI_EXAM)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.AI.text
                    )
                }

                QuickEntry.HOT_STOCK -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.HOT_STOCK)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.HOT_STOCK.text
                    )
                }

                QuickEntry.CLOUD -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.CLOUD_MAP)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.CLOUD.text
                    )
                }

                // LZJH and JYJH share this handler. The target depends on whether the teacher code
                // contains "T0005". For "T0005" the JYJH URL opens, while for an empty code or
                // "T0015" the JY_ACTIVITY URL opens.
                QuickEntry.LZJH,
                QuickEntry.JYJH -> {
                    // UserHelper is read at tap time, not bind time, so a teacher-code change
                    // after binding still changes the target. This is a substring test, unlike the
                    // exact match in createQeGridViewAdapter. A code such as "T0005,T0015"
                    // therefore shows the no-teacher list yet still opens JYJH here.
                    val type = if (TextUtils.isEmpty(UserHelper.getInstance().teacherCode) ||
                        !UserHelper.getInstance().teacherCode.contains("T0005")) {
                        NavUrlType.JY_ACTIVITY
                    } else {
                        NavUrlType.JYJH
                    }
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(type)
                    )
                    // The event always carries JYJH's text, even for an LZJH tap. Both texts are
                    // declared from equal strings, so the label matches either way.
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.JYJH.text
                    )
                }

                QuickEntry.CSJH -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.CSJH)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.CSJH.text
                    )
                }

                QuickEntry.SINAYX -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.XL_ACTIVITY)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.SINAYX.text
                    )
                }

                QuickEntry.LZYX -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.LZYX)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.LZYX.text
                    )
                }

                QuickEntry.CSYX -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.CSYX)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.CSYX.text
                    )
                }

                QuickEntry.CLASS -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.INVEST_CLASS)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.CLASS.text
                    )
                }

                QuickEntry.KLINE -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.SIM_KLINE)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.KLINE.text
                    )
                }

                QuickEntry.OPENACCOUNT -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.OPEN_ACCOUNT)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.OPENACCOUNT.text
                    )
                }

                QuickEntry.BEAT_STREET -> {
                    NuggetNavigationUtil.navigate(
                        activity,
                        NavUrlConfig.getUrl(NavUrlType.BEAT_STREET)
                    )
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.BEAT_STREET.text
                    )
                }

                // Starts LaozhouJiepanActivity with the "lz" code and the tile's current text.
                // HWLS below uses the same activity with "hw".
                QuickEntry.LZJP -> {
                    LaozhouJiepanActivity.start(activity, "lz", data.text)
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.LZJP.text
                    )
                }
                // Opens the screen through an explicit Intent rather than a NavUrlConfig URL.
                QuickEntry.STRIKE_HKSTOCK -> {
                    activity.startActivity(Intent(activity, StrikeHkStockActivity::class.java))
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.STRIKE_HKSTOCK.text
                    )
                }


                QuickEntry.HWLS -> {
                    LaozhouJiepanActivity.start(activity, "hw", data.text)
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.HWLS.text
                    )
                }

                // Navigation for this tile is left to the host. The tracking event is sent whether
                // or not a listener is set.
                QuickEntry.GSB -> {
                    onMasterListener?.onInconClick()
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.GSB.text
                    )
                }

                // LZZQ and CSZQ open the same TeacherAreaActivity and differ only in the integer
                // passed: 1 here, 0 for CSZQ.
                QuickEntry.LZZQ -> {
                    TeacherAreaActivity.start(1, activity)
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.LZZQ.text
                    )
                }

                QuickEntry.CSZQ -> {
                    TeacherAreaActivity.start(0, activity)
                    SensorsDataHelperUtils.SensorsDataWithElementContent(
                        "home_topbutton",
                        "button_name",
                        QuickEntry.CSZQ.text
                    )
                }

            }
        }
    }

    /**
     * Implemented by the host to handle GSB taps. onInconClick is called once per tap, and the
     * adapter does no navigation of its own for that tile.
     */
    interface OnMasterIconListnter {
        fun onInconClick()

    }
}
