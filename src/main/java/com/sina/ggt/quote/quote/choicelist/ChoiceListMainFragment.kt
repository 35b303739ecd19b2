/*
 * Builds a stock pick screen from four parts: a header of shortcut entries, a horizontal row of
 * topic images, a horizontal row of hot stocks, and a ViewPager of market tabs driven by a
 * MagicIndicator title bar. onViewCreated wires these views in a fixed order. getData asks
 * ChoiceListMainPresenter for data on first visibility while topicList is empty, and again on each
 * pull to refresh; the ChoiceListMainView show* callbacks fill the views. Header and list taps
 * open other screens and record analytics events. pageTitles is shared state: it feeds the
 * indicator, the subject routing in showViewPagerData and the tab analytics in onPageSelected.
 */
package com.sina.ggt.quote.quote.choicelist

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.brisarex.adapter.recycler.base.RvAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorneza.StockTextFormat
import com.lorneza.data.Stock
import com.sina.ggt.NBApplication
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.FuQuoteEvent
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.SelectTopic
import com.sina.ggt.me.UserHelper
import com.sina.ggt.navigation.NuggetNavigationType
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.quote.choicelist.stockcloud.buildIntent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.skin.SkinTheme
import com.sina.ggt.subject.buildIntent
import com.sina.ggt.support.webview.WebViewActivityUtil
import com.sina.ggt.widget.CompleteShowSnapHelper
import com.sina.ggt.widget.HeaderRefreshView
import com.sina.ggt.widget.ViewHolder

import kotlinx.android.synthetic.main.fragment_choice_list_main.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.greenrobot.eventbus.EventBus

/**
 * Serves as its own click listener and page change listener, so onClick and the onPage* methods
 * are invoked by the views registered in setTopClick and initViewPager.
 */
class ChoiceListMainFragment : NBLazyFragment<ChoiceListMainPresenter>(), ViewPager.OnPageChangeListener, View.OnClickListener, ChoiceListMainView {
    override fun onClick(v: View?) {
        // Each shortcut has an icon and a text label, and both ids route to the same action, so a
        // tap anywhere on the pair behaves the same. A null or unlisted id matches no branch and
        // does nothing.
        when (v?.id) {
            R.id.tv_aizg_text, R.id.iv_aizg -> {
                gotoAiEx()
            }
            R.id.tv_tzxy_text, R.id.iv_tzxy -> {
                gotoTZBK()
            }
            R.id.tv_mryg_text, R.id.iv_mryg -> {
                gotoMRYG()
            }
            R.id.tv_dpyt_text, R.id.iv_dpyt -> {
                gotoCloud()
            }
            R.id.iv_fu_comex -> toFuQuotation()
        }
    }

    private fun toFuQuotation() {
        // Only posts a FuQuoteEvent on the default EventBus; whatever happens next is up to its
        // subscribers.
        EventBus.getDefault().post(FuQuoteEvent())
    }

    private fun gotoAiEx() {
        SensorsDataWithElementContent("AI诊股")
        startActivity(WebViewActivityUtil.buildIntentOfSelectExamine(activity))
    }

    private fun gotoTZBK() {
        activity?.let {
            val user = UserHelper.getInstance().user
            // Passes the logged in user's username, or "0" when UserHelper has no user.
            it.startActivity(WebViewActivityUtil.buildInvestmentCollegeHomePageIntent(it, if (user == null) "0" else user.username))
        }
        SensorsDataWithElementContent("投资学院")
    }

    private fun gotoMRYG() {
        activity?.let {
            NuggetNavigationUtil.navigator(it, NuggetNavigationType.SIMILAR_KLINE, null)
        }
        SensorsDataWithElementContent("每日优股")
    }

    private fun gotoCloud() {
        // Kotlin resolves this call by its single argument to the imported stockcloud buildIntent.
        // The topic click handler's two-argument call resolves to the subject overload instead.
        activity.startActivity(buildIntent(activity))
        SensorsDataWithElementContent("大盘云图")
    }

