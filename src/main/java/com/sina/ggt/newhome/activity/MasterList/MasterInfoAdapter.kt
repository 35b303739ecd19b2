/*
 * Fills a looping ViewPager with one card per master entry, each with a button that either passes
 * the entry's teachId to a listener or opens its room in a web view. addList replaces the shared
 * list, and notifyDataSetChanged then rebuilds every page. Auto-scroll runs on a Handler: start
 * posts the runnable once, the runnable steps one page forward and reposts itself every five
 * seconds while started, and stop clears the flag and removes any pending post.
 */
package com.sina.ggt.newhome.activity.MasterList

import android.app.Activity
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nortevio.loop.viewpager.LoopViewPager
import com.lorneza.trade.util.HelpUrls
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.MasterListBean
import com.sina.ggt.me.UserHelper
import com.sina.ggt.support.webview.WebViewActivityUtil

class MasterInfoAdapter(context: Activity) : PagerAdapter() {

    var context: Activity = context
    /**
     * Click handlers index this list when clicked, using the position captured when the page was
     * built.
     */
    var masterInfoList: ArrayList<MasterListBean> = ArrayList()
    /**
     * These view fields point at the most recently built page only, because each instantiateItem
     * call overwrites them.
     */
    var increa: TextView? = null
    var name: TextView? = null
    var masterseason: TextView? = null
    var tips: TextView? = null
    var btn: LinearLayout? = null
    var btnText: TextView? = null
    var btnIcon: ImageView? = null
    var masterSubcirListener: MasterSubcirListener? = null

    private val handler = Handler()
    private val DELAY_TIME = 5000
    private var isStart: Boolean = false
    var viewPager: LoopViewPager? = null

    // Advances to the next page, wrapping to the first, and reschedules itself while started
    private val runnable: Runnable = object : Runnable { override fun run() {
        viewPager?.let { viewpager ->
            viewpager.currentItem.let {
                // Wraps at the end: with count 3, page 2 gives 3 > 2 and returns to page 0, while
                // page 1 goes to 2.
                if (it + 1 > count - 1) {
                    viewpager.currentItem = 0
                } else {
                    viewpager.currentItem = it + 1
                }
                if (isStart) {
                    handler.postDelayed(this, DELAY_TIME.toLong())
                }
            }
        }
    } }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        // Each page's key object is its root view, as returned by instantiateItem.
        return view === `object`
    }

    override fun getCount(): Int {
        return masterInfoList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Always answering POSITION_NONE makes notifyDataSetChanged destroy and rebuild every
        // page, so new data reaches pages already on screen.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_master_info_viewpager, container, false)
        // Opens the entry's first room id; a null or empty room list makes the click do nothing.
        view.setOnClickListener {
            if (!masterInfoList.isEmpty()) {
                if (masterInfoList[position].roomId != null) {
                    if (!masterInfoList[position].roomId.isEmpty()) {
                        context.startActivity(WebViewActivityUtil.buildIntent(context, HelpUrls.getMasterRoomUrl(
                                UserHelper.getInstance().token, masterInfoList[position].companyId, masterInfoList[position].teachId, masterInfoList[position].roomId.get(0)),
                                masterInfoList[position].nickName, masterInfoList[position].isSubStatus))
                        if (masterInfoList[position].isSubStatus) {

                        } else {

                        }
                    }
                }
            }
        }
        name = view.findViewById(R.id.master_nickname)
        tips = view.findViewById(R.id.master_tips)
        tips?.text = masterInfoList[position].introduction
        increa = view.findViewById(R.id.master_increa)
        increa?.text = masterInfoList[position].dimValue
        btn = view.findViewById(R.id.btn_container)
        btnText = view.findViewById(R.id.btn_text)
        btnIcon = view.findViewById(R.id.btn_icon)
        masterseason = view.findViewById(R.id.master_reason)
        masterseason?.text = masterInfoList[position].recCause
        // Unsubscribed entries go to the listener if one is set, and subscribed ones open the same
        // room page as the card click.
        btn?.setOnClickListener {
            if (!masterInfoList[position].isSubStatus) {
                if (masterSubcirListener != null) {
                    masterSubcirListener?.subcri(masterInfoList[position].teachId)
                }
            } else {
                if (masterInfoList[position].roomId != null) {
                    if (!masterInfoList[position].roomId.isEmpty()) {
                        context.startActivity(WebViewActivityUtil.buildIntent(context, HelpUrls.getMasterRoomUrl(
                                UserHelper.getInstance().token, masterInfoList[position].companyId, masterInfoList[position].teachId, masterInfoList[position].roomId.get(0)),
                                masterInfoList[position].nickName, masterInfoList[position].isSubStatus))
                    }
                }
            }
        }
        // Label and icon reflect the subscription state when the page was built, and change only
        // when it is rebuilt.
        if (!masterInfoList[position].isSubStatus) {
            btnText?.text = context.getString(R.string.subcri_master)
            btnIcon?.setImageResource(R.mipmap.master_list_subcri)
        } else {
            btnText?.text = context.getString(R.string.go_detail_master)
            btnIcon?.background = null
            btnIcon?.setImageResource(R.mipmap.master_list_look_info)
        }
        name?.text = masterInfoList[position].nickName
        container?.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list.
     */
    fun addList(masterInfoList: List<MasterListBean>) {
        this.masterInfoList.clear()
        this.masterInfoList.addAll(masterInfoList)
        notifyDataSetChanged()
    }

    fun start() {
        // The guard stops repeated start calls from posting a second runnable, which would double
        // the scroll rate.
        if (!isStart) {
            isStart = true
            handler.postDelayed(runnable, DELAY_TIME.toLong())
        }
    }

    fun stop() {
        // Clearing the flag and removing pending posts ends the loop, and start can resume it
        // later.
        isStart = false
        handler.removeCallbacks(runnable)
    }

    fun isStart(): Boolean {
        return isStart
    }

}
