package com.sina.ggt.navigation;

import android.net.Uri;
import android.text.TextUtils;

import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 所需原生导航跳转url配置类
 * 部分Url写死,部分地址随主题切换
 * <p>
 * 例如：
 * 1、固定地址的：AI诊股、投资学院等页面
 * 2、非固定导航： 研选、交易计划等页面
 */
public class NavUrlConfig {

    private static final String WEB_PREFIX = "ytx://com.nortevio.newbee/web?url=";
    /**
     * Scheme and host shared by every link here; map entries append "/web?..." for H5 pages or a
     * NuggetNavigationType value for native pages.
     */
    private static final String JUMP_PREFIX = "ytx://com.nortevio.newbee";
    /**
     * The %s receives the raw H5 address, so the query begins with "url=" and encodeUrlParams
     * takes its startsWith branch for it.
     */
    private static final String WEB_FORMAT = "ytx://com.nortevio.newbee/web?url=%s";

    //正式环境的地址存放区域
    private static final Map<NavUrlType, String> Pro = new HashMap<NavUrlType, String>() {
        {
            //AI诊股首页
            put(NavUrlType.AI_EXAM, encodeUrlParams(JUMP_PREFIX + "/web?title=AI诊股" + "&url=" + "https://portal.example/gmg/gmg-app-h5/index.html#/diagnosis"));
            //投资学院课程列表
            put(NavUrlType.INVEST_CLASS, encodeUrlParams(JUMP_PREFIX + "/web?title=投资学院" + "&url=" + "https://portal.example/gmg/gmg-app-h5/#/course"));
            //经纬控盘线
            put(NavUrlType.NAV_BILINE, encodeUrlParams(JUMP_PREFIX + "/web?title=经纬控盘线"
                    + "&shareTitle=经纬控盘线带你穿越牛熊"
                    + "&content=" + encode("8年历史回测数据显示，经纬控盘线策略平均收益为103.35%，86.6%的股票应用经纬控盘线后实现稳健赢利，收益率远胜本身涨幅。")
                    + "&rightAction=share"
                    + "&url=https://portal.example/gmg/gmg-app-h5/index.html#/behavior-index"));
            //新浪研选，非固定的url
            put(NavUrlType.LZYX, JUMP_PREFIX + "/web?title=新浪研选&url=https://portal.example/gmg/gmg-app-h5/#/lzyx?columnCodes=expertyanxuan&type=%s");
            //财神研选，非固定的url
            put(NavUrlType.CSYX, JUMP_PREFIX + "/web?title=财神研选&url=https://portal.example/gmg/gmg-app-h5/#/lzyx?columnCodes=csyx&title=财神研选&type=%s");
            //交易计划，非固定的url
            put(NavUrlType.JYJH, JUMP_PREFIX + "/web?title=交易计划&url=https://portal.example/gmg/gmg-app-h5/#/trading-plan?columnCodes=trading-plan&type=%s");
            //财神计划，非固定的url
            put(NavUrlType.CSJH, JUMP_PREFIX + "/web?title=财神计划&url=https://portal.example/gmg/gmg-app-h5/#/trading-plan?columnCodes=csjh&title=财神计划&type=%s");
            //新版研选活动页----图片H5页面
            put(NavUrlType.XL_ACTIVITY, encodeUrlParams(JUMP_PREFIX + "/web?title=新浪研选" + "&url=https://portal.example/gmg/gmg-app-h5/index.html#/activity-img?activityName=newLZYX&title=新浪研选"));
            //新版交易计划活动页----图片H5页面
            put(NavUrlType.JY_ACTIVITY, encodeUrlParams(JUMP_PREFIX + "/web?title=交易计划" + "&url=https://portal.example/gmg/gmg-app-h5/#/activity-img?activityName=newJYJH&title=交易计划"));
            //大赛游戏
            put(NavUrlType.BEAT_STREET, encodeUrlParams(JUMP_PREFIX + "/web?title=战胜华尔街" + "&url=https://portal.example/gmg/gmg-app-h5/index.html#/beat-wall"));
            //本地个股新闻的(即新闻列表点击item进入)
            put(NavUrlType.NEWS_WITH_ID, JUMP_PREFIX + "/web?title=%s" +
                    "&content=%s" +
                    "&shareTitle=新浪港股资讯" +
                    "&rightAction=share" +
                    "&url=https://portal.example/gmg/gmg-app-h5/index.html#/securities-news?id=%s");
            //第三方个股新闻的
            put(NavUrlType.THIRD_NEWS, JUMP_PREFIX + "/web?title=%s" +
                    "&content=%s" +
                    "&shareTitle=新浪港股资讯" +
                    "&rightAction=share" +
                    "&url=https://portal.example/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=%s");
            //本地-----指数超图
            put(NavUrlType.CLOUD_MAP, JUMP_PREFIX + NuggetNavigationType.INDEX_CLOUD_MAP.getValue());
            //开户去原生的开户界面
            put(NavUrlType.OPEN_ACCOUNT, JUMP_PREFIX + NuggetNavigationType.OPEN_ACCOUNT.getValue());
            //本地-----类k线页面
            put(NavUrlType.SIM_KLINE, JUMP_PREFIX + NuggetNavigationType.SIMILAR_KLINE.getValue());
            //本地----每日精选
            put(NavUrlType.HOT_STOCK, JUMP_PREFIX + NuggetNavigationType.DAILY_BEST_STOCK.getValue());
            //本地----自选股列表
            put(NavUrlType.OPTIONAL, JUMP_PREFIX + NuggetNavigationType.OPTIONAL_LIST.getValue());
            //直播间
            put(NavUrlType.LIVE_ROOM, JUMP_PREFIX + "/web?title=%s" +
                    "&url=http://live.example/rjhy/app-live-common/index.html?r=%s&roomToken=%s&companyId=%s&platform=com.sina.ggt&tourist=#/");
            //直播活动页
            put(NavUrlType.LIVE_ACTIVITY, JUMP_PREFIX + "/web?title=%s" +
                    "&showH5Title=true" +
                    "&url=https://portal.example/gmg/gmg-app-h5/index.html#/publicityGHFZ?r=%s");
            //帮助中心CFD
            put(NavUrlType.CFD_HELP, formatUrl("http://cfd-docs.example/app-h5/module/CFD.html", "帮助中心"));

            //小恒指---帮助
            put(NavUrlType.SMALL_HENG_INDEX_GUIDE, JUMP_PREFIX + "/web?title=帮助中心" +
                    "&url=https://guide.example/rjhy/xlgg-app-h5/index.html#/helps/small-heng-index-guide" +
                    "?multiple=%s" +
                    "&us_initial=%s" +
                    "&hk_initial=%s" +
                    "&us_maintenance=%s" +
                    "&hk_maintenance=%s");

            //恒指--- 帮助
            put(NavUrlType.HENG_INDEX_GUIDE, JUMP_PREFIX + "/web?title=帮助中心" +
                    "&url=https://guide.example/rjhy/xlgg-app-h5/index.html#/helps/heng-index-guide" +
                    "?multiple=%s" +
                    "&us_initial=%s" +
                    "&hk_initial=%s" +
                    "&us_maintenance=%s" +
                    "&hk_maintenance=%s");

            //COMEX 黄金---帮助
            put(NavUrlType.COMEX_GOLD_GUIDE, JUMP_PREFIX + "/web?title=帮助中心" +
                    "&url=https://guide.example/rjhy/xlgg-app-h5/index.html#/helps/comex-gold-guide" +
                    "?multiple=%s" +
                    "&us_initial=%s" +
                    "&hk_initial=%s" +
                    "&us_maintenance=%s" +
                    "&hk_maintenance=%s");

            //COMEX 白银-帮助
            put(NavUrlType.COMEX_SIVILER_GUIDE, JUMP_PREFIX + "/web?title=帮助中心" +
                    "&url=https://guide.example/rjhy/xlgg-app-h5/index.html#/helps/comex-silver-guide" +
                    "?multiple=%s" +
                    "&us_initial=%s" +
                    "&hk_initial=%s" +
                    "&us_maintenance=%s" +
                    "&hk_maintenance=%s");

            //名词解释-----帮助
            put(NavUrlType.BASIC_FIELD_GUIDE, formatUrl("https://guide.example/rjhy/xlgg-app-h5/index.html#/helps/basic-field-guide", "帮助中心"));

            //期货行情-----帮助
            put(NavUrlType.FUTURE_HELP, formatUrl("https://guide.example/rjhy/xlgg-app-h5/index.html#/helps/futures-field-quide", "帮助中心"));

            //按揭比率------帮助
            put(NavUrlType.MORTGAGE_RATE_GUIDE, formatUrl("https://guide.example/rjhy/xlgg-app-h5/index.html#/helps/mortgage-rate-guide", "帮助中心"));
            //大咖专区活动页
            put(NavUrlType.DKZQ_ACTIVITY, JUMP_PREFIX + "/web?title=大咖专区" +
                    "&shareTitle=【服务专区】" +
                    "&content=首席特邀嘉宾携其团队为您提供全方位投资服务，双配置（A股+港美股），带您捕捉全球股市投资机会！" +
                    "&rightAction=share" +
                    "&url=https://guide.example/rjhy/xlgg-app-h5/index.html#/leaflets/daka-leaflets?coord=%s");

        }
    };

