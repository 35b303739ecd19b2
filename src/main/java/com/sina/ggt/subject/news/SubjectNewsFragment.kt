/*
 * Shows a scrolling list of news for one subject column and relays clicks to a web news page or a
 * stock quote screen. The column code is stored in the fragment arguments and read back in
 * createPresenter, and the presenter then drives the screen through the SubjectNewsView callbacks.
 * onViewCreated wires the list, the error-retry click and EventBus, then asks for the first page.
 * The scroll listener asks for the next page when scrolling stops near the end. isLoadingMore
 * blocks further requests until the presenter calls stopLoading.
 */
package com.sina.ggt.subject.news

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.lorneza.data.Stock
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.TopicEvent
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.support.webview.WebViewActivityUtil
import com.sina.ggt.support.widget.FixedLoadMoreRecycleView
import com.sina.ggt.widget.ProgressContent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Argument key holding the column code, so the code is still available when the fragment is
 * recreated from its arguments.
 */
private const val KEY_COLUMN_CODE = "column_code"

class SubjectNewsFragment : NBLazyFragment<SubjectNewsPresenter>(), SubjectNewsView {
    private lateinit var subjectNewAdapter: SubjectNewsAdapter
    var columnCode: String = ""
    /**
     * When true, addMore keeps the list at 20 items at most and the scroll listener stops paging.
     * It is copied into the adapter in initRecyclerView, so it must be set before the view is
     * created.
     */
    var isHasLimit = false
    /**
     * Set once a load-more request is sent and cleared only in stopLoading, so each idle scroll
     * near the end triggers at most one request.
     */
    private var isLoadingMore = false

    override fun getLayoutResource(): Int = R.layout.fragment_subject_news

    /**
     * Writes the code to the field and to the arguments bundle, creating the bundle if there is
     * none. A null id throws at the non-null assertion.
     */
    fun setSubjectID(mSubjectID: String?) {
        columnCode = mSubjectID!!
        (arguments ?: Bundle().also { arguments = it }).putString(KEY_COLUMN_CODE, columnCode)
    }

    /**
     * The value in the arguments wins over the field; the field is used only when the arguments
     * hold no code.
     */
    override fun createPresenter(): SubjectNewsPresenter {
        columnCode = arguments?.getString(KEY_COLUMN_CODE) ?: columnCode
        return SubjectNewsPresenter(SubjectNewsModel(), this).apply {
            this.columnCode = this@SubjectNewsFragment.columnCode
        }
    }

