/*
 * Holds one similar-kline match for the list: the security, its similarity ratio, the matched
 * section and its kline series, tagged with the kline item type so the adapter picks that row.
 */
package com.sina.ggt.similarKline.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.simk.SimKline
import com.sina.ggt.httpprovider.data.simk.SimSection
import com.sina.ggt.similarKline.SimilarKlineAdapter

data class SimViewData(
        val title: String,
        val securityCode: String, // 代码
        val securityName: String, // 名称
        val simRatio: Float, // 相似度
        val simSection: SimSection, // 区段信息
        val klines: List<SimKline>
) : MultiItemEntity {

    override fun getItemType(): Int {
        return SimilarKlineAdapter.ITEM_TYPE_SIM_KLINE
    }

}