    //测试环境的地址存放区域
    private static final Map<NavUrlType, String> Test = new HashMap<NavUrlType, String>() {
        {
            //AI诊股首页
            put(NavUrlType.AI_EXAM, encodeUrlParams(JUMP_PREFIX + "/web?title=AI诊股" + "&url=" + "http://sandbox.example/demo/gmg/gmg-app-h5/#/diagnosis"));
            //投资学院课程列表
            put(NavUrlType.INVEST_CLASS, encodeUrlParams(JUMP_PREFIX + "/web?title=投资学院" + "&url=" + "http://sandbox.example/demo/gmg/gmg-app-h5/#/course"));
            //经纬控盘线
            put(NavUrlType.NAV_BILINE, encodeUrlParams(JUMP_PREFIX + "/web?title=经纬控盘线"
                    + "&shareTitle=经纬控盘线带你穿越牛熊"
                    + "&content=8年历史回测数据显示，经纬控盘线策略平均收益为103.35%，86.6%的股票应用经纬控盘线后实现稳健赢利，收益率远胜本身涨幅。"
                    + "&rightAction=share"
                    + "&url=http://sandbox.example/demo/gmg/gmg-app-h5/#/behavior-index"));
            //新浪研选
            put(NavUrlType.LZYX, JUMP_PREFIX + "/web?title=新浪研选&url=http://sandbox.example/demo/gmg/gmg-app-h5/#/lzyx?columnCodes=expertyanxuan&title=新浪研选");
            //财神研选
            put(NavUrlType.CSYX, JUMP_PREFIX + "/web?title=财神研选&url=http://sandbox.example/demo/gmg/gmg-app-h5/#/lzyx?columnCodes=csyx&title=财神研选");
            //交易计划
            put(NavUrlType.JYJH, JUMP_PREFIX + "/web?title=交易计划&url=http://sandbox.example/demo/gmg/gmg-app-h5/#/trading-plan?columnCodes=trading-plan");
            //财神计划
            put(NavUrlType.CSJH, JUMP_PREFIX + "/web?title=财神计划&url=http://sandbox.example/demo/gmg/gmg-app-h5/#/trading-plan?columnCodes=csjh&title=财神计划");
            //新版研选活动页----图片H5页面
            put(NavUrlType.XL_ACTIVITY, encodeUrlParams(JUMP_PREFIX + "/web?title=新浪研选" + "&url=http://sandbox.example/demo/gmg/gmg-app-h5/#/activity-img?activityName=newLZYX&title=新浪研选"));
            //新版交易计划活动页----图片H5页面
            put(NavUrlType.JY_ACTIVITY, encodeUrlParams(JUMP_PREFIX + "/web?title=交易计划" + "&url=http://sandbox.example/demo/gmg/gmg-app-h5/#/activity-img?activityName=newJYJH&title=交易计划"));
            //大赛游戏
            put(NavUrlType.BEAT_STREET, encodeUrlParams(JUMP_PREFIX + "/web?title=战胜华尔街" + "&url=https://portal.example/demo/gmg/gmg-app-h5/index.html#/beat-wall"));
            //本地个股新闻的(即新闻列表点击item进入)
            put(NavUrlType.NEWS_WITH_ID, JUMP_PREFIX + "/web?title=%s" +
                    "&content=%s" +
                    "&shareTitle=新浪港股资讯" +
                    "&rightAction=share" +
                    "&url=http://sandbox.example/demo/gmg/gmg-app-h5/index.html#/securities-news?id=%s");
            //第三方个股新闻的
            put(NavUrlType.THIRD_NEWS, JUMP_PREFIX + "/web?title=%s" +
                    "&content=%s" +
                    "&shareTitle=新浪港股资讯" +
                    "&rightAction=share" +
                    "&url=http://sandbox.example/demo/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=%s");
            //本地-----指数超图
            put(NavUrlType.CLOUD_MAP, JUMP_PREFIX + NuggetNavigationType.INDEX_CLOUD_MAP.getValue());
            //开户去原生的开户界面
            put(NavUrlType.OPEN_ACCOUNT, JUMP_PREFIX + NuggetNavigationType.OPEN_ACCOUNT.getValue());
            //本地-----类k线页面
            put(NavUrlType.SIM_KLINE, JUMP_PREFIX + NuggetNavigationType.SIMILAR_KLINE.getValue());
            //本地----每日精选
            put(NavUrlType.HOT_STOCK, JUMP_PREFIX + NuggetNavigationType.DAILY_BEST_STOCK.getValue());
            //本地-----自选股列表
            put(NavUrlType.OPTIONAL, JUMP_PREFIX + NuggetNavigationType.OPTIONAL_LIST.getValue());
            //直播间
            put(NavUrlType.LIVE_ROOM, JUMP_PREFIX + "/web?title=%s" +
                    "&url=http://staging.example/rjhy/app-live-common/index.html?r=%s&roomToken=%s&companyId=%s&platform=com.sina.ggt&tourist=#/");
            //直播活动页
            put(NavUrlType.LIVE_ACTIVITY, JUMP_PREFIX + "/web?title=%s" +
                    "&showH5Title=true" +
                    "&url=http://sandbox.example/demo/gmg/gmg-app-h5/index.html#/publicityGHFZ?r=%s");
            //帮助中心CFD
            put(NavUrlType.CFD_HELP, formatUrl("http://cfd-docs.example/app-h5/module/CFD.html", "帮助中心"));
            //小恒指---帮助
            put(NavUrlType.SMALL_HENG_INDEX_GUIDE, JUMP_PREFIX + "/web?title=帮助中心" +
                    "&url=http://staging.example/rjhy/xlgg-app-h5/index.html#/helps/small-heng-index-guide" +
                    "?multiple=%s" +
                    "&us_initial=%s" +
                    "&hk_initial=%s" +
                    "&us_maintenance=%s" +
                    "&hk_maintenance=%s");

            //恒指----帮助
            put(NavUrlType.HENG_INDEX_GUIDE, JUMP_PREFIX + "/web?title=帮助中心" +
                    "&url=http://staging.example/rjhy/xlgg-app-h5/index.html#/helps/heng-index-guide" +
                    "?multiple=%s" +
                    "&us_initial=%s" +
                    "&hk_initial=%s" +
                    "&us_maintenance=%s" +
                    "&hk_maintenance=%s");

            //COMEX 黄金-----帮助
            put(NavUrlType.COMEX_GOLD_GUIDE, JUMP_PREFIX + "/web?title=帮助中心" +
                    "&url=http://staging.example/rjhy/xlgg-app-h5/index.html#/helps/comex-gold-guide" +
                    "?multiple=%s" +
                    "&us_initial=%s" +
                    "&hk_initial=%s" +
                    "&us_maintenance=%s" +
                    "&hk_maintenance=%s");

            //COMEX 白银--帮助
            put(NavUrlType.COMEX_SIVILER_GUIDE, JUMP_PREFIX + "/web?title=帮助中心" +
                    "&url=http://staging.example/rjhy/xlgg-app-h5/index.html#/helps/comex-silver-guide" +
                    "?multiple=%s" +
                    "&us_initial=%s" +
                    "&hk_initial=%s" +
                    "&us_maintenance=%s" +
                    "&hk_maintenance=%s");

            //名词解释-----帮助
            put(NavUrlType.BASIC_FIELD_GUIDE, formatUrl("http://staging.example/rjhy/xlgg-app-h5/index.html#/helps/basic-field-guide", "帮助中心"));

            //期货行情----帮助
            put(NavUrlType.FUTURE_HELP, formatUrl("http://staging.example/rjhy/xlgg-app-h5/index.html#/helps/futures-field-quide", "帮助中心"));

            //按揭比率------帮助
            put(NavUrlType.MORTGAGE_RATE_GUIDE, formatUrl("http://staging.example/rjhy/xlgg-app-h5/index.html#/helps/mortgage-rate-guide", "帮助中心"));
            //大咖专区活动页
            put(NavUrlType.DKZQ_ACTIVITY, JUMP_PREFIX + "/web?title=大咖专区" +
                    "&shareTitle=【服务专区】" +
                    "&content=首席特邀嘉宾携其团队为您提供全方位投资服务，双配置（A股+港美股），带您捕捉全球股市投资机会！" +
                    "&rightAction=share" +
                    "&url=http://staging.example/rjhy/xlgg-app-h5/index.html#/leaflets/daka-leaflets?coord=%s");
        }
    };

