/*
 * Shows past videos as item_live_hall_previous_video rows on top of BaseRefreshAdapter. For each
 * item, convert fills the title, introduction, thumbnail, divider and formatted date. getLastTime
 * gives the createdAt of the last loaded item, or 0 when the base reports a reload or holds no
 * data. Row taps call itemClick with the bound video.
 */
package com.sina.ggt.live.video.previous.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.google.common.base.Strings
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.NewPreviousVideo
import com.sina.ggt.support.adapterHeler.BaseRefreshAdapter
import com.sina.ggt.utils.DateUtils

class PreviousVideoListAdapter : BaseRefreshAdapter<NewPreviousVideo, PreviousVideoListAdapter.PreviousVideoListViewHolder>(R.layout.item_live_hall_previous_video) {

    var itemClick: ItemClick? = null

    /**
     * With three loaded videos and no reload, this returns data[2].createdAt.
     */
    fun getLastTime(): Long {
        return if (isReload() || !hasData()) {
            0
        } else {
            data[data.size - 1].createdAt
        }
    }

    override fun convert(holder: PreviousVideoListViewHolder?, item: NewPreviousVideo?) {
        if (holder == null) return
        item?.let {
            holder.heading?.text = it.title
            holder.subHeading?.text = it.introduction
            // Loading is skipped when Strings.isNullOrEmpty(img) is true. Otherwise the !! on context and
            // thumb throws if either is null.
            if (!Strings.isNullOrEmpty(it.img)) {
                Glide.with(holder.itemView?.context!!)
                        .load(it.img)
                        .thumbnail(0.1f)
                        .apply(RequestOptions().override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100F, NBApplication.from().resources.displayMetrics).toInt(),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75F, NBApplication.from().resources.displayMetrics).toInt()).placeholder(R.mipmap.bg_live_hall_hold).error(R.mipmap.bg_live_hall_hold))
                        .into(holder.thumb!!)
            } else {
                // Clears any earlier Glide request on the reused ImageView so an old image cannot
                // arrive after the placeholder is set.
                holder.thumb?.let { thumb ->
                    Glide.with(thumb).clear(thumb)
                    thumb.setImageResource(R.mipmap.bg_live_hall_hold)
                }
            }
            // The listener passes the item captured at this bind, and does nothing while itemClick
            // is null.
            holder.itemView?.setOnClickListener { v ->
                if (itemClick != null) {
                    itemClick!!.onItemClick(it)
                }
            }
            //设置最后一项分割线不可见
            if (holder.adapterPosition == (data.size - 1)) {
                // INVISIBLE keeps the divider's space on the last row. Both branches set it
                // because holders are reused.
                holder.divisionView?.visibility = View.INVISIBLE
            } else {
                holder.divisionView?.visibility = View.VISIBLE
            }
            //设置日期
            holder.dateTime?.setText(DateUtils.formatLongTimeToDate(it.date))
        }
    }

    class PreviousVideoListViewHolder(view: View?) : BaseViewHolder(view) {
        val thumb: ImageView? = view?.findViewById(R.id.iv_course_cover)
        val heading = view?.findViewById<TextView>(R.id.tv_heading)
        val subHeading = view?.findViewById<TextView>(R.id.tv_subheading)
        val divisionView = view?.findViewById<View>(R.id.division_view)
        val dateTime = view?.findViewById<TextView>(R.id.tv_time)
    }

    interface ItemClick {
        fun onItemClick(video: NewPreviousVideo)
    }
}
