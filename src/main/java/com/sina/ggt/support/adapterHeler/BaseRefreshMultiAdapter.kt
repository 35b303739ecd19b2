/*
 * Multi-type list adapter whose setData replaces all rows while reload is true and appends them
 * otherwise. Both replacing and appending clear reload, so callers set it back to true before a
 * fresh load. Each append also marks load-more as complete.
 */
package com.sina.ggt.support.adapterHeler

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseRefreshMultiAdapter<T : MultiItemEntity, K : BaseViewHolder> : BaseMultiItemQuickAdapter<T, K>(null) {

    /**
     * 为 true 时下一次 setData 替换全部数据
     */
    var reload = true

    init {
        setLoadMoreView(NBLoadMoreView())
    }

    protected fun isReload(): Boolean {
        return reload
    }

    override fun setNewData(list: List<T>?) {
        super.setNewData(list)
        reload = false
    }

    fun setData(data: List<T>) {
        if (isReload()) {
            setNewData(data)
        } else {
            addData(data)
        }
    }

    override fun addData(newData: Collection<T>) {
        super.addData(newData)
        loadMoreComplete()
        reload = false
    }

    fun hasData(): Boolean {
        return data != null && !data.isEmpty()
    }
}
