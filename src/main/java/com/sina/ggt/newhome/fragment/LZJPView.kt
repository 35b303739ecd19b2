/*
 * Contract for the column list view: list display plus one callback to refresh a single row's hit
 * count.
 */
package com.sina.ggt.newhome.fragment

import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.support.fragment.IListView

interface LZJPView : IListView<MultiEntityWrapper<StockNews>> {
    fun updateHitCount(position: Int, hitCount: Long)
}
