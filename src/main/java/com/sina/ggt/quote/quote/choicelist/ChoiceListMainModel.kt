/*
 * Wraps network calls for choice-list data: each method returns an rx Observable from an API
 * obtained through HttpApiFactory and does no processing of its own. Callers subscribe and handle
 * the Result wrappers.
 */
package com.sina.ggt.quote.quote.choicelist

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.ListDataResult
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SearchHotStock
import com.sina.ggt.httpprovider.data.SelectTopic
import rx.Observable

class ChoiceListMainModel : RxModel() {
    fun getChoiceMainSubject(platformId: Int): Observable<Result<List<ChoiceMainSubject>>> {
        return HttpApiFactory.getXltgStockApi().getChoiceSubjects(platformId)
    }

    fun getSelectModelSubject(): Observable<Result<MutableList<SelectTopic>>> {
        // The topic key is fixed, so this always requests the same topic list.
        return HttpApiFactory.getNewStockApi().getSelectTopic("xlgg.special")
    }

    fun getSelectMainSubject(type: String): Observable<Result<MutableMap<Int, ArrayList<ChoiceMainSubject.SelectStock>>>> {
        return HttpApiFactory.getNewStockApi().getSubjectStock(type)
    }

    fun getCFDSelectMainSubject(): Observable<Result<ListDataResult<SearchHotStock>>> {
        // All query arguments are constants, so every call asks for the same sorted list of at
        // most the given page size.
        return HttpApiFactory.getNewStockApi().getHotStockList("DESC", "sort", 0, 20, "CJHY", "STAY")

    }

}
