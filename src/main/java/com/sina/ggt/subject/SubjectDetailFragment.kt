/*
 * Shows the detail screen for one topic passed in as a parcelable argument. The screen has a
 * header with the topic's image, name and introduction, a pull-to-refresh container, and a
 * two-page pager with a tab indicator. onViewCreated reads the topic, builds the header and
 * refresh handling, asks the presenter to load the topic's stocks and shows a progress state, then
 * builds the indicator and the pager. The presenter answers through showContent and showStockData,
 * which turn the response into Stock objects for the first pager page. Pulling to refresh reloads
 * the same id and posts a TopicEvent on the default EventBus.
 */
package com.sina.ggt.subject

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import com.nortevio.mvp.framework.model.RxModel
import com.nortevio.support.core.utils.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.sina.ggt.NBApplication
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.TopicEvent
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.SelectTopic
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.subject.stock.SubjectStockFragment
import com.sina.ggt.widget.HeaderRefreshView
import com.sina.ggt.widget.OptionalStockPagerIndicator
import com.sina.ggt.widget.OptionalStockPagerTitleIndicator

import kotlinx.android.synthetic.main.fragment_subject_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.EventBus

class SubjectDetailFragment : NBLazyFragment<SubjectDetailPresenter>(), SubjectDetailView {
    var pagerAdapter: SubjectPagerAdapter? = null
    private var subjectId: String? = null
    /**
     * Tab labels, one per pager page; the indicator's count comes from this list, so it must stay
     * in step with the adapter's fixed count of two.
     */
    var titles = listOf("专题个股", "相关资讯")
    private var selectTopic: SelectTopic? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_subject_detail
    }

    override fun createPresenter(): SubjectDetailPresenter {
        return SubjectDetailPresenter(RxModel(), this)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the topic stored by newInstance; subjectId follows its code and stays null when
        // the topic is missing, and that null id is what loadData receives.
        selectTopic = arguments.getParcelable(SELECT_TOPIC)
        subjectId = selectTopic?.code
        initHead()
        initRefreshContainer()
        presenter.loadData(subjectId)
        // Progress stays on screen until a successful response calls showContent; a failed
        // response only shows a toast.
        subject_pc.justShowProgress()
        initMagicIndicator()
        initViewPager()
    }

    private fun initHead() {
        // Once the scroll view has a height, give the sticky container the same height
        content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = content.height
                // A zero height means the view has not been measured yet, so the listener stays
                // registered and tries again on the next layout pass. It removes itself after the
                // first nonzero height so later layouts do not reset the size.
                if (height != 0) {
                    val lp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height)
                    ll_sticky_container.layoutParams = lp
                    // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                    // deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        content.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
        setHeadData()
    }

    /**
     * Set by showStockData to whether any stock's exchange is HK, HKEX or HKSE, and passed to the
     * stock page together with the list.
     */
    private var isHaveHkStock = false

    private fun initRefreshContainer() {
        srl.setRefreshHeader(HeaderRefreshView(context))
        srl.setEnableLoadmore(false)
        srl.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                presenter.loadData(subjectId)
                // Lets any TopicEvent subscriber on the default bus know that a refresh was
                // pulled.
                EventBus.getDefault().post(TopicEvent())
                // The spinner closes after a fixed 2.5 seconds, not when the reload finishes, so
                // it may close before or after the new data is shown.
                srl.postDelayed({ srl.finishRefresh() }, 2500)
            }
        })
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = OptionalStockPagerTitleIndicator(context)
                pagerTitleView.text = titles[index]
                pagerTitleView.clipColor = SkinManager.getInstance().getColor(R.color.ggt_quote_main_title_text_color_selected)
                pagerTitleView.textColor = SkinManager.getInstance().getColor(R.color.ggt_quote_main_title_text_color_normal)
                // A click on a tab moves the pager, and ViewPagerHelper.bind below makes the
                // indicator follow swipes, so both stay in step.
                pagerTitleView.setOnClickListener { vp.currentItem = index }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = OptionalStockPagerIndicator(context)
                // A 32dp-high indicator with a 16dp radius (half its height) gets fully rounded
                // ends; yOffset shifts it 4dp.
                indicator.lineHeight = UIUtil.dip2px(context, 32.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.yOffset = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startGradientColor = SkinManager.getInstance().getColor(R.color.ggt_clip_start_gradient)
                indicator.endGradientColor = SkinManager.getInstance().getColor(R.color.ggt_clip_end_gradient)
                return indicator
            }
        }
        // Adjust mode spreads the two titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        mi.navigator = commonNavigator
        ViewPagerHelper.bind(mi, vp)
    }

    private fun initViewPager() {
        // With two pages and a limit of one, both pages are created together, so the stock page is
        // not waiting to be swiped to.
        vp.offscreenPageLimit = 1
        pagerAdapter = SubjectPagerAdapter(childFragmentManager)
        // The topic code is handed to the adapter before it is attached, so getItem already has it
        // when it builds the second page.
        pagerAdapter?.setColumnCode(selectTopic?.code)
        vp.adapter = pagerAdapter
    }

    /**
     * Copies each entry's code, name, exchange and market into a new Stock and collects the
     * exchanges. For example, entries on SZ and HKEX give a two-item list and isHaveHkStock true.
     * A null stock list gives an empty list and false.
     */
    override fun showStockData(subject: ChoiceMainSubject) {
        val stockList = ArrayList<Stock>()
        val exchanges: MutableList<String> = ArrayList()
        if (subject.stock != null) {
            for (i in 0 until subject.stock.size) {
                val stock = Stock()
                stock.symbol = subject.stock[i].code
                stock.name = subject.stock[i].name
                stock.exchange = subject.stock[i].exchange
                stock.market = subject.stock[i].market
                stockList.add(stock)
                exchanges.add(subject.stock[i].exchange)
            }
        }
        isHaveHkStock = exchanges.contains("HK") ||
                exchanges.contains("HKEX") || exchanges.contains("HKSE")
        // The stock page's slot stays null until the pager has created it.
        (pagerAdapter?.fragments?.get(0) as? SubjectStockFragment)?.setStockList(stockList, isHaveHkStock)
    }

    override fun showContent() {
        subject_pc.showContent()
    }

    /**
     * Loads the topic image sized to screen width by 150dp in pixels (450 px at density 3). The
     * banner placeholder shows while loading and on error. Then fills the name and introduction,
     * which show empty when no topic is set.
     */
    private fun setHeadData() {
        Glide.with(activity)
                .load(selectTopic?.image)
                .apply(RequestOptions()
                        .override(ImageUtils.getScreenWidth(NBApplication.from()),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, NBApplication.from().resources.displayMetrics).toInt())
                        .placeholder(R.mipmap.placeholder_index_banner_news)
                        .error(R.mipmap.placeholder_index_banner_news))
                .into(iv_subject)
        tv_subject_des.text = selectTopic?.introduction
        topic_detail_des.text = selectTopic?.name
    }

    companion object {
        val SELECT_TOPIC = "SELECT_TOPIC"

        @JvmStatic
        fun newInstance(selectTopic: SelectTopic): SubjectDetailFragment {
            val fragment = SubjectDetailFragment()
            val arguments = Bundle()
            arguments.putParcelable(SELECT_TOPIC, selectTopic)
            fragment.arguments = arguments
            return fragment
        }
    }
}
