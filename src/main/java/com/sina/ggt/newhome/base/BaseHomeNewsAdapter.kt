/*
 * Keeps a list of stock news for a RecyclerView and adds one trailing row after the items. That
 * row is either a tips row with an expand control or a footer with a see-more link. Subclasses
 * build and bind the news rows and supply the tips text, while this class picks the trailing row
 * from its paging flags. addAllNews resets those flags for a fresh first page, and addMoreNews
 * either appends items or marks the end; both redraw the whole list. Clicks on the trailing rows
 * are passed to NewsClickListener.
 */
package com.sina.ggt.newhome.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockNews
import org.joda.time.DateTime

/**
 * 首页模块适配器抽象类，其中集成新闻相关功能
 */
abstract class BaseHomeNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every position except the trailing row reports NORMAL, so subclasses receive this value in
     * subOnCreateNormalViewHolder.
     */
    val NORMAL = 0//正常布局类型
    val FOOT = -1//脚布局，展开更多，抽象为通用样式
    val TIPS = -2//数据提示类型，抽象为通用样式
    val news = ArrayList<StockNews>()
    var listener: NewsClickListener? = null
    /**
     * The footer's see-more link is only managed when this is true; otherwise it keeps whatever
     * visibility its layout gives it.
     */
    var isHasLimit = false//数目做了限制就有seeMore功能
    var pageSize = 18//页大小
    var hasMore = true//是否还有更多的数据
    var isFirstPage = true//是否是第一页
    var hadExpand = false//是否点击过查看更多数据


    /**
     * 添加全部数据，用于第一页数据
     */
    fun addAllNews(news: List<StockNews>) {
        isFirstPage = true
        hadExpand = false
        hasMore = true
        this.news.clear()
        this.news.addAll(news)
        notifyDataSetChanged()
    }

    /**
     * 添加更多数据
     */
    fun addMoreNews(news: List<StockNews>) {
        // An empty page ends paging but leaves isFirstPage as it was, so a first page that gets no
        // more data keeps the tips row, now with its expand control hidden.
        if (news.isEmpty()) {
            hasMore = false
        } else {
            isFirstPage = false
            this.news.addAll(news)
        }
        notifyDataSetChanged()
    }

    /**
     * 刷新数据
     */
    fun refreshItemDate() {
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is FootViewHolder) {
            //尾布局
            if (isHasLimit) {
                // With the default pageSize of 18, the link shows only at exactly 18 items. After
                // another page is appended it becomes INVISIBLE, which still keeps its space.
                if (news.size == pageSize) {
                    holder.seeMore?.apply {
                        visibility = View.VISIBLE
                    }
                    holder.seeMore?.setOnClickListener { listener?.onFootClick() }
                } else {
                    holder.seeMore?.apply {
                        visibility = View.INVISIBLE
                    }
                }
            }
        }

        if (holder is TipsViewHolder) {
            //点击查看更多的布局
            val expandView = holder.expandView
            expandView?.setOnClickListener {
                // Setting the flag before the notify makes getItemViewType turn the last row into
                // the footer while more data loads.
                hadExpand = true
                notifyItemChanged(itemCount - 1)
                listener?.onLoadMoreClick()
            }
            // The expand control shows only while more data may exist and at least one full page
            // is loaded.
            if (hasMore && news.size >= pageSize) {
                expandView?.visibility = View.VISIBLE
            } else {
                expandView?.visibility = View.GONE
            }
            holder.tips?.text = getTips()
        }
        if (holder is BaseNormalViewHolder) {
            subOnBindNormalViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TIPS -> return TipsViewHolder(LayoutInflater.from(group?.context).inflate(R.layout.layout_news_bottom_tips, group, false))
            FOOT -> return FootViewHolder(LayoutInflater.from(group?.context).inflate(R.layout.home_common_footer, group, false))
            else -> {
                return subOnCreateNormalViewHolder(group, viewType)
            }
        }
    }


    override fun getItemCount(): Int {
        // The extra trailing row is added only when there is news, so an empty list shows no tips
        // or footer.
        return if (news.size > 0) news.size + 1 else news.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (news.size > 0 && position == itemCount - 1) {
            // On the first page the last row is TIPS. After an expand click it becomes FOOT while
            // hasMore holds, and once any later page is appended it stays FOOT.
            if (hadExpand && hasMore || !isFirstPage) {
                FOOT
            } else {
                TIPS
            }
        } else {
            NORMAL
        }
    }

    /**
     * 获取具体的新闻数据
     */
    fun getItem(position: Int): StockNews? {
        // Positions outside the list, including the trailing row, give null.
        return if (position >= 0 && position < news.size) news[position] else null
    }

    /**
     * 获取新闻的发布时间，没有数据时返回当前时间
     */
    fun createDateTime(position: Int): DateTime {
        val item = getItem(position)
        if (item != null) {
            // publishTime is passed straight to the DateTime constructor; with no item the current
            // time is returned.
            return DateTime(item.publishTime)
        }
        return DateTime()
    }

    /**
     * 新闻点击事件
     */
    interface NewsClickListener {
        fun onNewsClick(news: StockNews)
        fun onFootClick()
        fun onLoadMoreClick()
    }


    /**
     * 获取新闻底部提示文字
     */
    abstract fun getTips(): String

    /**
     * 创建普通布局对应的ViewHolder
     */
    abstract fun subOnCreateNormalViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    /**
     * 绑定普通布局对应的ViewHolder数据
     */
    abstract fun subOnBindNormalViewHolder(holder: BaseNormalViewHolder?, position: Int)


    /**
     * 尾部view view-holder
     */
    class FootViewHolder(view: View?) : RecyclerView.ViewHolder(view) {
        val seeMore: TextView? = view?.findViewById(R.id.tv_see_more)
        val loadingView: ImageView? = view?.findViewById(R.id.iv_refresh_foot)
    }


    /**
     * 底部tips view view-holder
     */
    class TipsViewHolder(view: View?) : RecyclerView.ViewHolder(view) {
        val tips: TextView? = view?.findViewById(R.id.tv_tips)
        val expandView: View? = view?.findViewById(R.id.view_expand)
    }

    abstract class BaseNormalViewHolder(view: View?) : RecyclerView.ViewHolder(view)
}
