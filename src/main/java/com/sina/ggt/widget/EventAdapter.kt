/*
 * Binds each StockEvent to one row of the item_event layout, writing its title and label into the
 * row's two text views as rows are shown.
 */
package com.sina.ggt.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockEvent

class EventAdapter(data: List<StockEvent>): BaseQuickAdapter<StockEvent, BaseViewHolder>(R.layout.item_event, data) {

    override fun convert(helper: BaseViewHolder?, item: StockEvent?) {
        // A null item skips both setText calls, so a reused row keeps its earlier text.
        item?.let {
            helper!!.setText(R.id.tv_event_title, item.title)
            helper.setText(R.id.tv_label, item.label)
        }
    }
}
