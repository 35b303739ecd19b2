/*
 * Caches one Retrofit-generated proxy per remote API interface in static fields. Each getter
 * builds its proxy on first use by asking RetrofitFactory for a Retrofit bound to one ServerType
 * and calling create with the interface class. Later calls return that same object. init hands a
 * ParameterGetter to RetrofitFactory. clear drops a subset of the cached proxies so that their
 * getters rebuild them on the next call.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.domain.config.ServerType;

/**
 * 网络接口配置中心
 */
public class HttpApiFactory {

    /**
     * Each field holds one proxy and is null until its getter first runs. Eleven of these fields
     * become null again after clear(). Because the fields are static, one set of proxies is shared
     * by every caller.
     */
    private static PushApi pushApi;
    private static GGTMessageApi ggtMessageApi;
    private static GGTApi ggtApi;
    private static AppSystemApi appSystemApi;
    private static NewLiveApi newLiveApi;
    private static YwaSinaProxyApi ywaSinaProxyApi;
    private static SinaTouZiApi sinaTouZiApi;
    private static LiveApi liveApi;
    private static GGTUserApi ggtUserApi;
    private static TradeInfoApi tradeInfoApi;
    private static GGTUserTradeInfoApi ggtUserTradeInfoApi;
    private static BannerApi bannerApi;
    private static GGTUserInfoApi ggtUserInfoApi;
    private static GGTSMSApi ggtSMSApi;
    private static SinaSuggestApi sinaSuggestApi;
    private static XltgStockApi xltgStockApi;
    private static FdQuoteApi fdQuoteApi;
    private static TradeApi tradeApi;
    private static MasterListApi masterListApi;
    private static XlggMessageApi sXlggMessageApi;
    private static CloudApi cloudAPi;
    private static XlggBainvestApi sXlggBainvestApi;
    private static SimKlineApi simKlineApi;
    private static NewStockApi newStockApi;

    /**
     * Builds the proxy only when the field is null and otherwise returns the cached instance.
     * clear() does not reset this field, so after the first call the same object is returned for
     * as long as the class stays loaded.
     */
    public static PushApi getPushApi() {
        if (pushApi == null) {
            pushApi = RetrofitFactory.createRetrofit(ServerType.PUSH_DISPATCH).create(PushApi.class);
        }
        return pushApi;
    }

    public static GGTMessageApi getGgtMessageApi() {
        if (ggtMessageApi == null) {
            ggtMessageApi = RetrofitFactory.createRetrofit(ServerType.GGT_MESSAGE).create(GGTMessageApi.class);
        }
        return ggtMessageApi;
    }

    public static GGTApi getGgtApi() {
        if (ggtApi == null) {
            ggtApi = RetrofitFactory.createRetrofit(ServerType.GGT).create(GGTApi.class);
        }
        return ggtApi;
    }

    public static AppSystemApi getAppSystemApi() {
        if (appSystemApi == null) {
            appSystemApi = RetrofitFactory.createRetrofit(ServerType.SYSTEM).create(AppSystemApi.class);
        }
        return appSystemApi;
    }

    public static NewLiveApi getNewLiveApi() {
        if (newLiveApi == null) {
            newLiveApi = RetrofitFactory.createRetrofit(ServerType.NewLive).create(NewLiveApi.class);
        }
        return newLiveApi;
    }

    public static YwaSinaProxyApi getYwaSinaProxyApi() {
        if (ywaSinaProxyApi == null) {
            ywaSinaProxyApi = RetrofitFactory.createRetrofit(ServerType.YWA_SINA_PROXY).create(YwaSinaProxyApi.class);
        }
        return ywaSinaProxyApi;
    }

    public static SinaTouZiApi getSinaTouZiApi() {
        if (sinaTouZiApi == null) {
            sinaTouZiApi = RetrofitFactory.createRetrofit(ServerType.SINA_TOUZI).create(SinaTouZiApi.class);
        }
        return sinaTouZiApi;
    }


    public static LiveApi getLiveApi() {
        if (liveApi == null) {
            liveApi = RetrofitFactory.createRetrofit(ServerType.LIVE).create(LiveApi.class);
        }
        return liveApi;
    }

    public static GGTUserApi getGGTUserApi() {
        if (ggtUserApi == null) {
            ggtUserApi = RetrofitFactory.createRetrofit(ServerType.GGT_USER).create(GGTUserApi.class);
        }
        return ggtUserApi;
    }

    /**
     * Uses the GGT_USER_OPEN_ACCOUNT server type for GGTUserTradeInfoApi. The next getter uses
     * TRDE_INFO for TradeInfoApi, so the server a proxy talks to comes from this mapping and not
     * from the interface name.
     */
    public static GGTUserTradeInfoApi getGGTUserTradeInfoApi() {
        if (ggtUserTradeInfoApi == null) {
            ggtUserTradeInfoApi = RetrofitFactory.createRetrofit(ServerType.GGT_USER_OPEN_ACCOUNT).create(GGTUserTradeInfoApi.class);
        }
        return ggtUserTradeInfoApi;
    }

