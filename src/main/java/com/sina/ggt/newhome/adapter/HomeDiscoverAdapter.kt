/*
 * Binds news items for the home discover tab into rows that show a title, a summary, a stock code,
 * an optional market tag and an optional thumbnail. subOnCreateNormalViewHolder inflates
 * item_home_discover into a HomeDiscoverViewHolder, which looks up its child views once.
 * subOnBindNormalViewHolder fills those views from getItem for each position and sends row clicks
 * to the shared listener. Each visibility is set in both branches because rows are recycled and
 * would otherwise keep the state of an earlier item.
 */
package com.sina.ggt.newhome.adapter

import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.common.base.Strings
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.newhome.base.BaseHomeNewsAdapter

/**
 * @description 首页发现Tab Adapter
 */
class HomeDiscoverAdapter : BaseHomeNewsAdapter() {

    override fun getTips(): String {
        // The exclusive tab uses the same tips_self_news text, while the US/HK tab uses
        // tips_3rd_news.
        return NBApplication.from().resources.getString(R.string.tips_self_news)
    }

    override fun subOnCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false, so the RecyclerView adds the row to parent itself.
        return HomeDiscoverViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_home_discover, parent, false))
    }

    override fun subOnBindNormalViewHolder(holder: BaseNormalViewHolder?, position: Int) {
        // A null item, or a holder of another type, binds nothing and leaves the row's earlier
        // contents in place.
        val newsItem = getItem(position)
        newsItem?.let {
            (holder as? HomeDiscoverViewHolder)?.run {
                //设置标题 简介
                title?.text = newsItem.title
                des?.text = newsItem.content

                //设置股票代码
                code?.text = newsItem.attribute.stockCode
                //设置股票市场
                if (Strings.isNullOrEmpty(newsItem.attribute.stockMarket)) {
                    // A null or empty market hides the tag so it takes no space. The else branch
                    // shows it again for recycled rows.
                    market?.visibility = View.GONE
                } else {
                    market?.visibility = View.VISIBLE
                    market?.text = newsItem.attribute.stockMarket
                }


                //设置缩略图 空判断
                if (Strings.isNullOrEmpty(newsItem.attribute.imageUrl)) {
                    thumb?.visibility = View.GONE
                } else {
                    thumb?.visibility = View.VISIBLE
                    // The image is requested at 100 by 75 dp converted to pixels, truncated by
                    // toInt, for example 200 by 150 px at density 2.0. A tenth-size thumbnail
                    // shows first, and the placeholder covers both loading and failure.
                    Glide.with(itemView.context).load(newsItem.attribute.imageUrl).apply(RequestOptions().override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, NBApplication.from().resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f, NBApplication.from().resources.displayMetrics).toInt()).placeholder(R.mipmap.placeholder_index_banner_news).error(R.mipmap.placeholder_index_banner_news)).thumbnail(0.1f).into(thumb!!)
                }

                // The listener is replaced on every bind so a recycled row opens its current item.
                // A click does nothing while listener is null.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener?.onNewsClick(newsItem)
                    }
                })

                //最后一个,需要把分割线隐藏
                if (position == news.size - 1) {
                    // INVISIBLE keeps the divider's space, so the last row keeps its height. With
                    // 5 items, only position 4 hides the divider.
                    cutline?.visibility = View.INVISIBLE
                }else{
                    cutline?.visibility = View.VISIBLE
                }
            }
        }
    }


    class HomeDiscoverViewHolder(itemView: View?) : BaseNormalViewHolder(itemView) {
        /**
         * Each view is looked up once per holder and is null if itemView is null or the layout
         * lacks the id, which is why binding uses safe calls.
         */
        val thumb = itemView?.findViewById<ImageView>(R.id.iv_thumbnail)
        val cutline = itemView?.findViewById<View>(R.id.cutline)
        val title = itemView?.findViewById<TextView>(R.id.tv_title)
        val des = itemView?.findViewById<TextView>(R.id.tv_des)
        val market = itemView?.findViewById<TextView>(R.id.tv_market_tag)
        val code = itemView?.findViewById<TextView>(R.id.tv_stock_code)
    }

}