    /**
     * 大咖专区活动页地址
     */
    public static String getTeachAreaActUrl(String content) {
        // The caller's content fills the coord=%s slot inside the embedded H5 address, so it ends
        // up inside the encoded url parameter, not as an outer parameter of its own.
        return encodeUrlParams(String.format(getUrl(NavUrlType.DKZQ_ACTIVITY), content));
    }

    /**
     * 获取帮助中心，几个的对应的地址
     */
    public static String getFuHelpUrl(NavUrlType type, String multiple, String us_initial, String hk_initial, String us_maintain, String hk_maintain) {
        // The five values fill the guide templates' slots in this order: multiple, us_initial,
        // hk_initial, us_maintenance, hk_maintenance. All of them sit in the embedded guide page's
        // query, which encodeUrlParams then packs into the url parameter.
        return encodeUrlParams(String.format(getUrl(type), multiple, us_initial, hk_initial, us_maintain, hk_maintain));
    }

    /**
     * Also called while the Pro map is built, so help-centre entries are stored already encoded;
     * title becomes the page title and the whole address, including any #fragment, becomes the url
     * value.
     */
    public static final String formatUrl(final String url, final String title) {
        return encodeUrlParams(String.format("ytx://com.nortevio.newbee/web?title=%s&url=%s", title, url));
    }