    public static TradeInfoApi getTradeInfoApi() {
        if (tradeInfoApi == null) {
            tradeInfoApi = RetrofitFactory.createRetrofit(ServerType.TRDE_INFO).create(TradeInfoApi.class);
        }
        return tradeInfoApi;
    }

    public static BannerApi getBannerApi() {
        if (bannerApi == null) {
            bannerApi = RetrofitFactory.createRetrofit(ServerType.BANNER).create(BannerApi.class);
        }
        return bannerApi;
    }

    public static GGTUserInfoApi getGGTUserInfoApi() {
        if (ggtUserInfoApi == null) {
            ggtUserInfoApi = RetrofitFactory.createRetrofit(ServerType.GGT_USER_INFO).create(GGTUserInfoApi.class);
        }
        return ggtUserInfoApi;
    }

    public static GGTSMSApi getGgtSMSApi() {
        if (ggtSMSApi == null) {
            ggtSMSApi = RetrofitFactory.createRetrofit(ServerType.GGT_SMS).create(GGTSMSApi.class);
        }
        return ggtSMSApi;
    }

    /**
     * From here several getters are also marked final. For a static method this only stops a
     * subclass from hiding it, and the lazy caching works the same as above.
     */
    public static final SinaSuggestApi getSinaSuggestApi() {
        if (sinaSuggestApi == null) {
            sinaSuggestApi = RetrofitFactory.createRetrofit(ServerType.SINA_SUGGEST).create(SinaSuggestApi.class);
        }
        return sinaSuggestApi;
    }

    public static final XltgStockApi getXltgStockApi() {
        if (xltgStockApi == null) {
            xltgStockApi = RetrofitFactory.createRetrofit(ServerType.XLTG_STOCK).create(XltgStockApi.class);
        }
        return xltgStockApi;
    }

    public static final FdQuoteApi getFdQuoteApi() {
        if (fdQuoteApi == null) {
            fdQuoteApi = RetrofitFactory.createRetrofit(ServerType.FDQUOTE).create(FdQuoteApi.class);
        }
        return fdQuoteApi;
    }

    public static final TradeApi getTradeApi() {
        if (tradeApi == null) {
            tradeApi = RetrofitFactory.createRetrofit(ServerType.TRADE).create(TradeApi.class);
        }
        return tradeApi;
    }

    public static final MasterListApi getMasterListApi() {
        if (masterListApi == null) {
            masterListApi = RetrofitFactory.createRetrofit(ServerType.MASTER_LIST).create(MasterListApi.class);
        }
        return masterListApi;
    }

    public static final XlggMessageApi getXlggMessageApi() {
        if (sXlggMessageApi == null) {
            sXlggMessageApi = RetrofitFactory.createRetrofit(ServerType.XLGG_MESSAGE).create(XlggMessageApi.class);
        }
        return sXlggMessageApi;
    }

    /**
     * The cloud proxy is kept in cloudAPi, which clear() leaves untouched. The message and
     * bainvest proxies use the s-prefixed fields instead.
     */
    public static final CloudApi getCloudApi() {
        if (cloudAPi == null) {
            cloudAPi = RetrofitFactory.createRetrofit(ServerType.CLOUD).create(CloudApi.class);
        }
        return cloudAPi;
    }

    public static final XlggBainvestApi getXlggBainvestApi() {
        if (sXlggBainvestApi == null) {
            sXlggBainvestApi = RetrofitFactory.createRetrofit(ServerType.XLGG_BAINVEST).create(XlggBainvestApi.class);
        }
        return sXlggBainvestApi;
    }

    public static SimKlineApi getSimKlineApi() {
        if (simKlineApi == null) {
            simKlineApi = RetrofitFactory.createRetrofit(ServerType.SIM_KLINE).create(SimKlineApi.class);
        }
        return simKlineApi;
    }

    public static NewStockApi getNewStockApi() {
        if (newStockApi == null) {
            newStockApi = RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(NewStockApi.class);
        }
        return newStockApi;
    }


    /**
     * Only forwards the getter to RetrofitFactory. It neither resets nor rebuilds any cached
     * proxy, so proxies created before this call stay as they are.
     */
    public static void init(ParameterGetter parameterGetter) {
        RetrofitFactory.setParameterGetter(parameterGetter);
    }

    /**
     * Resets only these eleven proxies, so each of their getters calls RetrofitFactory again next
     * time. The other thirteen fields keep the instance built earlier: push, app system, new live,
     * trade info, user trade info, banner, user info, SMS, Fd quote, master list, cloud, bainvest
     * and new stock.
     */
    public static void clear() {
        liveApi = null;
        sinaTouZiApi = null;
        sinaSuggestApi = null;
        xltgStockApi = null;
        ywaSinaProxyApi = null;
        tradeApi = null;
        ggtApi = null;
        ggtMessageApi = null;
        ggtUserApi = null;
        sXlggMessageApi = null;
        simKlineApi = null;
    }

}
