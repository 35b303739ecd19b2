/*
 * Marks the footer row of the similar-kline list by giving the adapter the footer item type.
 */
package com.sina.ggt.similarKline.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.similarKline.SimilarKlineAdapter

class SimFooterData : MultiItemEntity {

    override fun getItemType(): Int {
        return SimilarKlineAdapter.ITEM_TYPE_SIM_FOOTER
    }

}
