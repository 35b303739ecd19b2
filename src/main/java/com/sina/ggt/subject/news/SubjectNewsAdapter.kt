/*
 * Shows a list of StockNews rows followed by one footer row, and reports taps on a row's title or
 * stock fields through two optional callbacks. addAllNews and addMoreNews change the backing list
 * and refresh everything. getItemCount and getItemViewType add the footer slot only when the list
 * is non-empty, and onCreateViewHolder inflates the matching layout. onBindViewHolder then fills
 * each news row by calling bindTagImg, bindText and bindVisibility in that order, so
 * bindVisibility decides the final visibility of tv_name.
 */
package com.sina.ggt.subject.news

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import kotlinx.android.extensions.LayoutContainer

import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.utils.DateUtils
import com.sina.ggt.utils.StockUtils
import com.sina.ggt.widget.ViewHolder

import org.joda.time.DateTime

class SubjectNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var NORMAL: Int = 0
        private set
    /**
     * Equals -1. It only has to differ from NORMAL, which is 0 and can't be changed from outside.
     */
    val FOOT = -0x00000001

    var newsClick: ((StockNews) -> Unit)? = null
    var stockClick: ((StockNews) -> Unit)? = null

    var isHasLimit = false

    var news: ArrayList<StockNews> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FOOT) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.home_common_footer, parent, false)
            ViewHolder(parent?.context, view)
        } else {
            NewsViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.subject_news_list_item, parent, false))
        }
    }

    /**
     * With 3 news items, positions 0 to 2 are NORMAL and position 3 is FOOT. An empty list has no
     * footer, so every type is NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (news.size > 0) {
            if (position == news.size) {
                FOOT
            } else NORMAL
        } else NORMAL
    }

    /**
     * Adds one slot for the footer when there is news. An empty list shows nothing at all, not
     * even the footer.
     */
    override fun getItemCount(): Int {
        return if (news.size > 0) {
            news.size + 1
        } else {
            news.size
        }
    }

    /**
     * Rows are recycled, so the click listeners are set again on every bind. Each tap then passes
     * the item currently shown, not an earlier one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is NewsViewHolder) {
            getItem(position)?.let { newsItem ->
                holder.bindTagImg(newsItem)
                holder.bindText(newsItem)
                holder.bindVisibility(newsItem)
                holder.containerView!!.findViewById<TextView>(R.id.tv_title).setOnClickListener {
                    newsClick?.invoke(newsItem)
                }
                holder.containerView!!.findViewById<TextView>(R.id.tv_name).setOnClickListener {
                    stockClick?.invoke(newsItem)
                }
                holder.containerView!!.findViewById<TextView>(R.id.tv_code).setOnClickListener {
                    stockClick?.invoke(newsItem)
                }

                // 最后一个去掉线
                if (position == news.size - 1) {
                    holder.containerView!!.findViewById<View>(R.id.v_bottom_cut_line)?.visibility = View.INVISIBLE
                } else {
                    holder.containerView!!.findViewById<View>(R.id.v_bottom_cut_line)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Returns null outside the list, which includes the footer position.
     */
    fun getItem(position: Int): StockNews? {
        return if (position in 0 until news.size) {
            news[position]
        } else null
    }

    /**
     * Rebinds every row, so bindText rebuilds each date label from showTime.
     */
    fun refreshItemDate() {
        notifyDataSetChanged()
    }

    fun addMoreNews(news: ArrayList<StockNews>) {
        this.news.addAll(news)
        notifyDataSetChanged()
    }

    /**
     * Clears first and then reuses addMoreNews, so the whole replacement triggers a single
     * refresh.
     */
    fun addAllNews(news: ArrayList<StockNews>) {
        this.news.clear()
        addMoreNews(news)
    }

    class NewsViewHolder(containerView: View?) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        override var containerView: View? = containerView

        /**
         * Checks the exchange in a fixed order: US, HK, then "SH" and "SZ" ignoring case. Any
         * other or missing market clears the image, so a recycled row keeps no old tag.
         */
        fun bindTagImg(newsItem: StockNews) {
            if (newsItem.attribute == null) {
                containerView!!.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(null)
            } else if (StockUtils.isUsExchange(newsItem.attribute.stockMarket)) {
                containerView!!.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_us_big))
            } else if (StockUtils.isHkExchange(newsItem.attribute.stockMarket)) {
                containerView!!.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_hk_big))
            } else if ("SH".equals(newsItem.attribute.stockMarket, true)) {
                containerView!!.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sh_big))
            } else if ("SZ".equals(newsItem.attribute.stockMarket, true)) {
                containerView!!.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sz_big))
            } else {
                containerView!!.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(null)
            }
        }

        fun bindText(newsItem: StockNews) {
            containerView!!.findViewById<TextView>(R.id.tv_title).text = newsItem.title
            containerView!!.findViewById<TextView>(R.id.tv_date).text = DateUtils.formatDateForRealTimeNewsContentWithDay(createDateTime(newsItem))
            // The name and code are shown only when a stock code is present. Otherwise both are
            // hidden.
            if ((newsItem.attribute != null && !TextUtils.isEmpty(newsItem.attribute.stockCode))) {
                containerView!!.findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.tv_code).visibility = View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.tv_name).text = newsItem.attribute?.stockName
                containerView!!.findViewById<TextView>(R.id.tv_code).text = newsItem.attribute?.stockCode
            } else {
                containerView!!.findViewById<TextView>(R.id.tv_name).visibility = View.GONE
                containerView!!.findViewById<TextView>(R.id.tv_code).visibility = View.GONE
                containerView!!.findViewById<TextView>(R.id.tv_name).text = newsItem.attribute?.stockName
            }
        }

        /**
         * Runs after bindText and overrides its choice for tv_name. For example, an item with no
         * attribute is set to GONE by bindText and then INVISIBLE here, because its stock name is
         * empty.
         */
        fun bindVisibility(newsItem: StockNews) {
            containerView!!.findViewById<TextView>(R.id.tv_name).visibility = if (TextUtils.isEmpty(newsItem.attribute?.stockName)) View.INVISIBLE else View.VISIBLE
        }

        /**
         * Joda's DateTime constructor converts showTime into the value that DateUtils formats.
         */
        private fun createDateTime(news: StockNews): DateTime {
            return DateTime(news.showTime)
        }
    }
}
