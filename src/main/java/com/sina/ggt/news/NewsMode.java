/*
 * Loads one page of subject news for a market code and fills each item's display date before
 * passing the list on.
 */
package com.sina.ggt.news;

import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.utils.DateUtils;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;

public class NewsMode extends BaseNewsModel {
    @Override
    public Observable<List<StockNews>> loadNewsData(String marketCode, long lastId) {
        // A lastId of zero or below is sent as null instead of a number; a positive one is sent as
        // is.
        return HttpApiFactory.getNewStockApi().getSubjectsNewsList(marketCode, "com.sina.ggt", 0, pageCount, null, lastId > 0 ? lastId : null)
                .map(result -> {
                    // A null result becomes an empty list; otherwise each item's dateText is
                    // formatted from its publishTime, and the same list is returned.
                    if (result == null) {
                        return Collections.emptyList();
                    } else {
                        for (StockNews sn : result.data) {
                            sn.dateText = DateUtils.formatDateForRealTimeNewsContentWithDay(new DateTime(sn.publishTime));
                        }
                        return result.data;
                    }
                });
    }
}
