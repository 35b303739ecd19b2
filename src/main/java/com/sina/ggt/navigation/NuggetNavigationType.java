/*
 * Maps navigation path strings to the NuggetNavigationType values that NuggetNavigation switches
 * on. Each constant holds a path, a numeric id and a needHandle flag. fromValue finds a type by
 * exact path match and falls back to UNKNOW. toText returns the application's name when the
 * application object exists.
 */
package com.sina.ggt.navigation;

import com.sina.ggt.NBApplication;
import com.sina.ggt.R;

public enum NuggetNavigationType {
    // 未解析的内容
    UNKNOW("-1", 1, false),
    /**
     * AWAKE1 and AWAKE2 share id 1000, so an id alone cannot tell the empty path from "/". UNKNOW
     * is the only constant with needHandle false.
     */
    AWAKE1("", 1000, true),
    AWAKE2("/", 1000, true),
    INDEX("/index", 1001, true),
    LIVE_TEXT("/live_text", 1002, true),
    LIVE_VIDEO("/live_video", 1003, true),
    SEARCH("/stock_search", 1004, true),
    OPTIONAL_LIST("/optional_list", 1008, true),
    QUOTE_DETAIL_INDIVIDUAL("/stock_detail", 1009, true),
    QUOTE_DETAIL_INDIVIDUAL_GMG("/ggt_stock_detail", 1010, true),
    QUOTE_LIST("/quotation_list", 1011, true),
    CHOICE_LIST("/jx_list", 1012, true),
    MINE("/me", 1013, true),
    WEB("/web", 1014, true),
    LIVE_COURSE_DETAIL("/live_course", 1015, true),
    //首页独家tab
    HOME_EXCLUSIVE("/home_exclusive_news_list", 1016, true),
    //首页自选tab
    HOME_OPTIONAL("/home_optional_news_list", 1017, true),
    //首页港股tab
    HOME_HK_NEWS("/home_hk_news_list", 1018, true),
    //首页美股tab
    HOME_US_NEWS("/home_us_news_list", 1019, true),
    //首页发现tab
    HOME_DISCOVER("/home_discover_news_list", 1020, true),
    //首页7x24tab
    HOME_REAL_TIME_NEWS("/home_7x24_list", 1021, true),
    //登录
    LOGIN("/login", 1022, true),
    // 进入开户 - 如果开了交易的，进入交易
    OPEN_ACCOUNT("/home_openAccount", 1023, true),
    // 直播列表
    LIVE_COMMENTARY("/home_liveCommentary", 1024, true),
    // 交易 - 订单详情 id=%@&openMarket=%@
    ORDER_DETAIL("/order_detail", 1025, true),
    // 交易 - tab
    TRADE_TAB("/trade_tab", 1026, true),
    // 专题页面
    SUBJECT_DETAIL("/subject_detail", 1027, true),
    // 首页等活动页跳转至精选每日热门
    DAILY_BEST_STOCK("/daily_best_stock", 1028, true),
    // 首页等，跳转至大盘云图页面
    INDEX_CLOUD_MAP("/index_cloud_map", 1029, true),
    // 跳转至直播间
    LIVE_ROOM("/live_room", 1030, true),
    // 跳转至看图抄底
    SIMILAR_KLINE("/home_simKline", 1031, true),
    //跳转至投顾tab
    MASTER_LIST("/master", 1032, true),
    ;

    // 通知action路径
    private String value;

    // 唯一id
    private int id;

    // 是否需要处理的
    private boolean needHandle;

    NuggetNavigationType(String value, int id, boolean needHandle) {
        this.value = value;
        this.id = id;
        this.needHandle = needHandle;
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public boolean isNeedHandle() {
        return needHandle;
    }

    /**
     * Linear scan with exact, case-sensitive string equality in declaration order. An unknown
     * path, such as "/index/", returns UNKNOW. A null argument matches no constant and also
     * returns UNKNOW.
     */
    public static NuggetNavigationType fromValue(String value) {
        for (NuggetNavigationType type : NuggetNavigationType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOW;
    }

    /**
     * Returns the app_name string resource when NBApplication.from() is non-null, otherwise an
     * empty string. The result is the same for every constant.
     */
    public String toText() {
        return NBApplication.from() != null ? NBApplication.from().getString(R.string.app_name) : "";
    }

}
