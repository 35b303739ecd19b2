/*
 * Binds US/HK news items into rows with a title, a date, an optional thumbnail and a divider. The
 * create hook inflates item_home_hk_us_news into a UsHkViewHolder, and the bind hook fills that
 * holder from getItem for each position. Row clicks go to the listener. Visibility is reset in
 * every branch because holders are reused across items.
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

class HomeUSHKNewsAdapter : BaseHomeNewsAdapter() {

    override fun getTips(): String {
        // This tab uses tips_3rd_news, while the discover and exclusive tabs use tips_self_news.
        return NBApplication.from().resources.getString(R.string.tips_3rd_news)
    }


    override fun subOnCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false, so the RecyclerView adds the row to parent itself.
        return UsHkViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_home_hk_us_news, parent, false))
    }

    override fun subOnBindNormalViewHolder(holder: BaseNormalViewHolder?, position: Int) {
        // A null item or a holder of another type leaves the row untouched.
        val newsItem = getItem(position)
        newsItem?.let {
            (holder as? UsHkViewHolder)?.run {
                //设置标题 日期
                title?.text = newsItem.title
                date?.text = newsItem.dateText

                //空判断
                if (Strings.isNullOrEmpty(newsItem.attribute.imageUrl)) {
                    thumb?.visibility = View.GONE
                } else {
                    thumb?.visibility = View.VISIBLE
                    // The image is sized to 100 by 75 dp in pixels, for example 200 by 150 px at
                    // density 2.0. A 10% thumbnail loads first, with the placeholder shown during
                    // loading and after failure.
                    Glide.with(itemView.context).load(newsItem.attribute.imageUrl).apply(RequestOptions().override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, NBApplication.from().resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f, NBApplication.from().resources.displayMetrics).toInt()).placeholder(R.mipmap.placeholder_index_banner_news).error(R.mipmap.placeholder_index_banner_news)).thumbnail(0.1f).into(thumb!!)
                }

                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The listener is replaced on each bind so a recycled row reports its
                        // current item. A null listener ignores the click.
                        listener?.onNewsClick(newsItem)
                    }
                })

                //最后一个,需要把分割线隐藏
                if (position == news.size - 1) {
                    // The last item, at index news.size - 1, hides its divider while keeping the
                    // space the divider uses.
                    cutLine?.visibility = View.INVISIBLE
                }else{
                    cutLine?.visibility = View.VISIBLE
                }
            }
        }
    }

    class UsHkViewHolder(view: View?) : BaseNormalViewHolder(view) {
        /**
         * Each view is looked up once and is null if view is null or the layout lacks the id.
         */
        val title = view?.findViewById<TextView>(R.id.tv_title)
        val date = view?.findViewById<TextView>(R.id.tv_date)
        val thumb = view?.findViewById<ImageView>(R.id.iv_thumbnail)
        val cutLine = view?.findViewById<View>(R.id.cutline)
    }
}
