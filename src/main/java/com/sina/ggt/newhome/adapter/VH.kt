/*
 * Binds a news item's video to a video player inside a list row. bindVideo looks up the player
 * view and sets up the holder's option builder, either with the article's video URL and callbacks
 * or with an empty URL. It then loads the cover image, hides the title and back buttons and wires
 * the fullscreen button. Clicks on the start icon are reported through videoPlayListener with the
 * news and the given position, and play errors show the player's network-error state.
 */
package com.sina.ggt.newhome.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.widget.gsyVideoSupport.SampleCoverVideo
import com.sina.ggt.widget.gsyVideoSupport.SampleListener

class VH(view: View) : BaseViewHolder(view) {

    var gsyVideoPlayer: SampleCoverVideo? = null

    var videoPlayListener: OnVideoPlayListener? = null

    /**
     * One builder per holder, reused across binds; URL and callback are set on every bind, but
     * options set only in the video branch stay on the builder.
     */
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()


    fun bindVideo(stockNews: StockNews, pos: Int) {
        // Looked up again on each bind; the !! below needs the layout to contain videoplayer.
        gsyVideoPlayer = getView<SampleCoverVideo>(R.id.videoplayer)

        // Without a video URL the builder only clears the URL and callback, and the cover image
        // and buttons below are still set; with one, columnCodes must hold at least one entry.
        if (!TextUtils.isEmpty(stockNews.attribute.articleVideo)) {
            gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
                    .setUrl(stockNews.attribute.articleVideo)
                    .setSetUpLazy(true)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setShowFullAnimation(true)
                    .setPlayTag(stockNews.columnCodes[0])
                    .setPlayPosition(adapterPosition)
                    .setStandardVideoAllCallBack(object : SampleListener() {
                        override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                            super.onClickStartIcon(url, *objects)
                            // videoPlayListener is read when the click happens, so it may be set
                            // after binding.
                            videoPlayListener?.onVideoPlay(stockNews, pos)
                        }

                        override fun onPlayError(url: String?, vararg objects: Any?) {
                            super.onPlayError(url, *objects)
                            gsyVideoPlayer?.showNetworkError()
                        }
                    }).build(gsyVideoPlayer)
        } else {
            gsyVideoOptionBuilder
                    .setUrl("")
                    .setStandardVideoAllCallBack(object : SampleListener() {})
                    .build(gsyVideoPlayer)
        }

        val cur = gsyVideoPlayer!!
        cur.loadCoverImage(stockNews.attribute.imageUrl, R.mipmap.placeholder_index_banner_news)
        cur.titleTextView.visibility = View.GONE
        cur.backButton.visibility = View.GONE
        cur.fullscreenButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads gsyVideoPlayer at click time, so it acts on the player fetched by the
                // latest bind.
                gsyVideoPlayer?.startWindowFullscreen(itemView.context, false, true)
            }
        })
    }

    fun updateHitCount(hitCount: Long) {
        // The raw count is turned into display text by getReadCount before being set.
        setText(R.id.tv_readcount, getReadCount(hitCount))
    }
}