    /**
     * 获取原生web地址的协议地址
     */
    public static String getNavWebUrl(String url) {
        // The address directly follows "url=", so anything in it, including its own query and
        // fragment, becomes one encoded value.
        return encodeUrlParams(String.format(WEB_FORMAT, url));
    }

    /**
     * 获取新闻的地址----有newsId时为本地新闻，否则为第三方新闻链接
     */
    public static String getNewsUrl(StockNews news, String title) {
        // A null news, or one with neither a newsId nor an attribute url, yields null instead of a
        // link.
        if (news != null) {
            String nUrl = null;
            // A non-empty newsId wins: the local news page is chosen even if a third-party url is
            // also present.
            if (!TextUtils.isEmpty(news.newsId)) {
                // The caller's title goes in raw as the page title. news.title is percent-encoded
                // first so that any '&', '=' or '#' in it cannot split the outer query;
                // encodeUrlParams later reads it back decoded and re-appends it as content.
                nUrl = String.format(getUrl(NavUrlType.NEWS_WITH_ID), title, encode(news.title), news.newsId);
            } else if (news.attribute != null && !TextUtils.isEmpty(news.attribute.url)) {
                // Third-party branch: attribute.url and newsType fill the newsUrl and newsType
                // slots, which sit after url= and so become part of the encoded url value.
                nUrl = String.format(getUrl(NavUrlType.THIRD_NEWS), title, encode(news.title), news.attribute.url, news.newsType);
            }
            // nUrl is still null here only when neither branch matched.
            if (!TextUtils.isEmpty(nUrl)) {
                return encodeUrlParams(nUrl);
            }
        }
        return null;
    }

