/*
 * Turns quote-service responses into cleaned lists of bars, delivered as RxJava Observables. Each
 * list loader calls one quoteService endpoint. On a successful result it drops null bars, usually
 * normalizes the list and divides volumes by 100; the HFQ variants also tag each bar with the HFQ
 * type, and an unsuccessful result becomes an error. For individual symbols, the two loaders that
 * branch on quotation type also zip in trade rows from tradeService and copy each row's bs value
 * onto the bar at the same index. Every change is made in place on the list the service returned.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.util.QuoteDataUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Has no fields; every member is static, and each call works only on the response it receives.
 */
public class QuoteHistoryLoader {

    /**
     * Scales each bar of a list in place; a null list is skipped, and the single-bar overload
     * skips null elements.
     */
    private static void scaleVolume(List<QuoteData> list) {
        if (list != null) {
            for (QuoteData it : list) {
                scaleVolume(it);
            }
        }
    }

    /**
     * Divides one bar's volume by 100 in place, so 25000 becomes 250, and ignores a null bar.
     * Because the change is in place, scaling the same list twice would divide by 10000, so each
     * loader applies it at most once per bar.
     */
    private static void scaleVolume(QuoteData it) {
        if (it != null) {
            it.volume /= 100.0;
        }
    }

    /**
     * @param symbol 商品ID
     */
    public static Observable<List<QuoteData>> loadQuotes(final String type, final String symbol) {
        // Requests 250 bars for symbol and type through getQuotes. On success it removes null
        // bars, normalizes and scales; otherwise it errors through errorResult. A successful
        // result with null data is emitted as null, since both the cleanup guard and scaleVolume
        // skip it.
        return ApiClient.quoteService().getQuotes(symbol, 250, type)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                        if (result.isSuccess()) {
                            // 移除空元素
                            if(result.data!=null) {
                                // Removing nulls first keeps normalize and the per-bar steps from
                                // meeting a null element; removeAll edits the response list
                                // itself.
                                result.data.removeAll(Collections.singleton(null));
                                QuoteDataUtils.normalize(result.data);
                            }
                            scaleVolume(result.data);
                            return Observable.just(result.data);
                        } else {
                            return errorResult();
                        }
                    }
                });
    }

    /**
     * @param symbol   商品ID
     * @param date     日期
     */
    public static Observable<List<QuoteData>> loadQuotesForDate(final String symbol,
                                                                final DateTime date,  boolean fallbackOnError) {
        // Joda's default toString yields an ISO-8601 timestamp, which becomes the first argument
        // of both service calls below.
        String dateString = date.toString();
        // Individual symbols also need trade rows, so they take the two-request zipped path; every
        // other type uses one HFQ request.
        if (QuotationTypeResolver.resolve(symbol) == QuotationType.INDIVIDUAL) {
            Observable<Result<List<QuoteData>>> quoteDataList = ApiClient.quoteService().getHfqQuotes(dateString, 250, symbol);
            Observable<Result<List<HashMap<String, String>>>> transDataList = ApiClient.tradeService().getTransData(dateString, 250, symbol)
                    .onErrorReturn(new Func1<Throwable, Result<List<HashMap<String, String>>>>() {
                        @Override
                        public Result<List<HashMap<String, String>>> call(Throwable throwable) {
                            // With fallbackOnError the error is logged and replaced by a result
                            // with code 500 and the error's message, so the zip still runs and the
                            // acceptance check below decides the outcome. Without it the error is
                            // rethrown and fails the whole zip.
                            if (fallbackOnError) {
                                ThrowableExtension.printStackTrace(throwable);
                                Result<List<HashMap<String, String>>> defaultValue = new Result<>();
                                defaultValue.code = 500;
                                defaultValue.message = throwable.getMessage();
                                return defaultValue;
                            } else {
                                throw Exceptions.propagate(throwable);
                            }
                        }
                    });

            // zip pairs one emission from each request; an error from the quote request is not
            // caught here and ends the stream.
            return Observable.zip(quoteDataList, transDataList, new Func2<Result<List<QuoteData>>, Result<List<HashMap<String, String>>>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(Result<List<QuoteData>> quoteResult, Result<List<HashMap<String, String>>> transResult) {
                    if(quoteResult.data!=null) {
                        quoteResult.data.removeAll(Collections.singleton(null));
                        QuoteDataUtils.normalize(quoteResult.data);
                    }
                    // Accepts the quotes when the quote request succeeded and either the trade
                    // request succeeded or there are no bars, or the first bar falls on the same
                    // calendar day as date. The date-only comparator ignores time of day. For
                    // example, if quotes succeed but trades fail, a first bar on date's day is
                    // accepted without trade bs values, while a first bar on an earlier day raises
                    // an error.
                    if (quoteResult.isSuccess() && (transResult.isSuccess() || quoteResult.data == null || quoteResult.data.isEmpty() || DateTimeComparator.getDateOnlyInstance().compare(quoteResult.data.get(0).tradeDate, date) == 0)) {
                        List<QuoteData> quoteList = quoteResult.data;
                        List<HashMap<String, String>> transList = transResult.data;
                        if (quoteList != null) {     //合并数据
                            // Trade rows are matched to bars by index. Bars past the end of the
                            // trade list, or all bars when it is null, keep their own bs. Every
                            // bar is marked HFQ and volume-scaled whenever the quote list is non-null.
                            for (int i = 0; i < quoteList.size(); i++) {
                                if (transList != null && i < transList.size()) {
                                    quoteList.get(i).bs = transList.get(i).get("bs");
                                }
                                quoteList.get(i).fqType = FQType.HFQ.getValue();
                                scaleVolume(quoteList.get(i));
                            }
                        }
                        return quoteList;
                    } else {
                        // Throwing inside the zip function reaches subscribers as onError;
                        // propagate wraps the checked Exception in a RuntimeException.
                        throw Exceptions.propagate(new Exception());
                    }
                }
            });
        } else {
            // Non-individual symbols skip trade data. Cleanup, normalization, HFQ tagging and
            // scaling all sit inside the null check, so null data is emitted untouched.
            return ApiClient.quoteService().getHfqQuotes(dateString, 250, symbol)
                    .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                            if (result.isSuccess()) {
                                if(result.data!=null) {
                                    result.data.removeAll(Collections.singleton(null));
                                    QuoteDataUtils.normalize(result.data);
                                    for (QuoteData it : result.data) {
                                        it.fqType = FQType.HFQ.getValue();
                                        scaleVolume(it);
                                    }
                                }
                                return Observable.just(result.data);
                            } else {
                                return errorResult();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches 250 bars through getRawQuotes and runs the same cleanup, normalization and scaling
     * as loadQuotes; fqType is left as the response set it.
     */
    public static Observable<List<QuoteData>> loadHfqQuotes(final String type, final String symbol) {
        return ApiClient.quoteService().getRawQuotes(symbol, 250, type)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                        if (result.isSuccess()) {
                            if(result.data!=null) {
                                result.data.removeAll(Collections.singleton(null));
                                QuoteDataUtils.normalize(result.data);
                            }
                            scaleVolume(result.data);
                            return Observable.just(result.data);
                        } else {
                            return errorResult();
                        }
                    }
                });
    }

    /**
     * Same pipeline as loadHfqQuotes, with the caller's bar count passed through unchecked.
     */
    public static Observable<List<QuoteData>> loadRawQuotesWithCount(final String type, String symbol, int count) {
        return ApiClient.quoteService().getRawQuotes(symbol, count, type).flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
            @Override
            public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                if (result.isSuccess()) {
                    if(result.data!=null) {
                        result.data.removeAll(Collections.singleton(null));
                        QuoteDataUtils.normalize(result.data);
                    }
                    scaleVolume(result.data);
                    return Observable.just(result.data);
                } else {
                    return errorResult();
                }
            }
        });
    }

    /**
     * Fetches 250 bars through getHfqRawQuotes. After null removal and normalization, each bar is
     * tagged HFQ and scaled in one pass, all inside the null check.
     */
    public static Observable<List<QuoteData>> loadRawQuotes(final String type, final String symbol) {
        return ApiClient.quoteService().getHfqRawQuotes(symbol, 250, type)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                        if (result.isSuccess()) {
                            if(result.data!=null) {
                                result.data.removeAll(Collections.singleton(null));
                                QuoteDataUtils.normalize(result.data);
                                for (QuoteData it : result.data) {
                                    it.fqType = FQType.HFQ.getValue();
                                    scaleVolume(it);
                                }
                            }
                            return Observable.just(result.data);
                        } else {
                            return errorResult();
                        }
                    }
                });
    }

    /**
     * Count-taking form of loadRawQuotes, using the same endpoint and the same per-bar HFQ tagging
     * and scaling.
     */
    public static Observable<List<QuoteData>> loadHfqQuotesWithCount(final String type, String symbol, int count) {
        return ApiClient.quoteService().getHfqRawQuotes(symbol, count, type).flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
            @Override
            public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                if (result.isSuccess()) {
                    if(result.data!=null) {
                        result.data.removeAll(Collections.singleton(null));
                        QuoteDataUtils.normalize(result.data);
                        for (QuoteData it : result.data) {
                            it.fqType = FQType.HFQ.getValue();
                            scaleVolume(it);
                        }
                    }
                    return Observable.just(result.data);
                } else {
                    return errorResult();
                }
            }
        });
    }

    /**
     * Fetches 250 bars through getTypedQuotes and applies the shared cleanup, normalization and
     * scaling without touching fqType.
     */
    public static Observable<List<QuoteData>> loadTypedQuotes(final String type, final String symbol) {
        return ApiClient.quoteService().getTypedQuotes(symbol, 250, type)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                        if (result.isSuccess()) {
                            if(result.data!=null) {
                                result.data.removeAll(Collections.singleton(null));
                                QuoteDataUtils.normalize(result.data);
                            }
                            scaleVolume(result.data);
                            return Observable.just(result.data);
                        } else {
                            return errorResult();
                        }
                    }
                });
    }


    /**
     * Count-taking form of loadTypedQuotes, with the same steps.
     */
    public static Observable<List<QuoteData>> loadTypedQuotesWithCount(final String type, String symbol, int count) {
        return ApiClient.quoteService().getTypedQuotes(symbol, count, type).flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
            @Override
            public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                if (result.isSuccess()) {
                    if(result.data!=null) {
                        result.data.removeAll(Collections.singleton(null));
                        QuoteDataUtils.normalize(result.data);
                    }
                    scaleVolume(result.data);
                    return Observable.just(result.data);
                } else {
                    return errorResult();
                }
            }
        });
    }

    /**
     * Fetches 250 bars through getHfqTypedQuotes and scales and tags each bar HFQ. The two steps
     * change different fields, so their order inside the loop does not affect the result.
     */
    public static Observable<List<QuoteData>> loadHfqTypedQuotes(final String type, final String symbol) {
        return ApiClient.quoteService().getHfqTypedQuotes(symbol, 250, type)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                        if (result.isSuccess()) {
                            if(result.data!=null) {
                                result.data.removeAll(Collections.singleton(null));
                                QuoteDataUtils.normalize(result.data);
                                for (QuoteData it : result.data) {
                                    scaleVolume(it);
                                    it.fqType = FQType.HFQ.getValue();
                                }
                            }
                            return Observable.just(result.data);
                        } else {
                            return errorResult();
                        }
                    }
                });
    }

    /**
     * Count-taking form of loadHfqTypedQuotes, with identical per-bar steps.
     */
    public static Observable<List<QuoteData>> loadHfqTypedQuotesWithCount(final  String type, final String symbol, final int count) {
        return ApiClient.quoteService().getHfqTypedQuotes(symbol, count, type).flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
            @Override
            public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                if (result.isSuccess()) {
                    if(result.data!=null) {
                        result.data.removeAll(Collections.singleton(null));
                        QuoteDataUtils.normalize(result.data);
                        for (QuoteData it : result.data) {
                            scaleVolume(it);
                            it.fqType = FQType.HFQ.getValue();
                        }
                    }
                    return Observable.just(result.data);
                } else {
                    return errorResult();
                }
            }
        });
    }

    /**
     * Emits one map of quote info for symbol, and request errors never reach the subscriber. A
     * failure is swapped for a fresh Result that goes through the same check, and any result that
     * isn't successful or has no rows yields an empty map.
     */
    public static Observable<HashMap<String, String>> loadQuoteInfo(String symbol) {
        return ApiClient.quoteService().getQuoteInfo(symbol).onErrorReturn(new Func1<Throwable, Result<List<HashMap<String, String>>>>() {
            @Override
            public Result<List<HashMap<String, String>>> call(Throwable throwable) {
                return new Result<>();
            }
        }).flatMap(new Func1<Result<List<HashMap<String, String>>>, Observable<HashMap<String, String>>>() {
            @Override
            public Observable<HashMap<String, String>> call(Result<List<HashMap<String, String>>> result) {
                if (result.isSuccess() && result.data != null && !result.data.isEmpty()) {
                    // Only the first row is used; any later rows are dropped.
                    return Observable.just(result.data.get(0));
                } else {
                    return Observable.just(new HashMap<String, String>());
                }
            }
        });
    }

    /**
     * Fetches count bars through getQuotes and only scales them. With no null removal or
     * normalization, null elements stay in the emitted list; scaleVolume just skips them.
     */
    public static Observable<List<QuoteData>> loadQuotesWithCount(final String type, final int count, final String symbol) {
        return ApiClient.quoteService().getQuotes(symbol, count, type)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                        if (result.isSuccess()) {
                            scaleVolume(result.data);
                            return Observable.just(result.data);
                        } else {
                            return errorResult();
                        }
                    }
                });
    }

    /**
     * Like loadQuotesForDate, but it takes a caller-chosen limit, passes type in the first
     * argument slot of both requests and has no trade fallback, so an error from either request
     * ends the zip.
     */
    public static Observable<List<QuoteData>> loadIndividualQuotes(final String symbol, final int limit, final String type) {
        if (QuotationTypeResolver.resolve(symbol) == QuotationType.INDIVIDUAL) {
            Observable<Result<List<QuoteData>>> quoteDataList = ApiClient.quoteService().getHfqQuotes(type, limit, symbol);
            Observable<Result<List<HashMap<String, String>>>> transDataList = ApiClient.tradeService().getTransData(type, limit, symbol);

            return Observable.zip(quoteDataList, transDataList, new Func2<Result<List<QuoteData>>, Result<List<HashMap<String, String>>>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(Result<List<QuoteData>> quoteRes, Result<List<HashMap<String, String>>> transRes) {

                    // Both results must succeed, and bars are merged only when both data lists are
                    // non-null. If either is null, the quote data is returned as received: nulls
                    // kept, no HFQ tag and no scaling.
                    if (quoteRes.isSuccess() && transRes.isSuccess()) {
                        if (quoteRes.data != null && transRes.data != null) {     //合并数据
                            // Null bars are removed before indexing, so a trade row pairs with the
                            // i-th non-null bar, not the i-th bar sent. normalize is not called on
                            // this path.
                            quoteRes.data.removeAll(Collections.singleton(null));
                            for (int i = 0; i < quoteRes.data.size(); i++) {
                                // For example, with 3 bars and 2 trade rows, bars 0 and 1 take bs
                                // from rows 0 and 1, and bar 2 keeps its own bs.
                                if (i < transRes.data.size()) {
                                    quoteRes.data.get(i).bs = transRes.data.get(i).get("bs");
                                }
                                quoteRes.data.get(i).fqType = FQType.HFQ.getValue();
                                scaleVolume(quoteRes.data.get(i));
                            }
                        }
                        return quoteRes.data;
                    } else {
                        throw Exceptions.propagate(new Exception());
                    }
                }
            });
        } else {
            // Non-individual symbols make one HFQ request: nulls are removed, then each bar is
            // scaled and tagged HFQ, without normalization.
            return ApiClient.quoteService().getHfqQuotes(type, limit, symbol)
                    .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(Result<List<QuoteData>> result) {
                            if (result.isSuccess()) {
                                if(result.data!=null) {
                                    result.data.removeAll(Collections.singleton(null));
                                    for (QuoteData it : result.data) {
                                        scaleVolume(it);
                                        it.fqType = FQType.HFQ.getValue();
                                    }
                                }
                                return Observable.just(result.data);
                            } else {
                                return errorResult();
                            }
                        }
                    });
        }
    }

    /**
     * Shared failure result for the list loaders: an Observable that errors at once with a
     * message-less Exception. Its raw type lets it be returned from any flatMap here, whatever
     * element type that flatMap declares.
     */
    private static Observable errorResult() {
        return Observable.error(new Exception());
    }

}
