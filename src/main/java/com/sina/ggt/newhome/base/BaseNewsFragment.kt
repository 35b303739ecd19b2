/*
 * Shows one column's news as a paged list, asking BaseNewsPresenter for the first page and for
 * further pages. onCreateView reads the column settings from the arguments and registers with
 * EventBus. onViewCreated then builds the list, gives the column code to the presenter and starts
 * a refresh. The presenter calls back through the show, addMore and stopLoading methods.
 * isLoadingMore is set when a further page is requested and cleared by stopLoading, so scrolling
 * sends at most one request at a time. With isHasLimit the list is capped at 20 items.
 */
package com.sina.ggt.newhome.base

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.news.BaseNewsModel
import com.sina.ggt.news.NewsMode
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.support.widget.FixedRecycleView
import com.sina.ggt.widget.ProgressContent

import org.greenrobot.eventbus.EventBus

/**
 * Subclasses must supply the adapter through createAdapter; this fragment then becomes the
 * adapter's click listener.
 */
abstract class BaseNewsFragment : NBLazyFragment<BaseNewsPresenter>(), BaseHomeNewsAdapter.NewsClickListener {
    companion object {
        /**
         * Argument keys read once in onCreateView; a missing key leaves the field null or false.
         */
        val KEY_COLUMN_CODE = "key_code"
        val KEY_CATEGORY_NAME = "key_name"
        @JvmField
        var KEY_HAS_LIMIT = "key_has_limit"
    }

    /**
     * Created in initRecyclerView, so it stays null until onViewCreated has run.
     */
    private var baseHomeNewsAdapter: BaseHomeNewsAdapter? = null
    //loadingMore的tag
    private var isLoadingMore: Boolean = false
    var columnCode: String? = null
    var categoryName: String? = null
    /**
     * When true, both the scroll trigger and addMore stop the list at 20 news items.
     */
    var isHasLimit = false

    /**
     * Subclasses may override this to supply another model; createPresenter calls it, so the
     * override takes effect.
     */
    open fun createModel(): BaseNewsModel = NewsMode()

