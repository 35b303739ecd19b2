package com.nortevio.stock.chart.data;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.QuoteDataUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Week bars (k1w), joined from the day bars of the same adjustment. The day line reaches as far
 * back as the weeks can, so a HISTORY query has nothing to add.
 */
public class WeeklyKLoader {

    private ChartDataManager manager;

    public WeeklyKLoader(ChartDataManager manager) {
        this.manager = manager;
    }

    public Observable<QuoteDataList> fetchQuoteDataList(CategoryInfo category, LineType type, QueryType queryType, final FQType fqType) {
        if (queryType == QueryType.HISTORY) {
            return Observable.just(manager.toQuoteDataList(new ArrayList<QuoteData>()));
        }
        return manager.getKLines(LineType.k1d, fqType).map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> daily) {
                return manager.toQuoteDataList(QuoteDataUtils.weeklyList(daily));
            }
        });
    }
}
