/*
 * Shows news for the user's own stocks in a lazily loaded fragment, backed by
 * OptionalNewsPresenter, which calls back into the public show and hide methods. Scrolling near
 * the end of an expanded list, or tapping load-more, requests another page. The isLoadingMore flag
 * blocks repeat requests until stopLoading clears it. When the limit flag is on, addMore caps the
 * list at 20 news items and the scroll trigger stops once the adapter holds 21 or more items.
 * EventBus registration runs from onCreateView to onDestroyView, so refresh events reach
 * onReloadNews only while a view exists.
 */
package com.sina.ggt.newhome.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.lorneza.data.Stock
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import com.sina.ggt.httpprovider.data.OptionalNewsItem
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.newhome.activity.HomeOptionalActivity
import com.sina.ggt.newhome.adapter.OptionalNewsAdapter
import com.sina.ggt.newhome.base.BaseNewsFragment
import com.sina.ggt.newhome.presenter.OptionalNewsPresenter
import com.sina.ggt.news.OptionalNewsModel
import com.sina.ggt.quote.detail.QotationDetailActivity
import com.sina.ggt.quote.search.SearchActivity
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.widget.ProgressContent

import kotlinx.android.synthetic.main.fragment_optional_news.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeOptionalNewsFragment : NBLazyFragment<OptionalNewsPresenter>(), OptionalNewsAdapter.NewsClickListener {
    /**
     * The limit flag must be read here, before onViewCreated passes it to the adapter in
     * initRecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments
        if (arguments != null) {
            isHasLimit = arguments.getBoolean(KEY_HAS_LIMIT)
        }

        // Registration here is paired with unregistration in onDestroyView.
        registEventBus()
        return inflater?.inflate(R.layout.fragment_optional_news, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unRegistEventBus()
    }

    /**
     * The synthetic view properties used by these setup calls resolve only after the layout has
     * been inflated, so setup runs here and not in onCreateView.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        registerReload()
        registerNoStockClick()
    }

    private fun registerNoStockClick() {
        // The add-stock link in the empty-state container records a tracking event and then opens
        // stock search. It does nothing once the fragment is detached and activity is null.
        ll_add_stock.setOnClickListener {
            activity?.let {
                //神策埋点
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("自选列表页")
                        .withElementContent("您还没有自选，添加后可浏览自选新闻")
                        .track()
                startActivity(SearchActivity.buildIntent(it))
            }
        }
    }

    private var baseHomeNewsAdapter: OptionalNewsAdapter? = null
    var isHasLimit = false
    /**
     * Set to true whenever a load-more request is sent, and cleared only by stopLoading through
     * resetLoadingTag.
     */
    private var isLoadingMore = false

    override fun createPresenter(): OptionalNewsPresenter {
        return OptionalNewsPresenter(OptionalNewsModel(), this)
    }


    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        rv_optional.layoutManager = layoutManager
        baseHomeNewsAdapter = OptionalNewsAdapter()
        baseHomeNewsAdapter!!.listener = this
        baseHomeNewsAdapter!!.isHasLimit = isHasLimit
        rv_optional.adapter = baseHomeNewsAdapter
        // Load-more fires only after the adapter reports hadExpand, when no request is pending and
        // the list is not empty. In limited mode it also requires fewer than 21 items. The scroll
        // must be idle with the last visible position at most 2 from the end. Example: 15 items
        // with last visible position 13 gives 15 - 13 = 2, so the next page is requested.
        rv_optional.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //列表展开后才开始加载更多
                if (baseHomeNewsAdapter!!.hadExpand) {
                    //通过RecycleView的总条目和最后可见的Item位置，比较判断是否滑到底部
                    if (!isLoadingMore && rv_optional.adapter != null && rv_optional.adapter.itemCount > 0) {
                        if (isHasLimit) {
                            if (rv_optional.adapter.itemCount < 21) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    val lastVisibleItem = (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                                    if (rv_optional.adapter.itemCount - lastVisibleItem <= 2) {
                                        //加载更多功能的代码
                                        presenter.loadMoreNews()
                                        isLoadingMore = true
                                    }
                                }
                            }
                        } else {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                val lastVisibleItem = (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                                if (rv_optional.adapter.itemCount - lastVisibleItem <= 2) {
                                    //加载更多功能的代码
                                    presenter.loadMoreNews()
                                    isLoadingMore = true
                                }
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Each of these calls forwards a presenter state to the ProgressContent wrapper. Only
     * showError tolerates a missing view.
     */
    fun showLoadProgress() {
        pc_optional.showProgress()
    }

    fun showError() {
        pc_optional?.showError()
    }

    fun refreshItemDate() {
        baseHomeNewsAdapter?.refreshItemDate()
    }

    fun showEmpty() {
        pc_optional.showEmpty()
    }

    fun showContent() {
        pc_optional.showContent()
    }

    /**
     * A null list leaves the adapter untouched. Otherwise the list is scrolled back to the top
     * after the news is handed over.
     */
    fun showNews(newsList: List<OptionalNewsItem>?) {
        if (newsList != null) {
            baseHomeNewsAdapter?.addAllNews(newsList)
            rv_optional?.scrollToPosition(0)
        }
    }

    /**
     * The loading image lives in the list footer, so when the footer is not attached there is
     * nothing to animate. The image resource is set again on each call before the animation
     * starts.
     */
    fun showLoading() {
        val loadingImageView = loadingView
        if (loadingImageView != null) {
            loadingImageView.visibility = View.VISIBLE
            loadingImageView.setImageResource(R.drawable.anim_loading)
            val animationDrawable = loadingImageView.drawable as AnimationDrawable
            if (!animationDrawable.isRunning) {
                animationDrawable.start()
            }
        }
    }

    fun stopLoading() {
        // The flag is cleared first, so the scroll listener can request again even if the footer
        // view is gone.
        resetLoadingTag()
        val loadingImageView = loadingView
        if (loadingImageView != null) {
            val drawable = loadingImageView.drawable
            if (drawable != null && drawable is AnimationDrawable && drawable.isRunning) {
                drawable.stop()
            }
            loadingImageView.visibility = View.INVISIBLE
        }
    }

    /**
     * Without a limit every item is appended. With a limit only the room left below 20 is filled.
     * Example: 14 existing and 10 incoming gives 20 - 14 = 6, so the first 6 are appended. With 20
     * or more existing, nothing is added.
     */
    fun addMore(newsList: List<OptionalNewsItem>?) {
        if (baseHomeNewsAdapter != null && newsList != null) {
            if (!isHasLimit) {
                baseHomeNewsAdapter!!.addMoreNews(newsList)
            } else {
                val news = baseHomeNewsAdapter!!.news
                if (news.size < 20) {
                    val surplusNum = 20 - news.size
                    if (newsList.size <= surplusNum) {
                        baseHomeNewsAdapter!!.addMoreNews(newsList)
                    } else {
                        // subList returns a view of the incoming list, so it is copied into a new
                        // ArrayList before being handed to the adapter.
                        baseHomeNewsAdapter!!.addMoreNews(ArrayList(newsList.subList(0, surplusNum)))
                    }
                }

            }
        }
    }

    /**
     * Looked up inside the RecyclerView by id each time it is read. It is null while the list view
     * is absent or the footer is not attached.
     */
    private val loadingView: ImageView?
        get() = if (rv_optional == null) {
            null
        } else rv_optional.findViewById(R.id.iv_refresh_foot)

    private fun resetLoadingTag() {
        isLoadingMore = false
    }

    private fun registerReload() {
        // Tapping the error state retries through loadNewsWithRefresh.
        pc_optional.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onErrorClick() {
                presenter.loadNewsWithRefresh()
            }
        })
    }

    /**
     * Copies the stock identity fields from the news item into a Stock and opens its quote detail.
     * Nothing happens without an activity.
     */
    override fun showStockDetail(news: OptionalNewsItem) {
        val stock = Stock()
        stock.ei = news.ei
        stock.name = news.stockName
        stock.symbol = news.symbol
        stock.market = news.market
        stock.exchange = news.exchange
        if (activity!=null) {
            this.activity.startActivity(QotationDetailActivity.buildIntent(activity, stock))
        }
    }

    /**
     * Records the click with the news title, then opens the article through the navigation
     * utility, using the "optional" source tag.
     */
    override fun onNewsClick(news: OptionalNewsItem) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("首页")
                .withElementContent("新闻详情").withParam("newsTitle",news.title).track()
        NuggetNavigationUtil.navigate(activity, NavUrlConfig.getThridNewsUrl("自选要闻", news.url, "optional"))
    }

    override fun onFootClick() {
        context.startActivity(HomeOptionalActivity.build(activity))
    }

    /**
     * The flag is set to true here too, so a scroll that settles while this request is running
     * does not send a second one.
     */
    override fun onLoadMoreClick() {
        isLoadingMore = true
        presenter.loadMoreNews()
    }

    /**
     * The data container and the no-stock container are shown one at a time.
     */
    fun showNoStockContainer() {
        fl_data_container.visibility = View.GONE
        fl_no_data_container.visibility = View.VISIBLE
    }


    fun showStockContainer() {
        fl_data_container.visibility = View.VISIBLE
        fl_no_data_container.visibility = View.GONE
    }

    /**
     * EventBus throws if a subscriber registers twice, so the check keeps repeated view creation
     * harmless.
     */
    private fun registEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRegistEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onReloadNews(homeNewsNeedRefreshEvent: HomeNewsNeedRefreshEvent) {
        // Refresh types 0 and 2 reload through loadNews. All other types are ignored.
        if (homeNewsNeedRefreshEvent.refreshType == 0 || homeNewsNeedRefreshEvent.refreshType == 2) {
            presenter.loadNews()
        }
    }

    fun noShowNoMore() {
        noMoreView?.visibility = View.INVISIBLE
    }

    fun showNoMore() {
        noMoreView?.visibility = View.VISIBLE
    }

    /**
     * Resolved inside the RecyclerView like loadingView, so showNoMore and noShowNoMore do nothing
     * when the view is missing.
     */
    val noMoreView: LinearLayout?
        get() = if (rv_optional == null) {
            null
        } else rv_optional.findViewById(R.id.ll_no_more_container)


    companion object {


        @JvmField
        var KEY_HAS_LIMIT = "key_has_limit"
        val KEY_CATEGORY_ID = "key_category_id"

        @JvmStatic
        fun build(isHasLimit: Boolean): HomeOptionalNewsFragment {
            val fragment = HomeOptionalNewsFragment()
            val bundle = Bundle()
            bundle.putBoolean(BaseNewsFragment.KEY_HAS_LIMIT, isHasLimit)
            fragment.setArguments(bundle)
            return fragment
        }

    }
}
