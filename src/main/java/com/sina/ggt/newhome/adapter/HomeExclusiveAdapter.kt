/*
 * Binds items for the home exclusive tab into rows that show a title, a date, a formatted read
 * count, an optional thumbnail and a coloured label tag. The create hook inflates
 * item_home_exclusive into a HomeExclusiveNormalViewHolder. The bind hook fills that holder from
 * getItem for the given position and routes row clicks to listener. Each branch sets visibility
 * explicitly, since recycled rows would otherwise carry over a hidden thumbnail, divider or tag.
 */
package com.sina.ggt.newhome.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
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
import com.sina.ggt.utils.NumUnitFormatUtil

class HomeExclusiveAdapter : BaseHomeNewsAdapter() {

    override fun getTips(): String {
        return NBApplication.from().resources.getString(R.string.tips_self_news)
    }

    override fun subOnCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false, so the RecyclerView attaches the row to parent itself.
        return HomeExclusiveNormalViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_home_exclusive, parent, false))
    }

    override fun subOnBindNormalViewHolder(holder: BaseNormalViewHolder?, position: Int) {
        // Binding is skipped when the item is null or the holder is not a
        // HomeExclusiveNormalViewHolder.
        val newsItem = getItem(position)
        newsItem?.let {
            (holder as? HomeExclusiveNormalViewHolder)?.run {
                //设置标题 日期 阅读数
                title?.text = newsItem.title
                date?.text = newsItem.dateText
                // NumUnitFormatUtil.formatHitCount shortens the count, and the read-count label is
                // put in front of it.
                hitCount?.text = "阅读数:" + NumUnitFormatUtil.formatHitCount(newsItem.hitCount)

                //空判断
                if (Strings.isNullOrEmpty(newsItem.attribute.imageUrl)) {
                    // Without an image URL the thumbnail is removed from the layout. With one, it
                    // is made visible again.
                    thumb?.visibility = View.GONE
                } else {
                    thumb?.visibility = View.VISIBLE
                    // The image is requested at 100 by 75 dp in pixels, for example 300 by 225 px
                    // at density 3.0. A 10% thumbnail and a placeholder for loading and error are
                    // also set.
                    Glide.with(itemView.context).load(newsItem.attribute.imageUrl).apply(RequestOptions().override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, NBApplication.from().resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f, NBApplication.from().resources.displayMetrics).toInt()).placeholder(R.mipmap.placeholder_index_banner_news).error(R.mipmap.placeholder_index_banner_news)).thumbnail(0.1f).into(thumb!!)
                }

                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The listener is set anew on each bind so clicks report the item now
                        // shown in this row.
                        listener?.onNewsClick(newsItem)
                    }
                })

                //最后一个,需要把分割线隐藏
                if (position == news.size - 1) {
                    // Only the last position, news.size - 1, hides the divider, and INVISIBLE
                    // still reserves its space.
                    cutLine?.visibility = View.INVISIBLE
                }else{
                    cutLine?.visibility = View.VISIBLE
                }


                // Only the first label is shown. A null or empty list hides the tag.
                if (newsItem.labels != null && !newsItem.labels.isEmpty()) {
                    tag?.visibility = View.VISIBLE
                    tag?.text = newsItem.labels[0].name
                    // TextUtils.equals tolerates a null name. The 解盘 label gets red text and a red
                    // background, and any other label gets blue.
                    if (TextUtils.equals(newsItem.labels[0].name,"解盘")){
                        tag?.setTextColor(Color.parseColor("#ff3333"))
                        tag?.setBackgroundResource(R.drawable.bg_red_left_right_circle)
                    }else{
                        tag?.setTextColor(Color.parseColor("#4c97ff"))
                        tag?.setBackgroundResource(R.drawable.bg_blue_left_right_circle)
                    }
                } else {
                    tag?.visibility = View.GONE
                }
            }
        }
    }


    class HomeExclusiveNormalViewHolder(view: View?) : BaseNormalViewHolder(view) {
        val title = view?.findViewById<TextView>(R.id.tv_title)
        val date = view?.findViewById<TextView>(R.id.tv_date)
        val thumb = view?.findViewById<ImageView>(R.id.iv_thumbnail)
        val hitCount = view?.findViewById<TextView>(R.id.tv_hitcount)
        val tag = view?.findViewById<TextView>(R.id.tv_tag)
        /**
         * Each view is looked up once at creation and is null if view is null or the id is absent
         * from the layout.
         */
        val cutLine = view?.findViewById<View>(R.id.cutline)
    }

}
