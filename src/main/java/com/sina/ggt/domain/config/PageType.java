package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainPageKey;

/**
 * Constants key both PageConfig maps, so each new constant needs a URL in PRODUCT and in TEST.
 */
public enum PageType implements DomainPageKey {
    // 股票首页
    STOCKS,
    //自选
    STOCK_OPTIONAL,
    //个股-新闻
    STOCK_NEWS,

    //个股-研报
    STOCK_REPORT,

    //个股-财务
    STOCK_FINACE,

    //个股-资料
    STOCK_INFO,
    //港美股资讯webview
    HK_US_STOCK_NEWS,
    //投资学院 首页
    INVESTMENT_COLLEGE_HOME_PAGE,

    //行为指数页
    XWKPX,
    //单个股票的诊股报告
    STOCK_EXAMINE,
    //选股诊股
    SELECT_STOCK_EXAMINE,
    //自选三方资讯
    STOCK_OPTIONAL_NEW,
    //港股列表三方资讯
    STOCK_HK,
    //美股列表三方资讯
    STOCK_US,
}
