/*
 * Builds a screen with a three-title MagicIndicator tab strip over a three-page ViewPager, plus a
 * close control that finishes the host activity. onCreateView inflates the layout. onViewCreated
 * then sets up the tab strip, wires the close click and attaches the pager adapter. Every view is
 * looked up through getView(), so these steps can only run after inflation.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import com.sina.ggt.NBBaseFragment
import com.sina.ggt.R
import com.sina.ggt.quote.quote.choicelist.stockcloud.view.ColorFlipPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class StockCloudMainFragment : NBBaseFragment<StockCloudPresenter>() {

    /**
     * These are the tab labels. Their order must match the adapter's page positions, and their
     * count sets how many titles the navigator draws.
     */
    val mTitles = arrayOf("行业", "概念", "地区")

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_stock_cloud_main, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMagicIndicator()
        initClick()
        getView()!!.findViewById<ViewPager>(R.id.cloud_main_viewpager).adapter = CloudViewpagerAdapter(childFragmentManager)
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild pages.
        getView()!!.findViewById<ViewPager>(R.id.cloud_main_viewpager).setOffscreenPageLimit(3)
    }

    private fun initClick() {
        getView()!!.findViewById<LinearLayout>(R.id.cloud_iv_close).setOnClickListener {
            activity.finish()
        }
    }

    private fun initMagicIndicator() {

        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTitles.size
            // Tapping a title moves the pager to that title's index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorFlipPagerTitleView = ColorFlipPagerTitleView(context)
                colorFlipPagerTitleView.text = mTitles[index]
                colorFlipPagerTitleView.paint.isFakeBoldText = true
                // The normal and selected colours are both white, so only the indicator line marks
                // the current tab.
                colorFlipPagerTitleView.normalColor = Color.parseColor("#ffffff")
                colorFlipPagerTitleView.selectedColor = Color.parseColor("#ffffff")
                colorFlipPagerTitleView.setOnClickListener {
                    getView()!!.findViewById<ViewPager>(R.id.cloud_main_viewpager).currentItem = index
                }
                return colorFlipPagerTitleView
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 40dp instead of the
                // title's width.
                indicator.mode=LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 40.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // The two interpolators move the line's edges at different rates during a swipe,
                // so the line stretches and then contracts.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ffffff"))
                return indicator
            }
        }
        // Adjust mode spreads the three titles evenly across the strip instead of making it
        // scroll.
        commonNavigator.isAdjustMode=true
        getView()!!.findViewById<MagicIndicator>(R.id.cloud_tab).navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator so swiping and the
        // highlighted tab stay in step.
        ViewPagerHelper.bind(getView()!!.findViewById(R.id.cloud_tab), getView()!!.findViewById(R.id.cloud_main_viewpager))
    }
}
