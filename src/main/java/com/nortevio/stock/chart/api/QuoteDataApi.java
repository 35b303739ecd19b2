package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Bars of a symbol from the chart quote server (QuoteApi): today's minutes, or day bars up to a
 * date. A failed answer becomes an error.
 */
public class QuoteDataApi {
    /** minutes of one bar of the day line */
    private static final int DAY_SCALE = 240;
    private static final int DEFAULT_COUNT = 250;

    private static QuoteApi api() {
        return ApiClient.quoteRetrofit().create(QuoteApi.class);
    }

    private static Observable<List<QuoteData>> unwrap(Observable<Result<List<QuoteData>>> source) {
        return source.flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
            @Override
            public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                if (result == null || !result.isSuccess()) {
                    return Observable.error(new IllegalStateException(result == null ? "no answer" : result.message));
                }
                return Observable.just(result.data == null ? new ArrayList<QuoteData>() : result.data);
            }
        });
    }

    /** today's one-minute bars (as many as the market's day has) */
    public static Observable<List<QuoteData>> fetchQuotes(CategoryInfo info) {
        return unwrap(api().fetchQuotes(info.id, 1, info.getDaySize()));
    }

    public static Observable<List<QuoteData>> quotesOnDate(String date, CategoryInfo info) {
        return quotesOnDate(date, info, DEFAULT_COUNT);
    }

    /** up to count day bars, none after the given date */
    public static Observable<List<QuoteData>> quotesOnDate(final String date, CategoryInfo info, int count) {
        return unwrap(api().fetchQuotes(info.id, DAY_SCALE, count)).map(new Func1<List<QuoteData>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> quotes) {
                DateTime end = DateTime.parse(date).withTimeAtStartOfDay().plusDays(1);
                List<QuoteData> result = new ArrayList<>();
                for (QuoteData q : quotes) {
                    if (q.tradeDate != null && q.tradeDate.isBefore(end)) result.add(q);
                }
                return result;
            }
        });
    }
}
