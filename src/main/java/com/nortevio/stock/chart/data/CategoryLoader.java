/*
 * Fetches bars for one category from ApiClient and turns them into the manager's QuoteDataList. A
 * NORMAL query requests up to 1000 bars at the line type's interval and prepares them on their
 * own. A FUTURE query requests only enough bars to cover the time since the last cached bar and
 * prepares them against that cache. Any other query type yields an empty list. A second map step
 * marks the newest bar as a live-quote bar before wrapping.
 */
package com.nortevio.stock.chart.data;

import com.nortevio.stock.chart.api.ApiClient;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.util.QuoteDataUtils;

import java.util.List;

import org.joda.time.Minutes;

import rx.Observable;
import rx.functions.Func1;

public class CategoryLoader {

    private ChartDataManager chartModel;

    public CategoryLoader(ChartDataManager chartModel) {
        this.chartModel = chartModel;
    }

    protected Observable<QuoteDataList> loadCategory(CategoryInfo category, final LineType lineType, final QueryType queryType) {
        Observable<Result<List<QuoteData>>> job = null;
        if (queryType == QueryType.NORMAL) {
            job = ApiClient.getApi().categoryQuotes(category.id, lineType.minutesOfAdjacentData, 1000).map(new Func1<Result<List<QuoteData>>, Result<List<QuoteData>>>() {
                @Override
                public Result<List<QuoteData>> call(Result<List<QuoteData>> result) {
                    return handleResult(result);
                }

                public Result<List<QuoteData>> handleResult(Result<List<QuoteData>> result) {
                    if (result != null && result.data != null && !result.data.isEmpty()) {
                        QuoteDataUtils.prepareQuotes(result.data, null, QueryType.NORMAL);
                    }
                    return result;
                }
            });
        } else if (queryType == QueryType.FUTURE) {
            // Minutes from the last cached BFQ bar's time up to now.
            int minutes = Minutes.minutesBetween(chartModel.currentTime(lineType, FQType.BFQ), chartModel.currentTime()).getMinutes();
            // Example: a 5-minute interval and 23 minutes elapsed give 23/5+1 = 5 bars; the max
            // keeps at least 1 even when the difference is zero or negative.
            int count = Math.max(minutes / lineType.minutesOfAdjacentData + 1, 1);
            job = ApiClient.getApi().categoryQuotes(category.id, lineType.minutesOfAdjacentData, count).map(new Func1<Result<List<QuoteData>>, Result<List<QuoteData>>>() {
                @Override
                public Result<List<QuoteData>> call(Result<List<QuoteData>> result) {
                    return handleResult(result);
                }

                public Result<List<QuoteData>> handleResult(Result<List<QuoteData>> result) {
                    if (result != null && result.data != null && !result.data.isEmpty()) {
                        QuoteDataUtils.prepareQuotes(result.data, chartModel.getCachedQuotes(lineType, FQType.BFQ), QueryType.FUTURE);
                    }
                    return result;
                }
            });
        }

        if (job != null) {
            return job.map(new Func1<Result<List<QuoteData>>, QuoteDataList>() {
                @Override
                public QuoteDataList call(Result<List<QuoteData>> listResult) {
                    return handleResult(listResult);
                }

                public QuoteDataList handleResult(Result<List<QuoteData>> result) {
                    // Null data becomes the manager's empty list rather than null.
                    if (result.data == null) {
                        return chartModel.createEmptyList();
                    }
                    if (result.data.size() > 0) {
                        QuoteData quoteData = result.data.get(result.data.size() - 1);
                        // Only the last bar is flagged, in place, as a live-quote price.
                        quoteData.quotePrice = true;
                    }
                    return chartModel.toQuoteDataList(result.data);
                }
            });
        } else {
            return Observable.just(chartModel.createEmptyList());
        }
    }

}
