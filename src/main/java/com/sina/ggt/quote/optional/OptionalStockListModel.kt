/*
 * Supplies the optional-stock list screen with its data sources: the saved stock list for every
 * type, wrapped as an Observable; the bottom-of-list data fetched through the new stock API; and a
 * fixed set of six market index entries built in code. The companion list is the only shared
 * state, and it is replaced on each build.
 */
package com.sina.ggt.quote.optional

import com.nortevio.mvp.framework.model.RxModel
import com.lorneza.data.Stock
import com.lorneza.data.result.FdResult
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.FutureIndexData
import com.sina.ggt.httpprovider.data.ListDataResult
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FhsIndexData
import rx.Observable

class OptionalStockListModel : RxModel() {

    /**
     * 获取全部类型的自选股列表
     */
    fun fetStockDatas(): Observable<List<Stock>> {
        // Asks OptionalStockDataManager for the ALL type, wraps the result with RxModel's
        // asObservable, and casts it to Observable<List<Stock>>.
        return asObservable(OptionalStockDataManager.getOptionalStockDataList(OptionalStockDataManager.StockDataType.ALL)) as Observable<List<Stock>>
    }

    /**
     * 获取自选股列表底部的数据
     */
    val optionBottomStock: Observable<FdResult<ListDataResult<FutureIndexData>>>
        get() = HttpApiFactory.getNewStockApi().optionalBottomStockList

    /**
     * Each read calls getIndexList again, so callers get a newly built list of six new
     * FhsIndexData objects every time.
     */
    val index: List<FhsIndexData>
        get() = getIndexList()

    companion object {

        // Shared by all instances through the companion object, and reassigned rather than kept
        // between builds.
        private var stockList = ArrayList<FhsIndexData>()

        // Rebuilds the fixed list of indices on every call
        fun getIndexList(): List<FhsIndexData> {
            // A new ArrayList replaces the old one instead of appending to it, so repeated calls
            // never duplicate entries and never change a list returned earlier.
            stockList = ArrayList()

            val fdIndexDataSH = FhsIndexData()
            fdIndexDataSH.code = "000001"
            fdIndexDataSH.name = "上证指数"
            fdIndexDataSH.market = "SH"
            fdIndexDataSH.exchange = "SHA"
            stockList.add(fdIndexDataSH)

            val fdIndexDataSZCZ = FhsIndexData()
            fdIndexDataSZCZ.code = "399001"
            fdIndexDataSZCZ.name = "深证成指"
            fdIndexDataSZCZ.market = "SZ"
            fdIndexDataSZCZ.exchange = "SZA"
            stockList.add(fdIndexDataSZCZ)

            val fdIndexDataSZ = FhsIndexData()
            fdIndexDataSZ.code = "399006"
            fdIndexDataSZ.name = "创业板指"
            fdIndexDataSZ.market = "SZ"
            fdIndexDataSZ.exchange = "SZA"
            stockList.add(fdIndexDataSZ)

            // Entries are added in display order: two Shenzhen and one Shanghai index, then Hong
            // Kong, then the two US indices.
            val fdIndexDataHK = FhsIndexData()
            fdIndexDataHK.code = "HSI"
            fdIndexDataHK.name = "恒生指数"
            fdIndexDataHK.market = "HKINDEX"
            fdIndexDataHK.exchange = "HKEX"
            stockList.add(fdIndexDataHK)

            val fdIndexDataDJI = FhsIndexData()
            fdIndexDataDJI.code = "DJI"
            fdIndexDataDJI.name = "道琼斯"
            fdIndexDataDJI.exchange = "US"
            fdIndexDataDJI.market = "USINDEX"
            stockList.add(fdIndexDataDJI)

            val fdIndexDataINDEX = FhsIndexData()
            fdIndexDataINDEX.code = "INX"
            fdIndexDataINDEX.name = "标普500"
            fdIndexDataINDEX.exchange = "US"
            fdIndexDataINDEX.market = "USINDEX"
            stockList.add(fdIndexDataINDEX)
            return stockList
        }
    }
}
