/*
 * Holds two fixed tables of H5 page URLs, one for production and one for test, each keyed by every
 * PageType constant. getDomain picks one table by a boolean flag; nothing here formats the URLs,
 * so entries containing %s are templates left for the caller to fill. Both tables are built once
 * when the class loads and are not modified here.
 */
package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainPageKey;

import java.util.HashMap;
import java.util.Map;

public class PageConfig {
    /**
     * Double-brace initialisation: an anonymous HashMap subclass fills itself in its instance
     * initialiser. Adding a PageType means adding a line here and in TEST, or that page has no URL
     * in one environment.
     */
    private static Map<DomainPageKey, String> PRODUCT = new HashMap<DomainPageKey, String>() {
        {
            put(PageType.STOCKS, "https://web.example/sina-taogu/wechat/#/app/v1.0.0");
            // Same template as in TEST, so this page does not change with the environment; its two
            // %s take market, then stock code.
            put(PageType.STOCK_EXAMINE, " https://h5.example/rjhy/ai-diagnosis/index.html?market=%s&stockCode=%s&token=&appCode=com.sina.ggt&uid=110&appVersion=&env=#/diagnosis");
            put(PageType.STOCK_OPTIONAL, "https://web.example/gmg/gmg-app-h5/index.html#");
            put(PageType.STOCK_NEWS, "https://web.example/gmg/gmg-app-h5/index.html#/news?market=%s&symbol=%s");
            put(PageType.STOCK_REPORT, "https://web.example/gmg/gmg-app-h5/index.html#/report?market=%s&symbol=%s");
            put(PageType.STOCK_FINACE, "https://web.example/gmg/gmg-app-h5/index.html#/finance?market=%s&symbol=%s");
            put(PageType.STOCK_INFO, "https://web.example/gmg/gmg-app-h5/index.html#/stock-info?market=%s&symbol=%s");
            put(PageType.HK_US_STOCK_NEWS, "https://web.example/gmg/gmg-app-h5/index.html#/securities-news?id=%s");
            // Here %s fills the uid query before the '#', unlike the templates whose parameters
            // sit inside the hash route.
            put(PageType.INVESTMENT_COLLEGE_HOME_PAGE, "https://web.example/gmg/gmg-app-h5/?uid=%s#/course");
            put(PageType.XWKPX, "https://web.example/gmg/gmg-app-h5/index.html#/behavior-index");
            put(PageType.SELECT_STOCK_EXAMINE, "https://web.example/gmg/gmg-app-h5/index.html?uid=uid#");
            // These three share the app-third-news route and differ only in newsType; the single
            // %s becomes the newsUrl value.
            put(PageType.STOCK_OPTIONAL_NEW, "https://web.example/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=optionalXlNews");
            put(PageType.STOCK_HK, "http://web.example/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=hk.stock");
            put(PageType.STOCK_US, "http://web.example/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=us.stock");
        }
    };
    private static Map<DomainPageKey, String> TEST = new HashMap<DomainPageKey, String>() {
        {
            put(PageType.STOCKS, "http://web.example/demo/sina-taogu/wechat/#/app/v1.0.0");
            put(PageType.STOCK_EXAMINE, " https://h5.example/rjhy/ai-diagnosis/index.html?market=%s&stockCode=%s&token=&appCode=com.sina.ggt&uid=110&appVersion=&env=#/diagnosis");
            put(PageType.STOCK_OPTIONAL, "http://web.example/demo/gmg/gmg-app-h5/#");
            put(PageType.STOCK_NEWS, "http://web-demo.example/demo/gmg/gmg-app-h5/index.html#/news?market=%s&symbol=%s");
            put(PageType.STOCK_REPORT, "http://web-demo.example/demo/gmg/gmg-app-h5/index.html#/report?market=%s&symbol=%s");
            put(PageType.STOCK_FINACE, "http://web-demo.example/demo/gmg/gmg-app-h5/index.html#/finance?market=%s&symbol=%s");
            put(PageType.STOCK_INFO, "http://web-demo.example/demo/gmg/gmg-app-h5/index.html#/stock-info?market=%s&symbol=%s");
            put(PageType.HK_US_STOCK_NEWS, "http://web.example/demo/gmg/gmg-app-h5/#/securities-news?id=%s");
            put(PageType.INVESTMENT_COLLEGE_HOME_PAGE, "http://web-demo.example/demo/gmg/gmg-app-h5/?uid=%s#/course");
            put(PageType.XWKPX, "http://web-demo.example/demo/gmg/gmg-app-h5/#/behavior-index");
            put(PageType.SELECT_STOCK_EXAMINE, "http://web-demo.example/demo/gmg/gmg-app-h5/?uid=uid#");
            put(PageType.STOCK_OPTIONAL_NEW, "http://web-demo.example/demo/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=optionalXlNews");
            put(PageType.STOCK_HK, "http://web-demo.example/demo/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=hk.stock");
            put(PageType.STOCK_US, "http://web-demo.example/demo/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=us.stock");
        }
    };

    /**
     * Package-private; true returns TEST and false PRODUCT, handing back the static map itself, so
     * repeat calls with one flag share an instance.
     */
    static Map<DomainPageKey, String> getDomain(boolean isTest) {
        return isTest ? TEST : PRODUCT;
    }
}
