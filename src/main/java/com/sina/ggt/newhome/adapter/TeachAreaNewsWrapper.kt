/*
 * Wraps a StockNews item for a multi-type list and picks its view type by whether the news carries
 * the code TeacherArea gives for index 0; news without it gets TYPE_TE_KAN.
 */
package com.sina.ggt.newhome.adapter

import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.utils.TeacherArea

class TeachAreaNewsWrapper(news: StockNews) : MultiEntityWrapper<StockNews>(news) {

    override fun getItemType(): Int {
        val code = TeacherArea.getNewsCode(0)
        return if (data.hasCode(code)) {
            TYPE_DING_PAN
        } else {
            TYPE_TE_KAN
        }
    }

    /**
     * view type
     */
    companion object {
        const val TYPE_DING_PAN = 4096
        const val TYPE_TE_KAN = 65537
    }
}
