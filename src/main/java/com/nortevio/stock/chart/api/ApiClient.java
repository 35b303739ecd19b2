/*
 * Builds the chart library's HTTP service proxies lazily and keeps them for the life of the
 * process. Every getter is static and synchronized, so one class-wide lock guards the first build.
 * The quote-server services are each created once on a shared Retrofit, and that Retrofit is
 * itself built on first use. Both Retrofits read and write Joda DateTime values through a custom
 * Gson. Bar times arrive either as epoch milliseconds or as text with a space between date and
 * time.
 */
package com.nortevio.stock.chart.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.nortevio.retrofit2.RetrofitBuilder;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import org.joda.time.DateTime;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The chart library's HTTP services, each built once on its server's Retrofit: the chart quote
 * server (K-line bars, adjusted bars, quote info, trade data) and the Sina open API. Bar times are
 * read as epoch milliseconds or ISO text.
 */
public class ApiClient {
    /** the chart quote server */
    static final String QUOTE_BASE_URL = "http://quote.example/";
    /** the Sina open API (amounts, big orders) */
    static final String SINA_BASE_URL = "http://touzi.sina.com.cn/";

    /** K-line bars of a symbol: plain, raw, typed and their backward-adjusted (HFQ) variants. */
    public interface QuoteService {
        @GET("kline/quotes")
        Observable<Result<List<QuoteData>>> getQuotes(@Query("symbol") String symbol, @Query("count") int count, @Query("type") String type);

        @GET("kline/quotes/raw")
        Observable<Result<List<QuoteData>>> getRawQuotes(@Query("symbol") String symbol, @Query("count") int count, @Query("type") String type);

        @GET("kline/quotes/typed")
        Observable<Result<List<QuoteData>>> getTypedQuotes(@Query("symbol") String symbol, @Query("count") int count, @Query("type") String type);

        /**
         * Unlike the other bar queries, this one takes a date as its first parameter and has no
         * type parameter.
         */
        @GET("kline/hfq")
        Observable<Result<List<QuoteData>>> getHfqQuotes(@Query("date") String date, @Query("count") int count, @Query("symbol") String symbol);

        @GET("kline/hfq/raw")
        Observable<Result<List<QuoteData>>> getHfqRawQuotes(@Query("symbol") String symbol, @Query("count") int count, @Query("type") String type);

        @GET("kline/hfq/typed")
        Observable<Result<List<QuoteData>>> getHfqTypedQuotes(@Query("symbol") String symbol, @Query("count") int count, @Query("type") String type);

        @GET("kline/info")
        Observable<Result<List<HashMap<String, String>>>> getQuoteInfo(@Query("symbol") String symbol);
    }

    /** Trading data (e.g. buy/sell flags) per day of a symbol. */
    public interface TradeService {
        @GET("trade/trans")
        Observable<Result<List<HashMap<String, String>>>> getTransData(@Query("date") String date, @Query("count") int count, @Query("symbol") String symbol);
    }

    /** Minute K-line bars of a symbol. */
    public interface CategoryApi {
        @GET("kline/category")
        Observable<Result<List<QuoteData>>> categoryQuotes(@Query("symbol") String symbol, @Query("minutes") int minutes, @Query("count") int count);
    }

    /**
     * Each field stays null until its getter first runs, and only the static synchronized methods
     * read or assign them.
     */
    private static Retrofit quoteRetrofit;
    private static Retrofit sinaRetrofit;
    private static QuoteService quoteService;
    private static TradeService tradeService;
    private static CategoryApi categoryApi;

    /**
     * Builds a new Gson on every call, but only the two Retrofit builds call it, each once.
     */
    private static Gson gson() {
        return new GsonBuilder().registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
            @Override
            public void write(JsonWriter out, DateTime value) throws IOException {
                // Times are written as epoch milliseconds, the same form that read accepts as a
                // number.
                if (value == null) out.nullValue(); else out.value(value.getMillis());
            }

            @Override
            public DateTime read(JsonReader in) throws IOException {
                // A JSON null must be consumed with nextNull before returning null, or the reader
                // would stay stuck on that token.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // A number is taken as epoch milliseconds in the default time zone; for example, 0
                // becomes the start of 1970 UTC.
                if (in.peek() == JsonToken.NUMBER) {
                    return new DateTime(in.nextLong());
                }
                // Text in the form yyyy-MM-dd HH:mm:ss has its space turned into T so that it
                // parses as ISO 8601; text that is still not ISO makes parse throw, and the
                // conversion fails.
                return DateTime.parse(in.nextString().replace(' ', 'T'));
            }
        }).create();
    }

    static synchronized Retrofit quoteRetrofit() {
        // Only the first caller builds it, and the later callers get the same instance and
        // converter.
        if (quoteRetrofit == null) {
            quoteRetrofit = new RetrofitBuilder().baseUrl(QUOTE_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson())).build();
        }
        return quoteRetrofit;
    }

    public static synchronized QuoteService quoteService() {
        // Created once on the quote Retrofit; later calls return the same proxy.
        if (quoteService == null) quoteService = quoteRetrofit().create(QuoteService.class);
        return quoteService;
    }

    public static synchronized TradeService tradeService() {
        if (tradeService == null) tradeService = quoteRetrofit().create(TradeService.class);
        return tradeService;
    }

    /**
     * Also on the quote server, and like the other getters, created once.
     */
    public static synchronized CategoryApi getApi() {
        if (categoryApi == null) categoryApi = quoteRetrofit().create(CategoryApi.class);
        return categoryApi;
    }

    /**
     * The Sina Retrofit is built on first use, but a new proxy of the given interface is created
     * on every call.
     */
    static synchronized <T> T sinaService(Class<T> service) {
        if (sinaRetrofit == null) {
            sinaRetrofit = new RetrofitBuilder().baseUrl(SINA_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson())).build();
        }
        return sinaRetrofit.create(service);
    }
}