    private fun getNameByType(type: Int): String {
        return when (type) {
            1 -> "中概股"
            2 -> "港股"
            3 -> "美股"
            0 -> "综合"
            else -> "综合"
        }
    }

    /**
     * Array order defines the tab indices. The indicator titles, the title-to-page matching in
     * showViewPagerData and the labels logged in onPageSelected all read this order, so reordering
     * it changes which page gets which subject and which label is tracked.
     */
    private val pageTitles = arrayOf("港股", "ETF", "美股", "中概股")
    var pagerAdapter: ChoiceListMainPageAdapter? = null

    private var mTopicAdapter: RvAdapter<SelectTopic>? = null
    var topicList: ArrayList<SelectTopic> = arrayListOf()
    private var hotAdapter: RvAdapter<Stock>? = null
    var hotList: ArrayList<Stock> = arrayListOf()

    /**
     * Assigned only in initIndicator, hence lateinit and the isInitialized guard in onThemeUpdate.
     */
    lateinit var commonNavigator: CommonNavigator

    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        if (::commonNavigator.isInitialized) {
            // Rebuilds the title and indicator views so they pick up the new theme.
            commonNavigator.notifyDataSetChanged()//刷新用
        }
    }

    private fun initIndicator() {
        commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = pageTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = pageTitles[index]
                // Tapping a title moves the pager to the same index, so title indices and page
                // indices must line up.
                titleView.setOnClickListener { vp_choice_list_main.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context)
        }
        // Adjust mode spreads the titles across the full width instead of making them scroll.
        commonNavigator.isAdjustMode = true
        indicator.navigator = commonNavigator
        // Links the indicator to the pager so that page scrolls and selections move the title bar.
        ViewPagerHelper.bind(indicator, vp_choice_list_main)
    }

    private fun initViewPager() {
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        vp_choice_list_main.offscreenPageLimit = 5
        pagerAdapter = ChoiceListMainPageAdapter(childFragmentManager)
        vp_choice_list_main.adapter = pagerAdapter
        vp_choice_list_main.addOnPageChangeListener(this)
    }


    /**
     * Hands each subject to the page fragments whose title matches its type. It returns without
     * doing anything when the adapter has no fragment list, when stocks is empty, or when the
     * fragment count differs from the subject count.
     */
    override fun showViewPagerData(stocks: List<ChoiceMainSubject>) {

        if (null == pagerAdapter?.fragments)
            return

        if (stocks.size <= 0 || pagerAdapter?.fragments?.size != stocks.size)
            return

        for (k: Int in 0 until stocks.size) {

            // For each subject, keeps the title indices its type selects. Example: type 3 keeps
            // only index 2, so only that page's fragment gets the subject. Type 5 matches no title
            // and reaches no page. Any type outside 1 to 5 matches every index and is set on all
            // pages.
            pageTitles.indices.filter {

                when (stocks[k].type) {
                    1 -> "中概股" == pageTitles[it]  //中概
                    2 -> "港股" == pageTitles[it]
                    3 -> "美股" == pageTitles[it]
                    4 -> "ETF" == pageTitles[it]
                    5 -> "CFD" == pageTitles[it]
                    else -> true
                }

            }.forEach { index ->
                pagerAdapter?.fragments?.get(index)?.setSubjectData(stocks[k])
            }
        }

    }

    override fun showHotData(mSubjectBeanList: List<Stock>) {
        // Replaces the hot stock row's items. This is a no-op until initHotRc has created the
        // adapter.
        hotAdapter?.setDatas(mSubjectBeanList)
    }

    override fun showTopicData(topicList: List<SelectTopic>) {
        mTopicAdapter?.setDatas(topicList)
    }

    override fun showContent() {
        // Moves the progress container from its loading state to content and ends any pull to
        // refresh in progress.
        choice_list_pc.showContent()
        refreshLayout.finishRefresh()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Logs the selected tab's title under tab_type. Positions outside 0 to 3 are not logged.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_choice_tab", "tab_type",  pageTitles[0])
            }
            1 -> {
                SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_choice_tab", "tab_type",  pageTitles[1])
            }
            2 -> {
                SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_choice_tab", "tab_type",  pageTitles[2])
            }
            3 -> {
                SensorsDataHelperUtils.SensorsDataWithElementContent("quotation_choice_tab", "tab_type",  pageTitles[3])
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_choice_list_main

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in order: the header height is fixed first, then click targets, refresh and the two
        // horizontal lists are set up. initIndicator's title clicks reference vp_choice_list_main,
        // which initViewPager then gives its adapter and page listener.
        initHead()
        setTopClick()
        initRefreshLayout()
        initTopRc()
        initHotRc()
        initIndicator()
        initViewPager()
    }

    private fun initTopRc() {
        val layoutManager = LinearLayoutManager(this.activity)
        mTopicAdapter = object : RvAdapter<SelectTopic>(this.activity, R.layout.choice_list_head_select_topic_rv_item, topicList) {
            override fun convert(holder: ViewHolder, t: SelectTopic, position: Int) {
                // Loads each topic image at 150 by 92 dp converted to pixels, e.g. 300 by 184 px
                // at a density of 2.0. The banner placeholder is shown while loading and again on
                // error.
                Glide.with(activity).load(t.image).apply(RequestOptions()
                        .override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, NBApplication.from().resources.displayMetrics).toInt(),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92f, NBApplication.from().resources.displayMetrics).toInt())
                        .placeholder(R.mipmap.placeholder_index_banner_news)
                        .error(R.mipmap.placeholder_index_banner_news))
                        .into(holder.getView<ImageView>(R.id.topic_item_img))
            }
        }
        // Both rows scroll horizontally, each with its own LinearLayoutManager.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        choice_main_topic_rv.layoutManager = layoutManager
        choice_main_topic_rv.adapter = mTopicAdapter
        CompleteShowSnapHelper().attachToRecyclerView(choice_main_topic_rv)
        (mTopicAdapter as RvAdapter<SelectTopic>).setOnItemClickListener(object : RvAdapter.OnItemClickListener<SelectTopic> {
            override fun onItemClick(group: ViewGroup?, view: View, t: SelectTopic, position: Int) {
                // Logs the topic code and name as subjectId and name, then opens the topic screen
                // through the subject buildIntent overload.
                SensorsDataWithElementContent("专题图片", "subjectId", t.code, "name", t.name)
                activity.startActivity(buildIntent(t, activity))
            }

            override fun onItemLongClick(group: ViewGroup?, view: View, t: SelectTopic, position: Int): Boolean = false
        })

    }


    private fun initHotRc() {
        val layoutManager = LinearLayoutManager(this.activity)
        hotAdapter = object : RvAdapter<Stock>(this.activity, R.layout.choice_list_head_hot_stock_rv_item, hotList) {
            override fun convert(holder: ViewHolder, t: Stock, position: Int) {
                val update = holder.getView<TextView>(R.id.choice_head_hot_name)
                // Skips setText when the name is unchanged, which avoids a redundant text update
                // on rebind.
                if (update.text != t.name)
                    update.text = t.name
                (holder.getView<View>(R.id.choice_head_hot_des) as TextView).text = t.remark

                // StockTextFormat picks a color for this quote, which is mapped through the
                // current theme. That one color is applied to both the change text and the percent
                // text.
                val color = getThemeColor(StockTextFormat.getQuoteColor(NBApplication.from(), t))
                val updownTV = holder.getView<TextView>(R.id.choice_head_hot_change)
                val percentTV = holder.getView<TextView>(R.id.choice_head_hot_change_percent)
                updownTV.text = StockTextFormat.formatChange(t)
                updownTV.setTextColor(color)
                percentTV.text = StockTextFormat.formatChangePercent(t)
                percentTV.setTextColor(color)
            }
        }
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        choice_main_hot_rv.layoutManager = layoutManager
        choice_main_hot_rv.adapter = hotAdapter
        CompleteShowSnapHelper().attachToRecyclerView(choice_main_hot_rv)
        (hotAdapter as RvAdapter<Stock>).setOnItemClickListener(object : RvAdapter.OnItemClickListener<Stock> {
            override fun onItemClick(group: ViewGroup?, view: View, t: Stock, position: Int) {
                SensorsDataWithElementContent("quotation_choice_hot_click;")
                startActivity(QotationDetailActivity.buildIntent(activity, t))
            }

            override fun onItemLongClick(group: ViewGroup?, view: View, t: Stock, position: Int): Boolean = false
        })

        // View.setOnScrollChangeListener exists only from API 23, so older devices log no slide
        // events. On newer devices an event is tracked on every scroll change callback, not once
        // per gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            choice_main_hot_rv.setOnScrollChangeListener { _, _, _, _, _ -> SensorsDataWithElementContent("quotation_choice_hot_slide") }
        }

    }


    override fun onUserVisible() {
        super.onUserVisible()

        // Fetches only while topicList is empty, so returning to the tab does not refetch. Pull to
        // refresh calls getData regardless.
        if (topicList.size <= 0) {
            choice_list_pc.justShowProgress()
            getData()
        }
    }

    internal fun getData() {
        presenter.getSelectTopicData()
    }

    override fun createPresenter(): ChoiceListMainPresenter = ChoiceListMainPresenter(ChoiceListMainModel(), this)

    fun setTopClick() {
        iv_aizg.setOnClickListener(this)
        tv_aizg_text.setOnClickListener(this)
        iv_mryg.setOnClickListener(this)
        tv_mryg_text.setOnClickListener(this)
        iv_dpyt.setOnClickListener(this)
        tv_dpyt_text.setOnClickListener(this)
        iv_tzxy.setOnClickListener(this)
        tv_tzxy_text.setOnClickListener(this)
        iv_fu_comex.setOnClickListener(this)
    }


    private fun initHead() {
        // choice_list_main_fns has no height until it is laid out. The listener waits for the
        // first layout pass that reports a nonzero height, gives choice_head_ll MATCH_PARENT by
        // that height, then removes itself. Passes that report height 0 leave the listener
        // registered.
        choice_list_main_fns.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //noinspection ConstantConditions
                if (choice_list_main_fns != null) {
                    val height = choice_list_main_fns.height
                    if (height != 0) {
                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height) //将指定控件的宽高属性设置为具体值
                        choice_head_ll.layoutParams = layoutParams //将布局容器使用控件的layoutParams布局参数来布局这个视图
                        // removeOnGlobalLayoutListener exists from API 16; below that the
                        // deprecated removeGlobalOnLayoutListener is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            choice_list_main_fns.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            choice_list_main_fns.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                    }
                }
            }
        })
    }

    private fun initRefreshLayout() {
        refreshLayout.setRefreshHeader(HeaderRefreshView(activity))
        // Only pull to refresh is enabled, and each refresh calls getData.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener { getData() }
    }

    /**
     * Tracks a NativeAppClick event carrying this page's title and the given element content. The
     * shortcut handlers and list taps use it.
     */
    private fun SensorsDataWithElementContent(elementContent: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("精选列表页")
                .withElementContent(elementContent)
                .track()
    }

    /**
     * Same event with two extra key/value params; the topic tap uses it to send subjectId and
     * name.
     */
    private fun SensorsDataWithElementContent(elementContent: String, paramKey: String, paramValue: String, paramKey2: String, paramValue2: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("精选列表页")
                .withParam(paramKey, paramValue)
                .withParam(paramKey2, paramValue2)
                .withElementContent(elementContent)
                .track()
    }

}