    /**
     * 获取第三方的个股新闻地址
     */
    public static String getThridNewsUrl(String title, String url, String newsType) {
        // title supplies both the page title and, encoded, the shared content text; url and
        // newsType go into the embedded address.
        return encodeUrlParams(String.format(getUrl(NavUrlType.THIRD_NEWS), title, encode(title), url, newsType));
    }

    /**
     * 获取直播的地址
     */
    public static String getLiveUrl(String roomId, String title, String roomToken, long companyId) {
        // String.format would print a null roomToken as the text "null", so it is replaced with an
        // empty string; the empty roomToken= then stays inside the embedded address.
        if (roomToken == null) {
            roomToken = "";
        }
        return encodeUrlParams(String.format(getUrl(NavUrlType.LIVE_ROOM), title, roomId, roomToken, companyId));
    }

    /**
     * 获取直播活动地址
     */
    public static String getLiveActUrl(String roomId, String title) {
        // The template's slots are title then r, so the arguments are passed in the reverse of the
        // parameter order.
        return encodeUrlParams(String.format(getUrl(NavUrlType.LIVE_ACTIVITY), title, roomId));
    }

    /**
     * 获取包含了其他条件的web的地址
     * 根据当前主题传入对应的参数
     */
    public static String getDynamicUrl(NavUrlType navUrlType) {
        // Each of the four listed types ends its embedded address with a type=%s slot. The switch
        // fills it with "dark" under the dark theme and with an empty string otherwise, e.g. LZYX
        // becomes "...columnCodes=expertyanxuan&type=dark". Because this runs on every call, a
        // theme change shows up in the next link without rebuilding the map.
        switch (navUrlType) {
            case JYJH:
            case CSJH:
            case LZYX:
            case CSYX:
                return encodeUrlParams(String.format(
                        getStaticUrl(navUrlType),
                        Utils.isDarkTheme() ? "dark" : ""));
        }
        // Any other type returns null, which getUrl takes as the signal to use the stored entry as
        // is.
        return null;
    }

