/*
 * Fetches the choice list for one market from the quote API by passing that market's type code. It
 * delivers the result on the Android main thread, so subscribers can update views directly.
 */
package com.sina.ggt.quote.quote.choicelist

import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.lorneza.data.result.FdResult
import com.lorneza.data.result.JXResult
import com.lorneza.httpprovider.ServiceFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class ChoiceListModel : RxModel() {

    fun getChoiceList(marketType: MarketType): Observable<FdResult<JXResult<Stock>>> {
        return ServiceFactory.getQuoteApi().getChoiceList(marketType.getType())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
