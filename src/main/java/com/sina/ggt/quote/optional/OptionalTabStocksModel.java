package com.sina.ggt.quote.optional;

import android.content.Context;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;

import java.util.List;

import rx.Observable;

/**
 * The watchlist of one group (OptionalStockDataManager.StockDataType.dataType), read from and written to the
 * stored list kept by OptionalStockDataManager.
 */
public class OptionalTabStocksModel extends RxModel {

    /**
     * The stored stocks of the group; an unknown type gives the whole list. Read when subscribed.
     */
    public Observable<List<Stock>> fetStockDatas(final String dataType) {
        return Observable.defer(() -> Observable.just(OptionalStockDataManager.getOptionalStockDataList(typeOf(dataType))));
    }

    /**
     * Stores the edited list as the whole watchlist (stocks left out of it are deleted).
     */
    public void updateStockData(Context context, List<Stock> stocks) {
        OptionalStockDataManager.resetOptionStockDataList(stocks);
    }

    private static OptionalStockDataManager.StockDataType typeOf(String dataType) {
        for (OptionalStockDataManager.StockDataType type : OptionalStockDataManager.StockDataType.values()) {
            if (TextUtils.equals(type.dataType, dataType)) {
                return type;
            }
        }
        return OptionalStockDataManager.StockDataType.ALL;
    }
}