    /**
     * Central lookup for every getter. For the four theme-dependent types it returns a finished,
     * encoded link. For the rest it returns the map entry unchanged, which is either a finished
     * link or a raw template that the caller still formats and encodes; a type with no entry gives
     * null.
     */
    public static String getUrl(NavUrlType navUrlType) {
        String dynamicUrl = getDynamicUrl(navUrlType);
        return TextUtils.isEmpty(dynamicUrl) ? getStaticUrl(navUrlType) : dynamicUrl;
    }

    private static String getStaticUrl(NavUrlType navUrlType) {
        // Returns the stored entry for the key, or null when the key has none.
        return Pro.get(navUrlType);
    }

    //对get地址的参数进行编码
    public static String encodeUrlParams(String urlFrom) {
        // Empty strings and strings without '?' are returned unchanged.
        if (!TextUtils.isEmpty(urlFrom) && urlFrom.contains("?")) {//判断为get请求的地址参数
            // Any Throwable while rebuilding is swallowed and the original string returned, so
            // callers get no exception from here.
            try {
                // Android's Uri ends the query at the first '#', so for the H5 links the parsed
                // outer query stops inside the embedded address, at its fragment.
                Uri uri = Uri.parse(urlFrom);//得到地址对应的uri
                // The rebuilt link starts from the scheme, host and path before '?', so only
                // parameters re-appended by the loop survive.
                Uri uri2 = Uri.parse(urlFrom.substring(0, urlFrom.indexOf("?"))); //截取?之前的部分
                Uri.Builder builder = uri2.buildUpon();
                // Android returns names in order of first occurrence, which the loop relies on
                // when it stops at url.
                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    String value = uri.getQueryParameter(name);
                    // Parameters with an empty value are left out of the rebuilt link, and a
                    // repeated name keeps only its first value.
                    if (TextUtils.isEmpty(value)) continue;
                    // getQueryParameter has already decoded the value, so content gets only the
                    // builder's own encoding; text a caller encoded beforehand, as getNewsUrl
                    // does, comes out single-encoded.
                    if (name.equals("content")) {
                        //content不再编码
                        builder.appendQueryParameter(name, value);
                        continue;
                    }
                    if (name.equals("url")) {
                        //url直接变为url=后面的编码
                        int urlStart = urlFrom.startsWith("url=", urlFrom.indexOf("?") + 1) ? urlFrom.indexOf("?") + 5 : urlFrom.indexOf("&url=") + 5;
                        // The value runs to the end of the string, so any parameter written after
                        // url is folded into it and the loop stops. It is URL-encoded here and
                        // appendQueryParameter then applies its own encoding on top.
                        builder.appendQueryParameter(name, URLEncoder.encode(urlFrom.substring(urlStart, urlFrom.length()), "UTF-8"));
                        //url之后的部分已全部编入url参数
                        break;
                    }
                    try {
                        // Other parameters such as title get URLEncoder output plus the builder's
                        // encoding: a title "A B" becomes "A+B" here and "A%2BB" in the result.
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a standard charset in Java, so this catch only keeps the value
                        // unencoded.
                        e.printStackTrace();
                    }
                    builder.appendQueryParameter(name, value);
                }
                // The rebuilt string replaces the input only when the whole loop finished without
                // throwing.
                urlFrom = builder.build().toString();
                return urlFrom;
            } catch (Throwable exception) {
                //解析失败时返回原地址
            }
        }
        return urlFrom;
    }

    //编码过程
    private static String encode(String in) {
        // in must not be null: URLEncoder.encode throws NullPointerException for it, and only
        // UnsupportedEncodingException is caught here.
        try {
            // Form encoding turns spaces into '+' and '&' into "%26", e.g. "A&B C" becomes
            // "A%26B+C".
            String value = URLEncoder.encode(in, "UTF-8");
            return value;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 were unsupported; the input is then returned unchanged.
        return in;
    }
}
