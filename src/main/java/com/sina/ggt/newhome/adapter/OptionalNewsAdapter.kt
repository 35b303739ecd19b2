/*
 * Shows a list of stock-related news items followed by one trailing row whose type changes with
 * paging state. addAllNews loads a first page and addMoreNews appends later ones; the flags they
 * set (isFirstPage, hasMore), together with hadExpand, decide in getItemViewType whether that last
 * row is the tips view or the footer. The tips view offers an expand control that asks the
 * listener for the next page, and the footer offers a see-more link. News rows show title, date,
 * stock name, symbol and an exchange tag, and forward clicks to the listener.
 */
package com.sina.ggt.newhome.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.OptionalNewsItem
import com.sina.ggt.utils.DateUtils
import org.joda.time.DateTime

class OptionalNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type of a news row; FOOT and TIPS are the two types the single trailing row can take.
     */
    val NORMAL = 0
    var hadExpand: Boolean = false
    var listener: NewsClickListener? = null
    val news = ArrayList<OptionalNewsItem>()
    /**
     * Page length used both to decide when the expand control is offered and when the see-more
     * link appears.
     */
    var pageSize = 18
    var hasMore = true //是否还有分页
    var isHasLimit: Boolean = false
    val FOOT = -1 // 查看更多
    val TIPS = -2
    var isFirstPage = true

    /**
     * Replaces the list and resets paging state, so the trailing row goes back to the tips view.
     */
    fun addAllNews(news: List<OptionalNewsItem>) {
        isFirstPage = true
        hadExpand = false
        hasMore = true
        this.news.clear()
        this.news.addAll(news)
        notifyDataSetChanged()
    }

    fun addMoreNews(news: List<OptionalNewsItem>) {
        // An empty page ends paging but leaves isFirstPage untouched; after a first-page expand
        // this turns the trailing row back into tips, now without the expand control.
        if (news.isEmpty()) {
            hasMore = false
        } else {
            isFirstPage = false
            this.news.addAll(news)
        }
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row so each date string is formatted again.
     */
    fun refreshItemDate() {
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // With isHasLimit false the footer is bound without touching the link's visibility. The
        // link shows only when the list holds exactly one page, e.g. 18 of 18 items; once more
        // items are appended it is hidden.
        if (holder is FootViewHolder && isHasLimit) {
            if (news.size == pageSize) {
                holder.seeMore?.setVisibility(View.VISIBLE)
                holder.seeMore?.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(view: View) {
                                listener?.onFootClick()
                            }
                        }
                )
            } else {
                holder.seeMore?.setVisibility(View.INVISIBLE)
            }
        }

        if (holder is TipsViewHolder) {
            holder.expandView?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Setting the flag and rebinding the last row first swaps tips for the
                            // footer before the host is asked for the next page.
                            hadExpand = true
                            notifyItemChanged(itemCount - 1)
                            listener?.onLoadMoreClick()
                        }
                    }
            )
            // The expand control needs both more pages and a full first page; 10 of 18 items hides
            // it.
            if (hasMore && news.size >= pageSize) {
                holder.expandView?.setVisibility(View.VISIBLE)
            } else {
                holder.expandView?.setVisibility(View.GONE)
            }
            holder.tips?.setText(NBApplication.from().getString(R.string.tips_3rd_news))
        }

        if (holder is OptionalNewsViewHolder) {
            getItem(position)?.also { data ->
                holder.title?.setText(data.title)
                holder.date?.setText(DateUtils.formatDateForRealTimeNewsContentWithDay(createDateTime(position)))
                //分割线
                if (position == news.size - 1) {
                    holder.cutLine?.setVisibility(View.INVISIBLE)
                } else {
                    holder.cutLine?.setVisibility(View.VISIBLE)
                }

                holder.name?.setText(data.stockName)
                holder.code?.setText(data.symbol)
                // Markets are matched case-insensitively. With no match the image is cleared, and
                // visibility below is decided by exchange, not market.
                if (isUsExchange(data.market)) {
                    holder.tag?.setImageResource(R.mipmap.ggt_item_label_us_big)
                } else if (isHkExchange(data.market)) {
                    holder.tag?.setImageResource(R.mipmap.ggt_item_label_hk_big)
                } else if (isShExchange(data.market)) {
                    holder.tag?.setImageResource(R.mipmap.ggt_item_label_sh_big)
                } else if (isSzExchange(data.market)) {
                    holder.tag?.setImageResource(R.mipmap.ggt_item_label_sz_big)
                } else {
                    holder.tag?.setImageDrawable(null)
                }

                // Click listeners are set on every bind because holders are reused for other
                // items.
                holder.title?.setOnClickListener {
                    listener?.onNewsClick(data)
                }
                holder.name?.setOnClickListener {
                    listener?.showStockDetail(data)
                }
                holder.code?.setOnClickListener {
                    listener?.showStockDetail(data)
                }
                //是否有名称
                holder.name?.setVisibility(if (TextUtils.isEmpty(data.stockName)) View.INVISIBLE else View.VISIBLE)
                //是否有代码
                holder.code?.setVisibility(if (TextUtils.isEmpty(data.symbol)) View.INVISIBLE else View.VISIBLE)
                //是否有类型
                holder.tag?.setVisibility(if (!TextUtils.isEmpty(data.exchange)) View.VISIBLE else View.INVISIBLE)
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TIPS) {
                TipsViewHolder(LayoutInflater.from(group?.context ?: null).inflate(R.layout.layout_news_bottom_tips, group, false))
            } else if (viewType == FOOT) {
                FootViewHolder(LayoutInflater.from(group?.context ?: null).inflate(R.layout.home_common_footer, group, false))
            } else {
                OptionalNewsViewHolder(LayoutInflater.from(group?.context ?: null).inflate(R.layout.item_home_optional, group, false))
            }

    /**
     * One extra position for the trailing row, added only when there is news; an empty list shows
     * no rows at all.
     */
    override fun getItemCount(): Int = if (news.isNotEmpty()) news.size + 1 else news.size

    /**
     * && binds tighter than ||: footer when expanded with more pages left, or once a later page
     * has been appended; otherwise tips.
     */
    override fun getItemViewType(position: Int): Int =
            if (news.isNotEmpty() && position == itemCount - 1) {
                //是否展开
                if (hadExpand && hasMore || !isFirstPage) FOOT
                else TIPS
            } else {
                NORMAL
            }

    /**
     * Out-of-range positions, including the trailing row, give null instead of throwing.
     */
    fun getItem(position: Int) = if (position >= 0 && position < news.size) news[position] else null

    /**
     * Falls back to the current time when the position has no item.
     */
    fun createDateTime(position: Int): DateTime {
        val item = getItem(position)
        return if (item != null) DateTime(item.showTime) else DateTime()
    }

    private fun isUsExchange(market: String?): Boolean {
        if ("US".equals(market, true)
                || "NASDAQ".equals(market, true)
                || "NYSE".equals(market, true)
                || "AMEX".equals(market, true)) {
            return true
        }
        return false
    }

    private fun isHkExchange(market: String?): Boolean {
        if ("HK".equals(market, true)
                || "HKEX".equals(market, true)
                || "HKSE".equals(market, true)) {
            return true
        }
        return false
    }

    private fun isSzExchange(market: String?): Boolean {
        if ("SZ".equals(market, true)
                || "SZA".equals(market, true)
        ) {
            return true
        }
        return false
    }

    private fun isShExchange(market: String?): Boolean {
        if ("SH".equals(market, true)
                || "SHA".equals(market, true)) {
            return true
        }
        return false
    }

    class FootViewHolder(view: View?) : RecyclerView.ViewHolder(view) {
        val seeMore: TextView? = view?.findViewById<TextView>(R.id.tv_see_more)
        val loadingView: ImageView? = view?.findViewById<ImageView>(R.id.iv_refresh_foot)
    }

    class TipsViewHolder(view: View?) : RecyclerView.ViewHolder(view) {
        val expandView: View? = view?.findViewById<View>(R.id.view_expand)
        val tips: TextView? = view?.findViewById<TextView>(R.id.tv_tips)
    }

    class OptionalNewsViewHolder(view: View?) : RecyclerView.ViewHolder(view) {

        val cutLine: View? = view?.findViewById(R.id.cut_line)
        val title: TextView? = view?.findViewById<TextView>(R.id.title)
        val tag: ImageView? = view?.findViewById<ImageView>(R.id.tag)
        val name: TextView? = view?.findViewById<TextView>(R.id.name)
        val code: TextView? = view?.findViewById<TextView>(R.id.code)
        val date: TextView? = view?.findViewById<TextView>(R.id.date)
    }

    /**
     * Callbacks raised by rows: onFootClick from the see-more link, onLoadMoreClick after the
     * expand control is tapped, and the other two from a news row's title or its name and code.
     */
    interface NewsClickListener {
        fun onNewsClick(newsItem: OptionalNewsItem)
        fun showStockDetail(newsItem: OptionalNewsItem)
        fun onFootClick()
        fun onLoadMoreClick()
    }

}