    /**
     * The first load comes last because the presenter immediately calls view callbacks that look
     * up the progress view and the list footer.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        initRecyclerView()
        registerReload()
        presenter.loadNewsWithRefresh()
    }

    /**
     * Pairs with registerEventBus, so topic events stop triggering reloads once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterEventBus()
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(activity)
        requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news).layoutManager = manager
        subjectNewAdapter = SubjectNewsAdapter().apply {
            newsClick = {
                onNewsClick(it)
            }
            stockClick = {
                this@SubjectNewsFragment.stockClick(it)
            }
            isHasLimit = this@SubjectNewsFragment.isHasLimit
        }
        requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news).adapter = subjectNewAdapter
        // Example: with 15 adapter items, the last visible position is 13 when scrolling stops,
        // and 15 - 13 = 2 <= 2 requests more. With isHasLimit and 21 or more items, nothing is
        // requested.
        requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isLoadingMore) {
                    return
                }
                if (requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news).adapter != null
                        && requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news).adapter.itemCount > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // With the limit on, paging continues only while the adapter reports fewer
                        // than 21 items.
                        val showMore = if (isHasLimit) requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news).adapter.itemCount < 21 else true
                        if (showMore) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            if (requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news).adapter.itemCount - lastVisibleItemPosition <= 2) {
                                presenter.loadMoreNews()
                                // The flag is raised after the request starts and is lowered by
                                // stopLoading, which the presenter calls on every result and every
                                // error.
                                isLoadingMore = true
                            }
                        }
                    }
                }
            }
        })
    }

    override fun showLoadProgress() {
        requireView().findViewById<ProgressContent>(R.id.pc).showProgress()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.pc)?.showError()
    }

    override fun refreshItemDate() {
        subjectNewAdapter?.refreshItemDate()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.pc).showEmpty()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.pc).showContent()
    }

    /**
     * Hands a first page to the adapter and jumps back to the top of the list.
     */
    override fun showNews(newsInfo: ArrayList<StockNews>) {
        if (requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news) != null) {
            subjectNewAdapter?.addAllNews(newsInfo)
            requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news)?.scrollToPosition(0)
        }
    }

    /**
     * Starts the footer spinner, but only when the footer image is currently among the list's
     * views. The animation is left running if it has already started.
     */
    override fun showLoading() {
        val header = getLoadingView()
        if (header != null) {
            header?.visibility = View.VISIBLE
            header?.setImageResource(R.drawable.anim_loading);
            val animationDrawable = header?.drawable as AnimationDrawable
            if (!animationDrawable.isRunning) {
                animationDrawable.start()
            }
        }
    }

    /**
     * The guard is cleared before the footer lookup, so paging is re-enabled even when the footer
     * is not on screen. INVISIBLE keeps the footer's space in the layout.
     */
    override fun stopLoading() {
        resetLoadingTag()
        val footer = getLoadingView()
        val loadingImageDrawable = footer?.drawable
        if (loadingImageDrawable != null && loadingImageDrawable is AnimationDrawable) {
            if (loadingImageDrawable.isRunning) {
                loadingImageDrawable.stop()
            }
        }
        footer?.visibility = View.INVISIBLE
    }

    /**
     * Example with the limit on: with 17 items held and 10 arriving, needSize is 3, so only the
     * first 3 are appended. With 20 or more items held, nothing is added.
     */
    override fun addMore(news: ArrayList<StockNews>) {
        if (!isHasLimit) {
            subjectNewAdapter?.addMoreNews(news)
        } else {
            if (subjectNewAdapter?.news?.size ?: 0 < 20) {
                val needSize = 20 - (subjectNewAdapter?.news?.size ?: 0)
                if (news.size <= needSize) {
                    subjectNewAdapter?.addMoreNews(news)
                } else {
                    subjectNewAdapter?.addMoreNews(ArrayList(news.subList(0, needSize)))
                }
            }
        }
    }

    /**
     * Returns null when no footer image exists among the list's current child views.
     */
    private fun getLoadingView(): ImageView? {
        return requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news)?.findViewById(R.id.iv_refresh_foot)
    }

    private fun resetLoadingTag() {
        this.isLoadingMore = false
    }

    /**
     * Builds the quote target from the news item's stock attributes. A missing attribute leaves
     * all four fields null.
     */
    private fun stockClick(news: StockNews) {
        val mStock = Stock()
        mStock.name = news.attribute?.stockName
        mStock.symbol = news.attribute?.stockCode
        mStock.market = news.attribute?.stockMarket
        mStock.exchange = news.attribute?.stockExchange
        activity?.startActivity(QotationDetailActivity.buildIntent(activity!!, mStock))
    }

    /**
     * A tap on the error state reloads from the first page.
     */
    private fun registerReload() {
        requireView().findViewById<ProgressContent>(R.id.pc)
                .setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
                    override fun onErrorClick() {
                        presenter.loadNewsWithRefresh()
                    }
                })
    }

    /**
     * The isRegistered check avoids a second register call, which EventBus rejects with an
     * exception.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Any topic event restarts the list from the newest news.
     */
    @Subscribe
    fun onReceiveTopicEvent(topicEvent: TopicEvent) {
        presenter.loadNewsWithRefresh()
    }

    /**
     * Records a click event carrying the news title, then opens the news in a web view. The
     * context!! assertions throw if the fragment is detached.
     */
    fun onNewsClick(news: StockNews) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("首页")
                .withElementContent("新闻详情")
                .withParam("newsTitle", news.title)
                .track()
        context!!.startActivity(WebViewActivityUtil.buildIntent(context!!, news, "专题资讯"))
    }

    /**
     * Shows the end-of-list container inside the list footer, if it is currently present.
     */
    override fun showNoMore() {
        val view = getNoMoreView()
        view?.visibility = View.VISIBLE
    }

    private fun getNoMoreView(): LinearLayout? {
        return requireView().findViewById<FixedLoadMoreRecycleView>(R.id.news)?.findViewById(R.id.ll_no_more_container)
    }
}

/**
 * Creates a fragment with its column code already stored in the arguments.
 */
fun buildFragment(mSubjectID: String?): SubjectNewsFragment {
    val fragment = SubjectNewsFragment()
    fragment.setSubjectID(mSubjectID)
    return fragment
}
