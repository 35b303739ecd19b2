/*
 * Binds stock news into article or video rows, chosen by item type, and ties video playback to
 * whether a row is on screen. convert sends each row to bindArticle or bindVideo; both show title,
 * time and a label from the adapter's code, and article rows also load a picture through Glide.
 * Leaving the page releases every player, and a detached row pauses its player only when it is the
 * one playing.
 */
package com.sina.ggt.newhome.adapter

import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.utils.DateUtils
import org.joda.time.DateTime

/**
 * code picks both the label text shown on every row and the column whose image the article row
 * loads.
 */
class LZJPListAdapter(var code: String) : BaseMultiItemQuickAdapter<MultiEntityWrapper<StockNews>, VH>(null) {

    var videoPlayListener: OnVideoPlayListener? = null


    // 4096: article item, 65537: video item
    init {
        addItemType(4096, R.layout.item_lzjp)
        addItemType(65537, R.layout.item_lz_video)
    }

    //回到当前页面时的方法
    fun onUserVisible() {
    }
    //离开当前页面后的方法
    fun onUserInVisible() {
        GSYVideoManager.releaseAllVideos()
    }


    override fun convert(vh: VH?, wrapper: MultiEntityWrapper<StockNews>?) {
        // Both the wrapper and the holder are asserted non-null; any type other than 4096 is bound
        // as a video.
        val data = wrapper!!.data
        if (vh!!.itemViewType == 4096) {
            bindArticle(vh, data)
        } else {
            bindVideo(vh, data)
        }

    }



    private fun bindVideo(vh: VH, news: StockNews?) {
        vh.setText(R.id.tv_title, news?.title)
        // publishTime and hitCount are asserted non-null, so a missing item or value throws here.
        vh.setText(R.id.tv_time, DateUtils.formatDateForRealTimeNewsContentWithDay2(DateTime(news?.publishTime!!)))
        vh.setText(R.id.tv_label, getlabel(code))
        vh.updateHitCount(news?.hitCount!!)
        vh.bindVideo(news, vh.adapterPosition)
        // Set on every bind because holders are reused; a null listener is passed through as is.
        vh.videoPlayListener = videoPlayListener
    }


    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        if (holder.gsyVideoPlayer != null) {
            val gsyVideoPlayer = holder.gsyVideoPlayer!!
            val state = gsyVideoPlayer.currentState
            val playPosition = GSYVideoManager.instance().playPosition

            // state 2: playing
            if (state == 2 && playPosition == holder.adapterPosition) {
                holder.gsyVideoPlayer!!.onVideoPause()
            }
        }

    }

    private fun bindArticle(vh: VH, news: StockNews?) {
        vh.setText(R.id.tv_title, news?.title)
        vh.setText(R.id.tv_content, news?.introduction)
        vh.setText(R.id.tv_time, DateUtils.formatDateForRealTimeNewsContentWithDay2(DateTime(news?.publishTime!!)))
        vh.setText(R.id.tv_label, getlabel(code))
        vh.setText(R.id.tv_readcount, String.format("阅读 %s", getReadCount(news?.hitCount!!)))
        val ivPic = vh.getView<ImageView>(R.id.iv_pic)
        Glide.with(vh.itemView.context)
                .load(news?.getColumnBean(code)?.image)
                .apply(RequestOptions()
                        .override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, NBApplication.from().resources.displayMetrics).toInt(),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, NBApplication.from().resources.displayMetrics).toInt())
                        .placeholder(R.mipmap.placeholder_index_banner_news))
                .thumbnail(0.1f)
                .into(ivPic)
    }


    companion object {

        /**
         * Unknown codes give an empty string, so the label view shows nothing.
         */
        fun getlabel(code: String): String {
            return when (code) {
                "JX" -> "港美教学"
                "WP" -> "午评"
                "SP" -> "收评"
                "ZP" -> "早评"
                "HWZP" -> "早评"
                "HWYT" -> "夜谈"
                "HWWP" -> "午评"
                else -> ""
            }
        }
    }

}