    override fun createPresenter(): BaseNewsPresenter =
            BaseNewsPresenter(createModel(), this)


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            isHasLimit = it.getBoolean(KEY_HAS_LIMIT)
            columnCode = it.getString(KEY_COLUMN_CODE)
            categoryName = it.getString(KEY_CATEGORY_NAME)
        }
        // Registered here and unregistered in onDestroyView; the isRegistered check keeps a
        // repeated call from registering twice.
        registEventBus()
        return inflater?.inflate(R.layout.fragment_home_news, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unRegistEventBus()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // The column code must reach the presenter before loadNews, because the presenter passes
        // it to the model for every request.
        presenter.columnCode = columnCode
        loadNews()
        registReload()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<FixedRecycleView>(R.id.rv).layoutManager = layoutManager
        baseHomeNewsAdapter = createAdapter()
        baseHomeNewsAdapter!!.listener = this
        baseHomeNewsAdapter!!.isHasLimit = isHasLimit
        view!!.findViewById<FixedRecycleView>(R.id.rv).adapter = baseHomeNewsAdapter
        view!!.findViewById<FixedRecycleView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A scroll can only start a load-more when the adapter reports hadExpand and no
                // earlier load-more is still pending.
                if (baseHomeNewsAdapter?.hadExpand!! && !isLoadingMore) {
                    if (view!!.findViewById<FixedRecycleView>(R.id.rv).adapter != null && view!!.findViewById<FixedRecycleView>(R.id.rv).adapter!!.itemCount > 0) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // With the limit, the check passes only while itemCount is below 21:
                            // 20 items passes and 21 stops further loading. Without the limit it
                            // always passes.
                            val limitSize = if (isHasLimit) view!!.findViewById<FixedRecycleView>(R.id.rv).adapter!!.itemCount < 20 + 1 else true
                            if (limitSize) {
                                val lastPos = (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                                val itemCount = view!!.findViewById<FixedRecycleView>(R.id.rv).adapter!!.itemCount
                                // The request fires when the last visible row is within two rows
                                // of the end. For example, itemCount 15 and lastPos 13 gives 2, so
                                // it loads.
                                if (itemCount - lastPos <= 2) {
                                    presenter.loadMoreNews()
                                    // Cleared again only by stopLoading, which the presenter calls
                                    // when the page arrives or fails.
                                    isLoadingMore = true
                                }
                            }

                        }
                    }
                }
            }
        })
    }

    private fun loadNews() {
        presenter.loadNewsWithRefresh()
    }

    fun showLoadProgress() {
        view!!.findViewById<ProgressContent>(R.id.pc)?.showProgress()
    }

    fun showError() {
        view!!.findViewById<ProgressContent>(R.id.pc)?.showError()
    }

    fun refreshItemDate() {
        baseHomeNewsAdapter?.refreshItemDate()
    }

    fun showEmpty() {
        view!!.findViewById<ProgressContent>(R.id.pc)?.showEmpty()
    }

    fun showContent() {
        view!!.findViewById<ProgressContent>(R.id.pc)?.showContent()
    }

    /**
     * A null list is ignored; otherwise the page goes to addAllNews and the list jumps back to the
     * top.
     */
    fun showNews(news: List<StockNews>?) {
        if (news == null) return
        baseHomeNewsAdapter?.addAllNews(news)
        view!!.findViewById<FixedRecycleView>(R.id.rv)?.scrollToPosition(0)
    }

    abstract fun createAdapter(): BaseHomeNewsAdapter?

    fun showLoading() {
        // The spinner is the footer image inside the RecyclerView; if that row is not currently
        // bound, nothing is shown.
        getLoadingView()?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(R.drawable.anim_loading)
            val animationDrawable = it.drawable as AnimationDrawable
            if (!animationDrawable.isRunning) {
                animationDrawable.start()
            }
        }
    }

    /**
     * The flag is reset before the footer lookup, so the next scroll can request again even when
     * the footer view is not found.
     */
    fun stopLoading() {
        resetLoadingTag()
        getLoadingView()?.let {
            val drawable = it.drawable
            if (drawable != null && drawable is AnimationDrawable) {
                val animationDrawable = drawable
                if (animationDrawable.isRunning) {
                    animationDrawable.stop()
                }
            }
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * With the limit, only enough items to reach 20 are kept. For example, with 15 shown, cutPos
     * is 5: 8 incoming gives the first 5, 3 incoming gives all 3, and with 20 already shown
     * nothing is added.
     */
    fun addMore(news: List<StockNews>?) {
        if (baseHomeNewsAdapter != null && news != null) {
            if (!isHasLimit) {
                baseHomeNewsAdapter!!.addMoreNews(news)
            } else {
                if (baseHomeNewsAdapter!!.news.size < 20) {
                    val cutPos = 20 - baseHomeNewsAdapter!!.news.size
                    if (news.size <= cutPos) {
                        baseHomeNewsAdapter!!.addMoreNews(news)
                    } else {
                        val temp = ArrayList(news.subList(0, cutPos))
                        baseHomeNewsAdapter!!.addMoreNews(temp)
                    }
                }
            }
        }
    }

    /**
     * The search runs inside the RecyclerView, so the view is found only while the footer row is
     * attached as a child.
     */
    private fun getLoadingView(): ImageView? =
            view!!.findViewById<FixedRecycleView>(R.id.rv)?.findViewById<ImageView>(R.id.iv_refresh_foot)


    private fun resetLoadingTag() {
        this.isLoadingMore = false
    }

    private fun registReload() {
        // Tapping the error state reruns the full refresh, including the progress view.
        view!!.findViewById<ProgressContent>(R.id.pc)?.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onErrorClick() {
                loadNews()
            }
        })
    }

    /**
     * The column code is written into the item before the URL is built. The click is then tracked
     * with the tab name, or an empty string if it is null, and the article title.
     */
    override fun onNewsClick(news: StockNews) {
        news.newsType = columnCode
        NuggetNavigationUtil.navigate(activity, NavUrlConfig.getNewsUrl(news, categoryName))
        SensorsDataWithElementContent("home_article", "tab_type", categoryName ?: "", "article_name", news.title)
    }

    /**
     * Sends one NativeAppClick event with the given title and two element-content pairs.
     */
    private fun SensorsDataWithElementContent(title:String,type:String,typeValue:String,type2:String,type2value:String){
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(title)
                .withElementContent(type, typeValue)
                .withElementContent(type2, type2value)
                .track()
    }

    override fun onFootClick() {
        if (activity != null) {
            //不跳转对应的版块
        }
    }

    /**
     * Sets the flag before requesting, so a scroll during this load does not send a second
     * request.
     */
    override fun onLoadMoreClick() {
        isLoadingMore = true
        presenter.loadMoreNews()
    }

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

    /**
     * Hidden when a load-more starts; the presenter shows it again when a page comes back empty.
     */
    fun noShowNoMore() {
        getNoMoreView()?.visibility = View.INVISIBLE
    }

    fun showNoMore() {
        getNoMoreView()?.visibility = View.VISIBLE
    }

    fun getNoMoreView(): LinearLayout? {
        return view!!.findViewById<FixedRecycleView>(R.id.rv)?.findViewById(R.id.ll_no_more_container)
    }

}
