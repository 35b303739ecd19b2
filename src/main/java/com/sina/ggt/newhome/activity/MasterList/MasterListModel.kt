/*
 * Thin data layer for the master list screen: each method hands back the master list API's
 * Observable unchanged, and the presenter adds main-thread delivery and lifecycle binding.
 */
package com.sina.ggt.newhome.activity.MasterList

import com.nortevio.mvp.framework.model.Model2
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.MasterListBean
import com.sina.ggt.httpprovider.data.MasterRankListBean
import com.sina.ggt.httpprovider.data.Result
import rx.Observable

class MasterListModel : Model2 {

    fun getMasterRankList(): Observable<Result<List<MasterRankListBean>>> {
        return HttpApiFactory.getMasterListApi().queryMasterRankList()
    }

    fun getMasterList(): Observable<Result<List<MasterListBean>>> {
        return HttpApiFactory.getMasterListApi().queryMasterList()
    }

    /**
     * teacherId is passed through as given; the presenter interprets the Result's code and
     * errorMessage.
     */
    fun subcriMaster(teacherId:String): Observable<Result<String>> {
        return HttpApiFactory.getMasterListApi().subcriMaster(teacherId)
    }

    fun unSubcriMaster(teacherId:String): Observable<Result<String>> {
        return HttpApiFactory.getMasterListApi().unSubcriMaster(teacherId)
    }

}
