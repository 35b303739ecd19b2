/*
 * Callbacks the presenter uses to drive the screen: loading and error states, list and AH data
 * after a load, batched list and index refreshes, and a reset when the screen is hidden.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import com.nortevio.mvp.framework.view.MvpView
import com.lorneza.data.AhList
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData

interface FHSQuoteListView : MvpView {

    /**显示数据 */
    fun showSimapleListData(data: FHSQuoteListData?, isRefresh: Boolean)

    /**显示AH股*/
    fun showAhList(ahList: List<AhList.AhInfo>)

    /**
     *  显示空页面
     */
    fun showEmpty()

    /**
     *  显示加载中
     */
    fun showLoading()

    /**
     *  显示错误页面
     */
    fun showError()

    /**
     * 重置状态
     */
    fun resetViewState()

    /**
     * 刷新股票列表
     */
    fun refreshStockList()

    /**
     * 刷新顶部指数数据
     */
    fun refreshTopIndexes()
}
