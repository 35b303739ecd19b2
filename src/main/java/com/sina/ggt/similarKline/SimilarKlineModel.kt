/*
 * Wraps the similar K-line search: the security code goes into a one-entry request map under the
 * key SecurityCode, and results are observed on the Android main thread.
 */
package com.sina.ggt.similarKline

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.simk.SimKlineResult
import rx.android.schedulers.AndroidSchedulers
import rx.Observable

class SimilarKlineModel : RxModel() {
    fun searchSimilarKline(code: String): Observable<SimKlineResult> {
        val map = mapOf("SecurityCode" to code)
        return HttpApiFactory.getSimKlineApi()
                .searchSimilarKline(map)
                .observeOn(AndroidSchedulers.mainThread())
    }
}
