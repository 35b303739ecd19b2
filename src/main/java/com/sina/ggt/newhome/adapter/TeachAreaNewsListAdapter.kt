/*
 * Binds a mixed list of StockNews entries, each wrapped in MultiEntityWrapper, to one of two
 * layouts chosen by the view type registered in init. convert dispatches to bindArticle or
 * bindTekan from the holder's view type, then shows the row divider on every row except the last.
 * Both binders load the attribute image with Glide, resized to fixed dp sizes that are converted
 * to pixels through the application's display metrics.
 */
package com.sina.ggt.newhome.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.sina.ggt.NBApplication
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.utils.DateUtils

import org.joda.time.DateTime

class TeachAreaNewsListAdapter : BaseMultiItemQuickAdapter<MultiEntityWrapper<StockNews>, VH>(null) {
    init {
        // 4096: article item, 65537: Tekan item
        addItemType(4096, R.layout.item_ta_txt)
        addItemType(65537, R.layout.item_ta_tk)
    }

    override fun convert(helper: VH?, item: MultiEntityWrapper<StockNews>?) {
        val entity = item!!.data
        // Only type 4096 takes the article path; every other view type is bound as a Tekan row.
        if (helper!!.itemViewType == 4096) {
            bindArticle(helper, entity)
        } else {
            bindTekan(helper, entity)
        }

        val divider = helper.getView<View>(R.id.divider)
        // Comparing against itemCount hides the divider under the last row only; both branches set
        // visibility explicitly because a reused holder may still carry GONE from an earlier
        // binding.
        if (helper.adapterPosition == (itemCount - 1)) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }
    }

    private fun bindArticle(helper: VH?, entity: StockNews?) {
        helper!!.setText(R.id.tv_title, entity?.title)
        helper.setText(R.id.tv_content, entity?.introduction)
        // publishTime, hitCount and attribute are force-unwrapped, so an entity missing any of
        // them throws here rather than showing a blank field.
        helper.setText(R.id.tv_time, DateUtils.formatDateForRealTimeNewsContentWithDay(DateTime(entity?.publishTime!!)))
        helper.setText(R.id.tv_readcount, String.format("阅读 %s", getReadCount(entity?.hitCount!!)))

        val imageView = helper.getView<ImageView>(R.id.iv_pic)
        // Decoding is capped at 110x83 dp in pixels, e.g. 220x166 px at density 2.0; the
        // placeholder shows until loading finishes, and thumbnail(0.1f) first shows a tenth-size
        // version of the same image.
        Glide.with(helper.itemView.context)
                .load(entity?.attribute!!.imageUrl)
                .apply(RequestOptions()
                        .override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, NBApplication.from().resources.displayMetrics).toInt(),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83f, NBApplication.from().resources.displayMetrics).toInt())
                        .placeholder(R.mipmap.placeholder_index_banner_news))
                .thumbnail(0.1f)
                .into(imageView)
    }

    private fun bindTekan(helper: VH?, entity: StockNews?) {
        helper!!.setText(R.id.tv_title, entity?.title)
        val imageView = helper.getView<ImageView>(R.id.iv_cover)
        // Covers are capped at 340x120 dp, e.g. 1020x360 px at density 3.0, with no placeholder or
        // thumbnail, unlike the article row.
        Glide.with(helper.itemView.context)
                .load(entity?.attribute!!.imageUrl)
                .apply(RequestOptions()
                        .override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340f, NBApplication.from().resources.displayMetrics).toInt(),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, NBApplication.from().resources.displayMetrics).toInt()))
                .into(imageView)
    }
}
