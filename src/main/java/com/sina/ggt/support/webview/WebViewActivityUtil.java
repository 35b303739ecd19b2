/*
 * Builds Intents that open WebViewActivity for the app's H5 pages. Each public method fills a
 * WebViewData.Builder of type LOAD_FROM_URL with a URL, taken from DomainUtil or PageUtil, from a
 * news or stock model, or written in, plus title, analytics map, theme, reload, share and
 * right-action options. Every path ends in buildIntent(Context, IWebData). Three entry points
 * first check the user's payment state through UserHelper and return the certificate-page Intent
 * instead. None of the methods starts the activity; each only returns the Intent.
 */
package com.sina.ggt.support.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.domain.DomainUtil;
import com.nortevio.logutil.Logger;
import com.sina.ggt.R;
import com.sina.ggt.domain.config.PagePath;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.sensorsdata.SensorsDataConstant;
import com.sina.ggt.support.webview.data.IWebData;
import com.sina.ggt.support.webview.data.RightAction;
import com.sina.ggt.support.webview.data.Share;
import com.sina.ggt.support.webview.data.WebDataType;
import com.sina.ggt.support.webview.data.WebViewData;
import com.sina.ggt.utils.OnlineConfigUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivityUtil {

    /**
     * Common end point for every builder here. The data travels under the extra key "web_data", so
     * the receiving side has to read that key to get it back. setFlags replaces any existing flags
     * with FLAG_ACTIVITY_NEW_TASK, which lets the Intent be started from a non-Activity Context
     * such as an application context.
     */
    public static Intent buildIntent(Context context, IWebData data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The plainest page: only the URL is set, so the title and every other option keep the
     * builder's defaults.
     */
    public static Intent buildIntent(Context context, String url) {
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).build();
        Logger.debug("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return buildIntent(context, data);
    }

    /**
     * Same as the URL-only overload, plus a title; theme, share and reload stay at builder
     * defaults.
     */
    public static Intent buildIntent(Context context, String url, String title) {
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .build();
        Logger.debug("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return buildIntent(context, data);
    }

    /**
     * Builds a themed page with the given title and "master" as its right action.
     */
    public static Intent buildIntent(Context context, String url, String title, boolean hasTheme) {
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .hasTheme(true)
                .title(title)
                .rightAction("master")
                .build();
        Logger.debug("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return buildIntent(context, data);
    }


    /**
     * Share-only page: the URL is null, and the app name from resources serves as the title and as
     * both share fields. immediatelyShowShare is on and reload is off.
     */
    public static Intent buildShareIntent(Context context, int requestCode) {
        String appTip = context.getString(R.string.app_name);
        Share shareInfo = new Share(appTip, appTip);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, null)
                .share(shareInfo)
                .immediatelyShowShare(true)
                .title(appTip)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    /**
     * Stock news detail page: themed, reload off, share as the right action, and the analytics map
     * carries the page-title key.
     */
    public static Intent buildIntent(Context context, StockNews news, String title) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "证券要闻详情页h5");
        // The HK_US_STOCK_NEWS domain is used as a String.format pattern, so newsId fills its
        // format specifier. If the pattern has no specifier, the extra argument is ignored and the
        // bare domain is loaded. The same URL is reused as the share link, so the shared page
        // matches the loaded one.
        String webUrl = String.format(DomainUtil.getDomain(PageType.HK_US_STOCK_NEWS), news.newsId);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title(title)
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("样例财经", news.title, webUrl))
                .build();
        return buildIntent(context, data);
    }
    /**
     * Page with a fixed title whose isNeedWithToken flag comes from the caller. The given URL is
     * shared as is, with the same fixed text as the first two share arguments.
     */
    public static Intent buildIntent(Context context, String url, boolean isNeedWithToken) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "证券要闻详情页h5");
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("开户指南")
                .withSensorsData(sensorsBlockMap)
                .isNeedWithToken(isNeedWithToken)
                .canReload(false)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("开户指南", "开户指南", url))
                .build();
        return buildIntent(context, data);
    }

    /**
     * Works like the StockNews overload, but takes the id from NewsInfo.News.id for the same
     * format pattern.
     */
    public static Intent buildIntent(Context context, NewsInfo.News news, String title) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "证券要闻详情页h5");
        String webUrl = String.format(DomainUtil.getDomain(PageType.HK_US_STOCK_NEWS), news.id);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title(title)
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("样例财经", news.title, webUrl))
                .build();
        return buildIntent(context, data);
    }

    /**
     * params is substituted into the investment-college domain pattern, the same way news ids are.
     * No share or right action is set.
     */
    public static Intent buildInvestmentCollegeHomePageIntent(Context context, String params) {
        String webUrl = String.format(DomainUtil.getDomain(PageType.INVESTMENT_COLLEGE_HOME_PAGE), params);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title("投资学院")
                .hasTheme(true)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }


    /**
     * With a null or empty stock.url, the bare securities-news page is opened. Otherwise only the
     * text after the first '=' is appended to that page URL. For "detail?id=42", indexOf gives 9
     * and substring(10) yields "42". With no '=' at all, indexOf returns -1, so substring(0)
     * appends the whole URL.
     */
    public static Intent buildIntent(Context context, NewsStock stock) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "证券要闻详情页h5");
        String securitiesUrl;
        if (TextUtils.isEmpty(stock.url)) {
            securitiesUrl = PageUtil.getPageUrl(PageType.STOCK_OPTIONAL, PagePath.SECURITIES_NEWS);
        } else {
            int start = stock.url.indexOf("=");
            int end = stock.url.length();
            securitiesUrl = PageUtil.getPageUrl(PageType.STOCK_OPTIONAL, PagePath.SECURITIES_NEWS) +
                    stock.url.substring(start + 1, end);
        }
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, securitiesUrl)
                .title(context.getResources().getString(R.string.text_index_tab_name_right))
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("样例财经", stock.title, securitiesUrl))
                .build();
        return buildIntent(context, data);
    }

    /**
     * The report's content field is loaded directly as the URL, with no domain prefix, share or
     * theme.
     */
    public static Intent buildIntent(Context context, ResearchReport researchReport) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "投资内参详情页");
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, researchReport.content)
                .title("投资内参")
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    public static Intent buildIntent(Context context, OptionalNews optionalNews) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "自选要闻详情页h5");
        // Uri.encode escapes '/', '?', '&' and similar characters, so a full link ends up as one
        // escaped value after the INDIVIDUAL_NEWS path instead of extending its path or query.
        String webUrl = PageUtil.getPageUrl(PageType.STOCK_OPTIONAL, PagePath.INDIVIDUAL_NEWS) + Uri.encode(optionalNews.url);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title("自选要闻")
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("样例财经", optionalNews.title, webUrl))
                .build();
        return buildIntent(context, data);
    }


    /**
     * VIP page under the STOCKS domain with reload off and no share or theme.
     */
    public static Intent buildIntentOfMarketSale(Context context) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, PageUtil.getPageUrl(PageType.STOCKS, PagePath.MARKET_SALE))
                .title("VIP专享")
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    public static Intent buildIntentOfSelectExamine(Context context) {

        // When paidFee() is true but isUserPaid() is false, the certificate page is returned
        // instead, and nothing below runs. buildIntentOfExamine(String) and
        // buildIntentShoppingMarket use the same gate.
        if (UserHelper.getInstance().paidFee() && !UserHelper.getInstance().isUserPaid()) {
            return buildIntentOfCertificate(context);
        }

        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "精选AI诊股");
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, PageUtil.getPageUrl(PageType.SELECT_STOCK_EXAMINE, PagePath.EXAMINE_STOCK))
                .withSensorsData(sensorsBlockMap)
                .title("AI诊股")
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    /**
     * The URL is built by plain concatenation, so market and code go in unencoded and must already
     * be URL-safe; fixed text surrounds them. Unlike the one-argument overload, no payment check
     * runs here.
     */
    public static Intent buildIntentOfExamine(Context context, String market, String code) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "诊股结果");
        String url = "https://h5.app.example/ai-diagnosis/index.html?market=" + market + "&stockCode=" + code + "&token=&appCode=com.example.app&uid=110&appVersion=&env=#/diagnosis";
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .withSensorsData(sensorsBlockMap)
                .title("诊股结果")
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    /**
     * Same payment gate as buildIntentOfSelectExamine.
     */
    public static Intent buildIntentOfExamine(Context context, String code) {
        if (UserHelper.getInstance().paidFee() && !UserHelper.getInstance().isUserPaid()) {
            return buildIntentOfCertificate(context);
        }
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "AI诊股");
        // The code is appended after a "/": code "ABC" gives the EXAMINE_STOCK page URL followed
        // by "/ABC".
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, PageUtil.getPageUrl(PageType.STOCK_EXAMINE, PagePath.EXAMINE_STOCK)
                + "/" + code)
                .withSensorsData(sensorsBlockMap)
                .title("AI诊股")
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    /**
     * Same payment gate as buildIntentOfSelectExamine. Reload is left at the builder default here,
     * unlike most pages in this class.
     */
    public static Intent buildIntentShoppingMarket(Context context) {
        if (UserHelper.getInstance().paidFee() && !UserHelper.getInstance().isUserPaid()) {
            return buildIntentOfCertificate(context);
        }
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "智选商城");
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, PageUtil.getPageUrl(PageType.STOCKS, PagePath.SHOPPING))
                .title("智选商城")
                .withSensorsData(sensorsBlockMap)
                .build();
        return buildIntent(context, data);
    }

    /**
     * The title depends on the current user: with hasRecognise true, the risk-assessment string is
     * used, otherwise the recognise string. The CERTIFICATION URL is the same either way.
     * getUser() must not return null here, or reading hasRecognise throws.
     */
    public static Intent buildIntentOfCertificate(Context context) {

        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "实名认证及风险评测");
        String title;
        if (UserHelper.getInstance().getUser().hasRecognise) {
            title = context.getResources().getString(R.string.text_risk_assessment);
        } else {
            title = context.getResources().getString(R.string.text_recognise);
        }
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, PageUtil.getPageUrl(PageType.STOCKS, PagePath.CERTIFICATION))
                .title(title)
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    public static Intent buildIndividualDetailIntent(Context context, OptionalNews optionalNews, String title) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "新闻智选详情页h5");

        String loadUrl;

        // With id 0, the item's url is encoded and appended to the news path. Any other id,
        // negatives included, is appended as a number to the announcement path: id 57 gives that
        // path's URL followed by "57".
        if (optionalNews.id == 0) {
            loadUrl = PageUtil.getPageUrl(PageType.STOCK_OPTIONAL, PagePath.INDIVIDUAL_NEWS) + Uri.encode(optionalNews.url);
        } else {
            loadUrl = PageUtil.getPageUrl(PageType.STOCK_OPTIONAL, PagePath.INDIVIDUAL_ANNOUCEMENT) + optionalNews.id;
        }

        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, loadUrl)
                .title(title)
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("样例财经", optionalNews.title, loadUrl))
                .build();
        return buildIntent(context, data);
    }

    /**
     * Loads stock.url as given. Unlike buildIntent(Context, NewsStock), it does not rewrite the
     * URL, so an empty or null url goes straight to the builder.
     */
    public static Intent buildDuJiaIntent(Context context, NewsStock stock) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "独家解盘h5");
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, stock.url)
                .title("独家解盘")
                .withSensorsData(sensorsBlockMap)
                .hasTheme(true)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    /**
     * Course home page, with the same title and flags as the other investment-college builders.
     */
    public static Intent buildCourseIntent(Context context) {
        String webUrl = PageUtil.getPageUrl(PageType.STOCKS, PagePath.TOUZI_100_KE);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title("投资学院")
                .hasTheme(true)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    /**
     * HOT_SELECT page with a title and reload off, and no theme, share or right action.
     */
    public static Intent buildGlxgIntent(Context context) {
        String webUrl = PageUtil.getPageUrl(PageType.STOCKS, PagePath.HOT_SELECT);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title("概念选股")
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    /**
     * The int id is appended with no separator: id 12 gives the SERIES_OF_COURSES page URL
     * followed by "12". The PagePath value must therefore already end where the id belongs.
     */
    public static Intent buildSeriesCoursesIntent(Context context, int id) {
        String webUrl = PageUtil.getPageUrl(PageType.STOCKS, PagePath.SERIES_OF_COURSES) + id;
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title("投资学院")
                .hasTheme(true)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    /**
     * Same scheme as buildSeriesCoursesIntent, using the PROFESSOR_HOMEPAGE path.
     */
    public static Intent buildMentorIntent(Context context, int id) {
        String webUrl = PageUtil.getPageUrl(PageType.STOCKS, PagePath.PROFESSOR_HOMEPAGE) + id;
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, webUrl)
                .title("投资学院")
                .hasTheme(true)
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    /**
     * No title is set; canShowH5Title lets the loaded page's own title show, and the token option
     * is turned off.
     */
    public static Intent buildOpenAccountIntent(Context context, String url) {

        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .canShowH5Title(true)
                .isNeedWithToken(false)
                .canReload(false)
                .build();
        Logger.debug("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return buildIntent(context, data);
    }

    /**
     * The XWKPX domain alone is the full URL. The share details come from OnlineConfigUtils, so
     * they follow online configuration rather than anything in this class.
     */
    public static Intent buildXWKPXIntent(Context context) {
        Map<String, Object> sensorsBlockMap = new HashMap<>();
        sensorsBlockMap.put(SensorsDataConstant.KEY_PAGE_TITLE, "证券要闻详情页h5");
        String url = DomainUtil.getDomain(PageType.XWKPX);
        Share shareInfo = OnlineConfigUtils.getXWKPXShare(context);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("经纬控盘线")
                .withSensorsData(sensorsBlockMap)
                .canReload(false)
                .rightAction(RightAction.SHARE.getValue())
                .share(shareInfo)
                .build();
        return buildIntent(context, data);
    }

    /**
     * A fixed external page with only a title and reload off; no analytics map is attached.
     */
    public static Intent buildShortIntroduction(Context context) {

        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, "https://mobile.broker.example/app/module/comprehendShortSale.html")
                .title("了解做空")
                .canReload(false)
                .build();

        return buildIntent(context, data);
    }
}
