/*
 * Callbacks the presenter drives: show or hide the rank list, show the recommend list, and refresh
 * after a subscription change succeeds.
 */
package com.sina.ggt.newhome.activity.MasterList

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.MasterListBean
import com.sina.ggt.httpprovider.data.MasterRankListBean

interface MasterListView : MvpView{

    fun showMasterRanList(rankList: List<MasterRankListBean>)

    fun hideMasterList()

    fun showMasterList(masterList: List<MasterListBean>)

    fun refreshData()
}
