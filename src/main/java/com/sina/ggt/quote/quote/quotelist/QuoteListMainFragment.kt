/*
 * Quote-list screen with five market tabs over a ViewPager. initViews builds the tab navigator
 * from pageTitles, then fills the pager with QuoteListMainPageAdapter and binds the two so they
 * scroll together. Tab selections are reported to analytics by title. While the view exists, the
 * fragment is registered on EventBus: shadow events toggle top_shadow, and FuQuoteEvent moves to
 * the first page. A theme change rebuilds the navigator so its colours are read again.
 */
package com.sina.ggt.quote.quote.quotelist

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.nortevio.appframework.LifecyclePresenter
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.FuQuoteEvent
import com.sina.ggt.eventbus.QuoteListFragmentShadowStateEvent
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.skin.SkinTheme
import com.sina.ggt.widget.OptionalStockPagerIndicator
import com.sina.ggt.widget.OptionalStockPagerTitleIndicator
import kotlinx.android.synthetic.main.fragment_quote_list_main.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

class QuoteListMainFragment : NBLazyFragment<LifecyclePresenter<*, *>>() {
    /**
     * This is lateinit. onThemeUpdate checks isInitialized because a theme update can arrive
     * before initIndicator has run.
     */
    lateinit var commonNavigator: CommonNavigator

     private lateinit var quoteListMainPageAdapter: QuoteListMainPageAdapter

     /**
      * The index of each title must match the page at the same position in
      * QuoteListMainPageAdapter. The navigator's count comes from this array, which has 5 entries,
      * and the pager's count is also 5.
      */
     val pageTitles =
        arrayOf("恒指", "港股", "美股", "沪深港通", "A股")

    override fun getLayoutResource(): Int {
        return R.layout.fragment_quote_list_main
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Registration happens after the views exist because both event handlers touch views. It
        // is undone in onDestroyView.
        EventBus.getDefault().register(this)
    }

    private fun initViews() {
        //init indicator and viewpager
        initIndicator()
        initViewPager()
    }

    private fun initViewPager() {
        quoteListMainPageAdapter = QuoteListMainPageAdapter(childFragmentManager)
        // There are five pages, so a limit of 5 keeps every page alive once it is created.
        vp_quote_list_main.offscreenPageLimit = 5
        vp_quote_list_main.adapter = quoteListMainPageAdapter
        vp_quote_list_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

            // The selected position indexes pageTitles, so analytics records the tab's title. Any
            // position outside 0 to 4 is not reported.
            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_all_tab", "tab_type", pageTitles[0])
                    }
                    1 -> {
                        SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_all_tab", "tab_type", pageTitles[1])
                    }
                    2 -> {
                        SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_all_tab", "tab_type", pageTitles[2])
                    }
                    3 -> {
                        SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_all_tab", "tab_type", pageTitles[3])
                    }
                    4 -> {
                        SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_all_tab", "tab_type", pageTitles[4])
                    }
                }
            }
        })
    }

    override fun onThemeUpdate(skinTheme: SkinTheme?) {
        super.onThemeUpdate(skinTheme)
        if (::commonNavigator.isInitialized) {
            // The navigator recreates its title and indicator views, so getThemeColor is called
            // again with the new theme.
            commonNavigator.notifyDataSetChanged()
        }
    }

    private fun initIndicator() {
        commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return pageTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val tab = OptionalStockPagerTitleIndicator(context)
                tab.text = pageTitles[index]
                // The normal colour shows on unselected tabs, and the clip colour fills the title
                // as the selection moves onto it.
                tab.setTextColor(getThemeColor(R.color.ggt_quote_main_title_text_color_normal))
                tab.setClipColor(getThemeColor(R.color.ggt_quote_main_title_text_color_selected))
                tab.setOnClickListener {
                    val position = index
                    // Jump without animation when skipping more than one page
                    if (abs(position - vp_quote_list_main.currentItem) > 1) {
                        vp_quote_list_main.setCurrentItem(index, false)
                    } else {
                        vp_quote_list_main.setCurrentItem(index)
                    }
                }
                tab.textSize = UIUtil.dip2px(context, 15.0).toFloat()
                return tab
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                val indicator = OptionalStockPagerIndicator(context)
                // A radius of half the line height, 16 of 32 dp, gives the indicator fully rounded
                // ends.
                indicator.setLineHeight(UIUtil.dip2px(context, 32.0).toFloat())
                indicator.setRoundRadius(UIUtil.dip2px(context, 16.0).toFloat())
                indicator.yOffset = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.setStartGradientColor(getThemeColor(R.color.ggt_quote_main_title_start_gradient_color))
                indicator.setEndGradientColor(getThemeColor(R.color.ggt_quote_main_title_end_gradient_color))
                return indicator
            }
        }
        // Adjust mode spreads the five tabs across the navigator's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        indicator.navigator = commonNavigator
        // Binding makes pager scrolling move the indicator and title colours in step.
        ViewPagerHelper.bind(indicator, vp_quote_list_main)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onQuoteListFragmentShadowStateEvent(quoteListFragmentShadowStateEvent: QuoteListFragmentShadowStateEvent) {
        // A true state shows the shadow and a false state hides it.
        if (quoteListFragmentShadowStateEvent.state) {
            showTabShadow()
        } else {
            hideTabShadow()
        }
    }

    private fun hideTabShadow() {
        // INVISIBLE keeps the shadow's layout space, so showing it again does not shift the tabs.
        top_shadow.visibility = View.INVISIBLE
    }

    private fun showTabShadow() {
        top_shadow.visibility = View.VISIBLE
    }

    @Subscribe
    fun onFuQuoteEvent(fuQuoteEvent: FuQuoteEvent) {
        // Page 0 is the FuListFragment tab, and this moves to it with animation.
        vp_quote_list_main.setCurrentItem(0, true)
    }

}
