/*
 * Hosts a two-page ViewPager and keeps its current page in step with the title bar's radio group
 * in both directions. A page change checks the matching radio button and logs a tab event, and a
 * radio check moves the pager. While the fragment is hidden, pagerIndex holds the wanted page, and
 * onUserVisible applies it. The fragment is registered on the default EventBus from onViewCreated
 * until onDestroyView, and a FuQuoteEvent switches it to the quote page.
 */
package com.sina.ggt.quote.quote

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioButton
import com.nortevio.appframework.BasePresenter
import com.sina.ggt.MainActivity
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.FuQuoteEvent
import com.sina.ggt.me.UserHelper
import com.sina.ggt.quote.quote.pagerAdapter.QuoteMainPagerAdapter
import com.sina.ggt.quote.search.SearchActivity
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import kotlinx.android.synthetic.main.fragment_quote_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QuoteMainFragment : NBLazyFragment<BasePresenter<*, *>>(), ViewPager.OnPageChangeListener {

    /**
     * Starts at the choice page and is updated on every page selection. setPageIndex also sets it
     * while the fragment is not visible.
     */
    private var pagerIndex: Int = PAGE_CHOICE_LIST

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun setRadioGroupState() {
        when (pagerIndex) {
            PAGE_CHOICE_LIST -> SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_tab", "tab_type", "精选")
            PAGE_QUOTE_LIST -> SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_tab", "tab_type", "行情")
        }
        // The radio group's child order must match the page order. Checking the button fires the
        // checked listener, which sets the pager to the page already shown.
        val childAt = title_bar.topRadioGroup.getChildAt(pagerIndex) as RadioButton
        childAt.isChecked = true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(pagerIndex: Int) {
        this.pagerIndex = pagerIndex
        setRadioGroupState()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_quote_main

    override fun isCustomStatusBar(): Boolean = true

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initViews()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 设置显示那一页
     */
    fun setPageIndex(pagerIndex: Int) {
        // Indexes outside 0..1 are ignored. When the fragment is visible, the pager moves and
        // onPageSelected stores the index; otherwise the index is only stored for onUserVisible.
        if (pagerIndex !in PAGE_CHOICE_LIST..PAGE_QUOTE_LIST) {
            return
        }
        if (isVisible) {
            vp_quote_main.currentItem = pagerIndex
        } else {
            this.pagerIndex = pagerIndex
        }
    }

    /**
     * 当外部切换到此fragment时恢复当前页并更新交易图标
     */
    override fun onUserVisible() {
        super.onUserVisible()
        vp_quote_main?.currentItem = pagerIndex
        activity?.let {
            (activity as MainActivity).ishowTradeIcon(UserHelper.getInstance().hasOpenAccount())
        }
    }

    private fun initViews() {
        // The pager must have its adapter before initRadioGroup checks a button, because that
        // check moves the pager.
        initTitleBar()
        initViewpager()
        initRadioGroup()
    }

    private fun initTitleBar() {
        title_bar.setRightIconAction {
            SensorsDataHelperUtils.SensorsDataWithElementContent("search_entry", "entry_type", "行情")
            activity?.also {
                startActivity(SearchActivity.buildIntent(it))
            }
        }
    }

    private fun initRadioGroup() {
        // Only rb_optional selects page 1, the quote list; any other checked id selects the choice
        // page.
        title_bar.topRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            vp_quote_main.currentItem = if (checkedId == R.id.rb_optional) PAGE_QUOTE_LIST else PAGE_CHOICE_LIST
        }
        // Runs after the listener is attached, so checking the button for the initial pagerIndex
        // also moves the pager there.
        setRadioGroupState()
    }


    private fun initViewpager() {
        //fragment添加到viewpager，viepager设置adapter
        vp_quote_main.adapter = QuoteMainPagerAdapter(childFragmentManager)
        vp_quote_main.addOnPageChangeListener(this)
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        vp_quote_main.offscreenPageLimit = 2
    }

    @Subscribe
    fun onFuQuoteEvent(fuQuoteEvent: FuQuoteEvent) {
        // Index 1 is PAGE_QUOTE_LIST.
        setPageIndex(1)
    }

}
