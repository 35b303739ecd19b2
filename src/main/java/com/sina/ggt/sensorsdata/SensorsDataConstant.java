/*
 * Holds the string literals for analytics tracking, grouped by role into nested interfaces: event
 * names, page titles and key identifiers, clicked-element labels, one source label, and parameter
 * keys. There are no methods here, so callers read these values directly, for example as
 * SensorsDataConstant.ScreenTitle.HOME_PAGE. Interface members are implicitly public static final
 * compile-time constants, so Java copies their values into every class that reads them, and a
 * changed value only takes effect once those classes are recompiled. Several members in different
 * groups share the same literal, so a recorded value alone does not show which member produced it.
 */
package com.sina.ggt.sensorsdata;

/**
 * 神策分析常量
 */
public class SensorsDataConstant {

    /**
     * These three top-level fields are plain static fields, not final ones. Any assignment to one
     * changes the value that every later reader sees, and readers fetch it at run time instead of
     * having it copied in at compile time.
     */
    public static String KEY_PAGE_TITLE = "title";

    /**
     * The literal "element_content" is the same phrase that the ElementContent comments use to
     * describe their values.
     */
    public static String KEY_ELEMENT_CONTENT = "element_content";

    /**
     * This is the same literal "tab_type" as ElementParamKey.ARTICLE_TYPE, so both members name
     * one and the same property key. The ScreenTitle.MAIN_BOTTOM comment also refers to tab_type.
     */
    public static String KEY_MAIN_BOTTOM = "tab_type";


    /**
     * The two event names are kept exactly as written, including the leading dollar sign on the
     * page-view name. Renaming a member is harmless, but changing a literal changes the name that
     * gets recorded.
     */
    public interface EventName {

        //浏览页面
        String EVENT_NAME_VIEW_SCREEN = "$AppViewScreen";

        //点击事件
        String EVENT_NAME_CLICK = "NativeAppClick";
    }

    /**
     * Most members are Chinese page titles, but the group also holds the tab key "tab" and,
     * further down, lowercase ASCII identifiers. Some values repeat: HOME_PAGE and MAIN_SY are
     * both 首页, OPTIONAL equals OPTIONAL_LIST, QUOTE equals QUOTE_LIST, MAIN_TRADE equals
     * PAGE_TRADE, and MAIN_ME equals PAGE_ME. Any code that compares titles by value treats each
     * of these pairs as a single page.
     */
    public interface ScreenTitle {
        //tab 点击 tab_type
        String MAIN_BOTTOM = "tab";


        //浏览页面
        //启动页广告
        String SPLASH_AD = "启动页广告";
        //首页广告
        String HOME_AD = "首页广告";
        //首页弹屏广告
        String HOME_DIALOG_AD = "首页弹屏广告";
        //首页
        String HOME_PAGE = "首页";
        //登录页面
        String LOGIN = "登录页面";
        //股票搜索页
        String SEARCH_STOCK = "股票搜索页";
        //个股详情页
        String INDIVIDUAL_DETAIL = "个股详情页";
        //A股个股详情
        String INDIVIDUAL_DETAIL_AG = "个股详情页(A股)";
        //港股个股详情
        String INDIVIDUAL_DETAIL_GG = "个股详情页(港股)";
        //绑定手机页
        String BINDING_PHONE = "绑定手机页";
        //实名认证及风险评测
        String RECOGNISE_RIKS = "实名认证及风险评测";
        //行情精选列表
        String CHOICE = "精选列表页";
        //首页
        String MAIN_SY = "首页";
        //交易页面
        String MAIN_TRADE = "交易";
        //自选
        String MAIN_ZX = "自选";
        //行情
        String MAIN_HQ = "行情";
        //我的
        String MAIN_ME = "我的";
        //消息中心
        String MESSAGE_CENTER = " 消息中心";
        //自选要闻列表
        String OPTIONAL_NEWS_LIST = "自选要闻列表页";
        //证券要闻列表
        String SECURITIES_NEWS_LIST = "证券要闻列表页";
        //投资内参列表页
        String RESEARCH_REPORT_LIST = "投资内参列表页";
        //投资内参详情页
        String RESEARCH_REPORT = "投资内参详情页";
        //证券要闻详情页h5
        String SECURITIES_NEWS = "证券要闻详情页h5";
        //自选要闻详情页h5
        String OPTIONAL_NEWS = "自选要闻详情页h5";
        //新闻智选详情页h5
        String SMART_NEWS = "新闻智选详情页h5";
        //独家解盘h5
        String DJJP_REPORT = "独家解盘h5";
        //概念成分股票列表页
        String CONCEPT_LIST = "概念成分股票列表页";
        //量化选股
        String PAGE_LHXG = "量化选股";
        //复制微信
        String COPY_WECHAT = "复制微信";
        //诊股搜索页
        String EXAMINE_SEARCH = "诊股搜索页";
        //指数详情页
        String INDEX_DETAIL = "指数详情页";
        //每日优股
        String DAYOPSTOCK = "每日优股";
        //自选主列表页面
        String OPTIONAL = "自选列表页";
        //自选列表页
        String OPTIONAL_LIST = "自选列表页";
        //行情列表页
        String QUOTE = "行情列表页";
        //行情列表页
        String QUOTE_LIST = "行情列表页";
        //我的老师
        String MY_TEACHERS = "我的老师";
        //自选设置页
        String OPTIONAL_SETTINGS = "自选设置页";
        //消息推送
        String MESSAGE_PUSH = "信息推送";
        //行情新手引导
        String GUIDE_Quotation = "行情新手引导";
        //意见反馈
        String FEED_BACK = "意见反馈";
        //直播列表页面
        String LIVE_LIST = "直播列表页";
        //直播间
        String LIVE_ROOM = "直播室";
        //往期直播
        String PRE_LIVE = "往期直播";
        //节目
        String PROGRAMME = "节目";
        //文字直播
        String TEXT_LIVE = "文字直播";
        //录播
        String RECORD_VEDIO = "录播";
        //视频直播
        String VEDIO_LIVE = "视频直播";
        //设置预警界面
        String PAGE_WARNING = "设置预警页";
        //领金股
        String GOLD_STOCK = "领金股";
        //多空选股页面
        String PAGE_DKXG = "多空选股页面";
        //热股淘金页面
        String PAGE_RGTJ = "热股淘金页面";
        //选股
        String PAGE_XG = "选股";
        //热度选股
        String TAB_HOT_SELECT_STOCK = "选股-热度选股";
        //量化选股
        String TAB_LHWY = "选股-量化选股";
        //多空选股页
        String TAB_DK = "选股-多空选股页";
        //我的
        String PAGE_ME = "我的";
        //TAB点击
        String PAGE_MAIN_TAB_CLICK = "TAB点击";
        //相似K线
        String PAGE_SIM_K = "相似K线";
        //交易
        String PAGE_TRADE = "交易";
        //交易-开户
        String TRADE_OPEN_AN_ACCOUNT = "交易-开户";
        //交易-交易
        String TRADE_TRADE = "交易-交易";
        //IB交易
        String PAGE_TRADE_IB = "IB交易";
        /**
         * Each IB sub-page title is "IB交易-" followed by an action word. Those five action words
         * (买入, 卖出, 存入资金, 资金明细, 历史委托) are the same strings as the matching IB labels in
         * ElementContent.
         */
        String PAGE_TRADE_IB_BUY = "IB交易-买入";
        String PAGE_TRADE_IB_SELL = "IB交易-卖出";
        String PAGE_TRADE_IB_CASH_IN = "IB交易-存入资金";
        String PAGE_TRADE_IB_DETAIL = "IB交易-资金明细";
        String PAGE_TRADE_IB_HISTORY = "IB交易-历史委托";
        //weex
        String WEEX = "weex";

        //推送接收
        String KEY_PUSH_RECEIVE = "push_receive";
        //推送点击
        String KEY_PUSH_CLICK = "push_click";

        /**
         * From push_receive onward, the values in this group are lowercase ASCII identifiers
         * rather than Chinese titles. They are grouped by prefix, such as search_, home_, stock_,
         * quotation_, optiona_, persona_style_, zhiji_ and huangweils_.
         */
        String KEY_SEACH_ENTRY = "search_entry";

        String KEY_SEACH_INPUT = "search_input";

        /**
         * Member names and values do not line up here. KEY_HOME_ARTICLE_TITLE holds home_tab and
         * KEY_HOME_ARTICLE_NAME holds home_article, so pick a member by its value, not by its
         * name.
         */
        String KEY_HOME_ARTICLE_TITLE = "home_tab";
        String KEY_BANNER_TITLE = "home_banner";
        String KEY_HOME_MKTPAGE = "home_mktpage";
        String KEY_HOME_ARTICLE_NAME = "home_article";
        String KEY_HOME_POPUP = "home_popup";
        String KEY_HOME_TOP_BUTTON = "home_topbutton";
        String KEY_HOME_LIVE_ROMM = "home_liveroom";
        String KEY_QUOTATION_HOT_CLICK = "quotation_choice_hot_click;";
        String KEY_STOCK_INDEX = "stock_index";
        String KEY_STOCK_TAB = "stock_tab";
        String KEY_STOCK_LABELBAR = "stock_property";
        String KEY_STOCK_HEADLINE = "stock_headline";
        String KEY_STOCK_EXPAND = "stock_expand";
        String KEY_STOCK_ADD = "stock_addoptiona";
        String KEY_STOCK_REMOVE = "stock_removeoptiona";
        String KEY_STOCK_PRICE = "stock_price";
        String KEY_STOCK_MARKETVALUE = "stock_marketvalue";
        /**
         * The three AH members use two different prefixes: stock_ for KEY_AH and
         * quotation_all_shg_ha for the other two. A search by value prefix finds them in separate
         * groups.
         */
        String KEY_AH = "stock_ah";
        String KEY_AH_ALL = "quotation_all_shg_ha_all";
        String KEY_AH_TITLE = "quotation_all_shg_ha";

        /**
         * KEY_SHARE is the only key in this run without a section prefix.
         */
        String KEY_SHARE = "share";
        String KEY_LAOZHOU_ARTICLE = "laozhoujp_article";
        String KEY_LAOZHOUIP_TAB = "laozhoujp_tab";
        String KEY_QUOTATION_TAB = "quotation_tab";
        String KEY_QUOTATION_ALL_TAB = "quotation_all_tab";
        String KEY_QUOTATION_CHOICE_TAB = "quotation_choice_tab";
        String KEY_QUOTATION_CHOICE_STOCK = "quotation_choice_stock";
        String KEY_QUOTATION_CHOICE_HOT_SILDE = "quotation_choice_hot_slide";
        /**
         * The four optiona_ tab keys pair member suffixes with value parts in order: ALL with all,
         * US with mei, GG with gang, and HS with hushen.
         */
        String KEY_OPTIONA_ALL_TAB = "optiona_all_tab";
        String KEY_OPTIONA_US_TAB = "optiona_mei_tab";
        String KEY_OPTIONA_GG_TAB = "optiona_gang_tab";
        String KEY_OPTIONA_HS_TAB = "optiona_hushen_tab";

        String KEY_ME_BANNER = "me_banner";

        /**
         * The night and day keys form a pair under persona_style_. ElementContent has separate
         * labels, ELEMENT_NIGHT_ON and ELEMENT_NIGHT_OFF, for the same switch.
         */
        String KEY_NIGHT_STYLE = "persona_style_night";
        String KEY_DAY_STYLE = "persona_style_day";
        String KEY_OPTIONA_ADD = "optiona_add";
        String KEY_OPTIONA_EDIT = "optiona_edit";
        String KEY_OPTIONA_SEARCH = "optiona_search";
        String KEY_ZHIJI_STOCK = "zhiji_stock";
        String KEY_ZHIJI_TOP = "zhiji_top";
        String KEY_TAKE_PROFIT = "takeprofit";
        String KEY_ZHIJI_TAB = "zhiji_tab";
        String KEY_HUANGWEI_TAB = "huangweils_tab";
        /**
         * This member name starts with a lowercase k, unlike its neighbours, so references must
         * spell it exactly as declared.
         */
        String kEY_HUANGWEI_ARTICLE = "huangweils_article";
    }

    /**
     * These are labels for clicked elements, and many values repeat. AI诊股 is held by both
     * ELEMENT_CHOICE_MAIN_AIZG_CLICK and ELEMENT_CLICK_AI_EX. 投资学院 is held by both
     * ELEMENT_CHOICE_MAIN_TZXY_CLICK and ELEMENT_HOME_ICON_TZXY. 加自选 is held by both ELEMENT_JZX
     * and ELEMENT_SEARCH_STOCK_ADD. A label value alone therefore does not identify its member.
     */
    public interface ElementContent {
        //复制微信-首页-通知栏 element_content
        String COPY_WECHAT_NOTIFICATION = "通知栏";
        //复制微信-首页-热股淘金页面 element_content
        String COPY_WECHAT_HOT_STOCK = "热股淘金页面";
        //复制微信-首页-诊股搜索页 element_content
        String COPY_WECHAT_AI_EXAMINE = "诊股搜索页";
        //复制微信-首页-多空选股页面 element_content
        String COPY_WECHAT_MULTIASPECT_STOCK = "多空选股页面";
        //复制微信-首页-自选要闻 element_content
        String COPY_WECHAT_OPTIONAL_NEWS = "首页-自选要闻";
        //复制微信-首页-证券要闻 element_content
        String COPY_WECHAT_SECURITIES_NEWS = "首页-证券要闻";
        //复制微信-首页-领金股 element_content
        String COPY_WECHAT_GOLD_STOCK = "领金股";
        //复制微信-自选要闻列表 element_content
        String COPY_WECHAT_OPTIONAL_NEWS_LIST = "自选要闻列表";
        //复制微信-首页-证券要闻列表 element_content
        String COPY_WECHAT_SECURITIES_NEWS_LIST = "证券要闻列表";
        //复制微信-首页-选股 element_content
        String COPY_WECHAT_SELECT_STOCK = "选股";
        //复制微信-首页-在线咨询
        String COPY_WECHAT_CONSULT_ONLINE = "在线咨询";
        //一键复制微信号
        String GOLD_STOCK_COPY_WECHAT = "一键复制微信号";
        //点击联系投顾
        String ELEMENT_WECHAT_BUTTON = "点击联系投顾";
        //点击banner广告位 element_content
        String ELEMENT_HOME_PAGE_BANNER = "Banner广告位";
        //热股淘金池个股
        String ELEMENT_HOME_PAGE_HOT_STOCK_SINGLE = "热股淘金池个股";
        //热股淘金池查看更多
        String ELEMENT_HOME_PAGE_HOT_STOCK_MORE = "热股淘金池查看更多";
        //热股淘金加自选
        String ELEMENT_HOME_PAGE_HOT_STOCK_ADD = "热股淘金加自选";
        //自选要闻-个股新闻标题
        String ELEMENT_HOME_PAGE_OPTIONAL_NEWS_TITLE = "自选要闻-个股新闻标题";
        //自选要闻-查看全部
        String ELEMENT_HOME_PAGE_OPTIONAL_NEWS_MORE = "自选要闻-查看全部";
        //自选要闻-添加自选股
        String ELEMENT_HOME_PAGE_OPTIONAL_NEWS_ADD = "自选要闻-添加自选股";
        //大数据诊股-我要诊股
        String ELEMENT_HOME_PAGE_BIG_DATA_WANT_EXAMINE = "大数据诊股-我要诊股";
        //大数据诊股-个股
        String ELEMENT_HOME_PAGE_BIG_DATA_SINGLE = "大数据诊股-个股";
        //大数据诊股-查看详情
        String ELEMENT_HOME_PAGE_BIG_DATA_DETAIL = "大数据诊股-查看详情";
        //新闻详情
        String ELEMENT_HOME_RV_NEWS_ITEM = "新闻详情";
        //搜索按钮
        String ELEMENT_OPTIONAL_LIST_QUOTE_SEARCH_BT = "搜索按钮";
        //点击上证
        String ELEMENT_HOME_PAGE_SHANGHAI_STOCK_EXCHANGE = "上证";
        //点击深证
        String ELEMENT_HOME_PAGE_SHENZHEN_STOCK_EXCHANGE = "深证";
        //点击创业
        String ELEMENT_HOME_PAGE_CHUANGYE_STOCK_EXCHANGE = "创业";
        //点击  搜索框
        String ELEMENT_HOME_PAGE_SEARCH_QUOTE = "搜索框";
        //已添加自选
        String ELEMENT_ALREADY_ADD = "已添加";
        //加自选
        String ELEMENT_JZX = "加自选";
        //热门诊股
        String ELEMENT_HOT_EXAMINE = "热门诊股";
        //大盘云图
        String ELEMENT_CHOICE_MAIN_DPYT_CLICK = "大盘云图";
        //专题图片
        String ELEMENT_CHOICE_ZTTP_CLICK = "专题图片";
        //热议股票
        String ELEMENT_CHOICE_RYGP_CLICK = "热议股票";
        //精选内容-A股
        String ELEMENT_CHOICE_MRYG_MAIN_CN_CLICK = "A股";
        //投资学院
        String ELEMENT_CHOICE_MAIN_TZXY_CLICK = "投资学院";
        //直播解盘
        String ELEMENT_HOME_ICON_ZBJP = "直播解盘";
        //每日优股
        String ELEMENT_CHOICE_MAIN_MRYG_CLICK = "每日优股";
        //开户
        String ELEMENT_HOME_ICON_KH = "开户";
        //经纬控盘线
        String ELEMENT_HOME_ICON_XWKPX = "经纬控盘线";
        //个股点击
        String ELEMENT_CHOICE_CODE_CLICK = "个股点击";
        //精选内容-美股
        String ELEMENT_CHOICE_MRYG_MAIN_US_CLICK = "美股";
        //诊股按钮
        String ELEMENT_EXEMINE_STOCK = "诊股";
        //ai诊股按钮
        String ELEMENT_CHOICE_MAIN_AIZG_CLICK = "AI诊股";
        //首页 投资学院
        String ELEMENT_HOME_ICON_TZXY = "投资学院";
        //精选 港股、美股、中概股、ETF tab
        String ELEMENT_CHOICE_MAIN_VIEWPAGER_JX_GG = "港股TAB";
        /**
         * 港股TAB and 美股TAB appear again as ELEMENT_OPTIONAL_MAIN_VIEWPAGER_GG and _MG, so these two
         * tab labels are shared with the optional-list tabs. The ETF member uses an underscore,
         * ETF_TAB, where the others append TAB directly.
         */
        String ELEMENT_CHOICE_MAIN_VIEWPAGER_JX_MG = "美股TAB";
        String ELEMENT_CHOICE_MAIN_VIEWPAGER_JX_ZGG = "中概股TAB";
        String ELEMENT_CHOICE_MAIN_VIEWPAGER_JX_ETF = "ETF_TAB";
        //自选
        String ELEMENT_OPTIONAL = "自选";
        //我的自选
        String ELEMENT_MY_OPTIONAL = "我的自选";
        //个股名称
        String ELEMENT_OPTIONAL_LIST_QUOTE_CLICK = "个股名称";
        //涨跌幅排序
        String ELEMENT_OPTIONAL_LIST_QUOTE_CLICK_UP_DOWN = "涨跌幅排序";
        //涨跌幅
        String ELEMENT_UP_DOWN = "涨跌幅";
        //行情
        String ELEMENT_OPTIONAL_LIST_QUOTE_MARKET = "行情";
        //添加自选暂无
        String ELEMENT_OPTIONAL_LIST_QUOTE_NULL_ADD = "暂无自选，点击添加";
        //添加自选暂无
        String ELEMENT_OPTIONAL_LIST_QUOTE_NULL_ADD_HOME = "您还没有自选，添加后可浏览自选新闻";
        //添加自选
        String ELEMENT_OPTIONAL_LIST_QUOTE_BOTTOM_ADD_STOCK = "添加自选";
        //排行榜收起
        String ELEMENT_COLLAPSE = "排行榜收起";
        //排行榜展开
        String ELEMENT_EXPAND = "排行榜展开";
        //指标状态
        String ELEMENT_STOCK_DETAIL_STATUS = "指标状态";
        //指标展开
        String ELEMENT_STOCK_DETAIL_EXPAND = "指标展开";
        //指标收起
        String ELEMENT_STOCK_DETAIL_PACK = "指标收起";
        //收起
        String ELEMENT_STOCK_STATUS_PACK = "收起";
        //展开
        String ELEMENT_STOCK_STATUS_EXPAND = "展开";
        //主动跳过
        String ELELMENT_JUMP = "主动跳过";
        //自动跳过
        String ELEMENT_AUTO_JUMP = "自动跳过";
        //点击广告
        String ELEMENT_CLICK_AD = "点击广告";
        //关闭广告
        String ELEMENT_CLOSE_AD = "关闭";
        //免费诊股弹窗
        String ELEMENT_DIALOG_EXAMINE_FREE = "提示:免费诊股";
        //AI诊股
        String ELEMENT_CLICK_AI_EX = "AI诊股";
        //点击诊断按钮
        String ELEMENT_CLICK_EXAMINE_STOCK = "点击诊断按钮";
        //多空选股个股点击
        String ELEMENT_CLICK_DKXG_GG = "多空选股个股";
        //前往微信
        String COPY_WECHAT_GO_WECHAT = "前往微信，领取金股";
        //多空选股点击
        String ELEMENT_CLICK_DKXG = "多空选股点击";
        //量化选股
        String ELEMENT_CLICK_LHXG = "量化选股";
        //概念选股
        String ELEMENT_CLICK_GNXG = "概念选股";
        //热股淘金
        String ELEMENT_CLICK_RGTJ = "热股淘金";
        //热股淘金个股点击
        String ELEMENT_CLICK_RGTJ_GG = "热股淘金个股";
        //二次筛选多头趋势
        String ELEMENT_CLICK_DKXG_DTQS = "多空选股-二次筛选多头趋势";
        //二次筛选温和放量
        String ELEMENT_CLICK_DKXG_WHFL = "多空选股-二次筛选温和放量";
        //二次筛选资金流入
        String ELEMENT_CLICK_DKXG_ZJLR = "多空选股-二次筛选资金流入";
        //二次筛选多头趋势
        String ELEMENT_CLICK_RGTJ_DTQS = "热股淘金-二次筛选多头趋势";
        //二次筛选温和放量
        String ELEMENT_CLICK_RGTJ_WHFL = "热股淘金-二次筛选温和放量";
        //二次筛选资金流入
        String ELEMENT_CLICK_RGTJ_ZJLR = "热股淘金-二次筛选资金流入";
        //多空选股点击个股加自选
        String ELEMENT_CLICK_DKXG_GG_ADD = "多空选股加自选";
        //热股淘金点击个股加自选
        String ELEMENT_CLICK_RGTJ_GG_ADD = "热股淘金加自选";
        //个股详情页--切换--资金
        String ELEMENT_INDIVIDUAL_DETAIL_CAPITAL = "资金";
        //个股详情页--切换--财务
        String ELEMENT_INDIVIDUAL_DETAIL_FINANCE = "财务";
        //个股详情页--切换--概念
        String ELEMENT_INDIVIDUAL_DETAIL_CONCEPT_ANALASIS = "概念";
        //个股详情页--切换--舆情
        String ELEMENT_INDIVIDUAL_DETAIL_POPULAR_FEELING_ANALASIS = "舆情";
        //个股详情页--切换--新闻
        String ELEMENT_INDIVIDUAL_DETAIL_SMART_NEWS = "新闻";
        //个股详情页--切换--公告
        String ELEMENT_INDIVIDUAL_DETAIL_ANNOUNCEMENT = "公告";
        //概念查看更多
        String ELEMENT_CONCEPT_MORE = "概念分析-查看更多";
        //个股详情页--切换-简况
        String ELEMENT_INDIVIDUAL_DETAIL_SIMPLE_CONDITION = "简况";
        //概念分析页--点击个股
        String ELEMENT_CONCEPT_STOCK_NAME = "概念分析-个股名称";
        //操作建议页--查看详情
        String ELEMENT_SUGGEST_HANDLE = "操作建议-查看转多股票";
        //舆情分析--市场舆情--展开更多
        String ELEMENT_POPULAR_FEELING_ANALASIS_MORE = "舆情分析-市场舆情-展开更多";
        //证券要闻
        String ELEMENT_SECURITIES_NEWS_TITLE = "证券要闻-新闻标题";
        //证券要闻查看全部
        String ELEMENT_SECURITIES_NEWS_MORE = "证券要闻-查看全部";
        //自选要闻列表，证券要闻列表
        String ELEMENT_OPTIONAL_NEWS_LIST_TITLE = "自选要闻列表页-个股新闻标题";
        /**
         * Both list-page titles carry the 列表页 prefix. That prefix is the only thing separating
         * this value from ELEMENT_SECURITIES_NEWS_TITLE, 证券要闻-新闻标题.
         */
        String ELEMENT_SECURITIES_NEWS_LIST_TITLE = "证券要闻列表页-新闻标题";
        //个股详情页-新闻tab
        String ELEMENT_INDIVIDUAL_DETAIL_GG_SMART_NEWS = "新闻";
        //个股详情页-港股资料tab
        String ELEMENT_INDIVIDUAL_DETAIL_GG_ZL = "资料";
        //个股详情页-港股财务tab
        String ELEMENT_INDIVIDUAL_DETAIL_GG_FINANCE = "财务";
        //个股详情页-港股公告tab
        String ELEMENT_INDIVIDUAL_DETAIL_GG_ANNOUNCEMENT = "公告";
        //新闻智选标题名称
        String ELEMENT_SMART_NEWS_TITLE_NAME = "新闻智选-标题名称";
        //六表盘
        String ELEMENT_TOP_SIX = "六表盘";
        //首页跳转
        String ELEMENT_HOME = "首页";
        //自选跳转
        String ELEMENT_OPTIONAL_MAIN_VIEWPAGER_ALL = "全部TAB";
        /**
         * Of the optional-list tab labels, GG and MG share values with the 精选 tab labels above.
         * 全部TAB and 沪深TAB occur only here.
         */
        String ELEMENT_OPTIONAL_MAIN_VIEWPAGER_GG = "港股TAB";
        String ELEMENT_OPTIONAL_MAIN_VIEWPAGER_HS = "沪深TAB";
        String ELEMENT_OPTIONAL_MAIN_VIEWPAGER_MG = "美股TAB";
        //行情跳转
        String ELEMENT_QUOTATION = "行情";
        //个股
        String ELEMENT_STOCK = "个股";
        //交易跳转
        String ELEMENT_TRADE_CLICK = "交易TAB";

        //底部tab 点击
        String ELEMENT_CLICK_TAB_HOME = "首页";
        /**
         * The bottom tab labels have the same values as ScreenTitle.MAIN_SY, MAIN_ZX, MAIN_HQ,
         * MAIN_TRADE and MAIN_ME, and the 选股 label equals ScreenTitle.PAGE_XG. A tab click and a
         * page view can therefore carry identical text.
         */
        String ELEMENT_CLICK_TAB_ZX = "自选";
        String ELEMENT_CLICK_TAB_HQ = "行情";
        String ELEMENT_CLICK_TAB_XG = "选股";
        String ELEMENT_CLICK_TAB_JY = "交易";
        String ELEMENT_CLICK_TAB_ME = "我的";

        //weex 下载
        String WEEX_DOWNLOAD_SUCCESS = "下载成功";


        //消息中心
        //点击条目
        String ELEMENT_CLICK_MESSAGE_CENTER = "消息中心";
        /**
         * Opening the message center and clicking one entry inside it use separate labels. Only
         * ELEMENT_CLICK_MESSAGE_CENTER shares its value with the ScreenTitle entry, and even then
         * without that entry's leading space.
         */
        String ELEMENT_MESSAGE_CENTER_CLICK_MESSAGE = "条目点击";
        //我的 点击通知
        String ELEMENT_ME_CLICK_MESSAGE = "点击通知";

        //行情
        //点击行情TAB
        String ELEMENT_QUOTATION_MAIN_VIEWPAGER_HQ = "行情TAB";
        //点击精选TAB
        String ELEMENT_QUOTATION_MAIN_VIEWPAGER_JX = "精选TAB";
        //点击A股行情
        String ELEMENT_QUOTATION_MAIN_VIEWPAGER_HQ_AG = "A股行情TAB";
        //登录
        //点击登录
        String ELEMENT_CLICK_LOGIN = "点击登录";
        //登录结果
        String ELEMENT_LOGIN_SUCCESS = "立即登录-登录成功";
        /**
         * Success and failure share the 立即登录- prefix, so the text after the hyphen is the only
         * difference between the two outcomes.
         */
        String ELEMENT_LOGIN_FAILE = "立即登录-登录失败";
        //新用户注册
        String ELEMENT_New_Rigster = "新用户注册";
        //首页tab
        String ELEMENT_HOME_MAIN_VIEWPAGER_FX = "发现";
        String ELEMENT_HOME_MAIN_VIEWPAGER_ZX = "自选";
        String ELEMENT_HOME_MAIN_VIEWPAGER_MG = "美股";
        String ELEMENT_HOME_MAIN_VIEWPAGER_GG = "港股";
        /**
         * This value contains a non-ASCII multiplication sign between the two numbers. Comparisons
         * must go through this constant; a retyped ASCII x will not match.
         */
        String ELEMENT_HOME_MAIN_VIEWPAGER_QES = "7✖24";
        String ELEMENT_HOME_MAIN_VIEWPAGER_DJ = "独家";
        //自选设置
        String ELEMENT_OPTIONAL_MAIN_SETTING = "设置";
        //自选设置 拖动
        String ELEMENT_OPTIONAL_SETTINGS_DRAG = "拖动";
        //自选设置 置顶
        String ELEMENT_OPTIONAL_SETTINGS_TOP = "置顶";
        //自选 搜索框
        String ELEMENT_OPTIONAL_MAIN_SEARCH = "搜索框";

        /**
         * The further market tabs follow the A股行情TAB pattern: a market name followed by 行情TAB. The
         * other four are 美股, 港股, 沪深港通 and 期货.
         */
        String ELEMENT_QUOTATION_MAIN_VIEWPAGER_HQ_MG = "美股行情TAB";

        String ELEMENT_QUOTATION_MAIN_VIEWPAGER_HQ_GG = "港股行情TAB";

        String ELEMENT_QUOTATION_MAIN_VIEWPAGER_HQ_HSGT = "沪深港通行情TAB";

        String ELEMENT_QUOTATION_MAIN_VIEWPAGER_HQ_QH = "期货行情TAB";


        String ELEMENT_CLICK_ALL_WARNING = "我的全部预警";
        String ELEMENT_CLICK_BANNER = "我的Banner";
        String ELEMENT_CLICK_RESET_PASS = "重置交易密码";
        /**
         * Several of these labels repeat values from elsewhere. ELEMENT_CLICK_RIKS equals
         * ScreenTitle.RECOGNISE_RIKS, ELEMENT_CLICK_YJFK equals ScreenTitle.FEED_BACK, and
         * ELEMENT_CLICK_ONLINE_CONSULT equals COPY_WECHAT_CONSULT_ONLINE.
         */
        String ELEMENT_CLICK_RIKS = "实名认证及风险评测";
        String ELEMENT_CLICK_MODIFITY_PASS = "修改交易密码";
        String ELEMENT_CLICK_SELECT_ACCOUNT = "选择交易账户";
        String ELEMENT_FETCH_VERIFY_CODE = "获取验证码";
        String ELEMENT_CLICK_YJFK = "意见反馈";
        String ELEMENT_CLICK_ABOUT_US = "关于我们";
        String ELEMENT_CLICK_ONLINE_CONSULT = "在线咨询";

        //夜间模式
        String ELEMENT_NIGHT_SWITCH = "夜间模式切换";
        /**
         * The ON and OFF labels name the resulting state, while ELEMENT_NIGHT_SWITCH names the
         * switch itself.
         */
        String ELEMENT_NIGHT_ON = "开启夜间模式";
        String ELEMENT_NIGHT_OFF = "未开启夜间模式";

        //自选-登录
        String ELEMENT_OPTIONAL_MAIN_LOGIN = "自选-登录";
        //设置
        String ELEMENT_OPTIONAL_LIST_QUOTE_SETTING = "设置";

        //股票搜索页
        String ELEMENT_SEARCH_STOCK_ADD = "加自选";
        String ELEMENT_SEARCH_STOCK_CLEAR_ALL_SEARCH = "清空搜索记录";
        String ELEMENT_SEARCH_STOCK_HISTORY_SEARCH = "历史搜索个股";
        String ELEMENT_SEARCH_STOCK_HOT_SEARCH = "热门搜索个股";
        /**
         * This has the same value, 个股名称, as ELEMENT_OPTIONAL_LIST_QUOTE_CLICK, so a stock-name
         * click on the search page and one on the optional list produce the same label.
         */
        String ELEMENT_SEARCH_STOCK_QUOTE_NAME = "个股名称";

        //预警
        String ELEMENT_PAGE_STOCK_ADD_WARNING = "预警";
        //添加预警
        String ELEMENT_PAGE_WARNING_ADD_WARNING = "股票预警";
        /**
         * The three warning labels are distinct strings: 预警 on the stock page, and 股票预警 and 全部预警
         * on the warning page.
         */
        String ELEMENT_PAGE_WARNING_SETTING_ALL_WARNING = "全部预警";

        //老师
        String ELEMENT_PAGE_ME_TEACHER = "点击我的老师";
        String ELEMENT_PAGE_FOLLOW_TEACHER = "点击老师的订阅按钮";

        //直播
        String ELEMENT_PAGE_LIVE_HALL_CLICK = "点击直播室";
        /**
         * Tabs 1 to 3 are, in order, the live, viewpoint and Q&A tabs inside a live room.
         */
        String ELEMENT_PAGE_LIVE_TAB_1 = "点击直播室内直播tab";
        String ELEMENT_PAGE_LIVE_TAB_2 = "点击直播室内观点tab";
        String ELEMENT_PAGE_LIVE_TAB_3 = "点击直播室内问答tab";
        String ELEMENT_PAGE_LIVE_ROOM_AUDIO = "点击播放语音";
        String ELEMENT_PAGE_LIVE_ROOM_VIDEO = "点击播放视频";
        String ELEMENT_PAGE_LIVE_ROOM_IMG = "点击播放图片";
        String ELEMENT_PAGE_LIVE_ROOM_EMOJI = "点击emoji";
        String ELEMENT_PAGE_LIVE_ROOM_SEND = "点击发送评论";
        String ELEMENT_PAGE_LIVE_ROOM_SELECT = "点击观点筛选按钮";
        String ELEMENT_PAGE_LIVE_ROOM_PRE = "点击往期直播按钮";
        String ELEMENT_PAGE_LIVE_ROOM_ENTER_PRE = "点击进入往期直播";

        //相似K线
        String ELEMENT_PAGE_SIM_K_CLICK_SEARCH = "点击个股查看相似K线";
        /**
         * The similar-K-line labels follow a visitor through four steps: picking a stock, viewing
         * the detail page, searching there, and opening a stock's detail.
         */
        String ELEMENT_PAGE_SIM_K_ENTER_DETAIL = "浏览相似K线详情页面";
        String ELEMENT_PAGE_SIM_K_CLICK_K_SEARCH_BAR = "点击相似K线详情页面的搜索";
        String ELEMENT_PAGE_SIM_K_ENTER_QUOTATION = "点击相似K线的个股去个股详情";

        //IB交易
        String ELEMENT_PAGE_TRADE_IB_TRADE = "交易";
        /**
         * ELEMENT_PAGE_TRADE_IB_TRADE holds 交易, the same literal as ScreenTitle.MAIN_TRADE,
         * ElementContent.ELEMENT_CLICK_TAB_JY and Source.TRADE.
         */
        String ELEMENT_PAGE_TRADE_IB_ACCOUNT = "账户信息";
        String ELEMENT_PAGE_TRADE_IB_BUY = "买入";
        String ELEMENT_PAGE_TRADE_IB_SELL = "卖出";
        String ELEMENT_PAGE_TRADE_IB_ORDER_CANCEL = "撤单";
        String ELEMENT_PAGE_TRADE_IB_CASH_IN = "存入资金";
        String ELEMENT_PAGE_TRADE_IB_CASH_OUT = "提取资金";
        String ELEMENT_PAGE_TRADE_IB_CURRENCY_EXCHANGE = "货币兑换";
        String ELEMENT_PAGE_TRADE_IB_FINANCIAL_DETAILS = "资金明细";
        String ELEMENT_PAGE_TRADE_IB_HISTORY_DELEGATION = "历史委托";
        //IB交易-买入
        String ELEMENT_PAGE_TRADE_IB_BUY_PRICE_DOWN = "价格-";
        /**
         * The buy-page and sell-page controls share identical strings: 价格-, 价格+, 数量-, 数量+ and 仓位.
         * Only the page title, IB交易-买入 or IB交易-卖出, tells a buy-side click from a sell-side one.
         */
        String ELEMENT_PAGE_TRADE_IB_BUY_PRICE_UP = "价格+";
        String ELEMENT_PAGE_TRADE_IB_BUY_AMOUNT_DOWN = "数量-";
        String ELEMENT_PAGE_TRADE_IB_BUY_AMOUNT_UP = "数量+";
        String ELEMENT_PAGE_TRADE_IB_BUY_POSITIONS = "仓位";
        String ELEMENT_PAGE_TRADE_IB_BUY_BUY = "买入";
        String ELEMENT_PAGE_TRADE_IB_BUY_BUY_CONFIRMBUTTON = "买入弹窗确定按钮";
        //IB交易-卖出
        String ELEMENT_PAGE_TRADE_IB_SELL_PRICE_DOWN = "价格-";
        String ELEMENT_PAGE_TRADE_IB_SELL_PRICE_UP = "价格+";
        String ELEMENT_PAGE_TRADE_IB_SELL_AMOUNT_DOWN = "数量-";
        String ELEMENT_PAGE_TRADE_IB_SELL_AMOUNT_UP = "数量+";
        String ELEMENT_PAGE_TRADE_IB_SELL_POSITIONS = "仓位";
        String ELEMENT_PAGE_TRADE_IB_SELL_SELL = "卖出";
        String ELEMENT_PAGE_TRADE_IB_SELL_SELL_CONFIRMBUTTON = "卖出弹窗确定按钮";
        //IB交易-存入资金
        String ELEMENT_PAGE_TRADE_IB_CASH_IN_HK = "入金港币";
        /**
         * The deposit labels split by currency, 港币 or 美元, and a third label marks a completed
         * remittance.
         */
        String ELEMENT_PAGE_TRADE_IB_CASH_IN_US = "入金美元";
        String ELEMENT_PAGE_TRADE_IB_CASH_IN_COMPLETE_REMITTANCE = "已完成汇款";
        //IB交易-资金明细
        String ELEMENT_PAGE_TRADE_IB_DETAIL_CASH_IN = "存入资金";
        /**
         * The two detail-page labels are the same strings as ELEMENT_PAGE_TRADE_IB_CASH_IN and
         * _CASH_OUT on the main IB page.
         */
        String ELEMENT_PAGE_TRADE_IB_DETAIL_CASH_OUT = "提取资金";
        //IB交易-历史委托
        String ELEMENT_PAGE_TRADE_IB_HISTORY_HISTORY_DELEGATION = "历史委托";
        String ELEMENT_PAGE_TRADE_IB_HISTORY_HISTORY_BUSINESS = "历史成交";
        String ELEMENT_PAGE_TRADE_IB_HISTORY_ORDER_TICKET = "委托单";
        String ELEMENT_PAGE_TRADE_IB_HISTORY_DETAIL = "明细";
        /**
         * This holds 行情, the same value as ELEMENT_QUOTATION and
         * ELEMENT_OPTIONAL_LIST_QUOTE_MARKET.
         */
        String ELEMENT_PAGE_TRADE_IB_HISTORY_STOCK_DETAIL = "行情";
    }

    /**
     * Source has a single member, whose value equals ScreenTitle.MAIN_TRADE and
     * ScreenTitle.PAGE_TRADE.
     */
    public interface Source {
        String TRADE = "交易";
    }

    /**
     * These are property key names. Most are lowercase snake_case, but TITLE, NEWS_TITLE, AGREE
     * and SELECT hold camel-case literals.
     */
    public interface ElementParamKey {

        String PAGE_NAME = "mktpage_name";
        String BANNER_NAME = "banner_name";
        String POPUP_NAME = "popup_name";
        /**
         * This is the same literal as the top-level KEY_MAIN_BOTTOM, even though the member name
         * mentions an article type.
         */
        String ARTICLE_TYPE = "tab_type";
        String ARTICLE_NAME = "article_name";
        String HOME_LIVE_ROOM_NAME = "liveroom_name";
        String HOME_TOP_BUTTON = "button_name";
        String CONTRACT_NAME = "contract_name";
        String TEXT = "text";
        /**
         * The value is entry_type, so the key text does not contain the word search.
         */
        String SEARCH_TYPE = "entry_type";
        String STATUS = "status";
        String DIRECTION = "direction";
        String ACCOUNT = "account";
        String COUNT = "count";
        String MESSAGE_TITLE = "message_title";
        String PUSH_NAME = "push_name";
        String NAME = "name";
        String SHARE_NAME = "share_name";
        /**
         * TITLE and NEWS_TITLE hold the same literal, so either member gives the same key.
         */
        String TITLE = "newsTitle";

        String NEWS_TITLE = "newsTitle";
        String POSITION = "position";
        String DEPENDENCE = "dependence";

        String AGREE = "toTouGu";

        String SELECT = "selectPoint";
        String SYMBOL = "symbol";
        String TYPE = "type";
        String PRICE = "price";
        String JUMP = "jump";
        String SOURCE = "source";
        /**
         * NOTIFICATION_TITLE, MESSAGE_TITLE and PUSH_NAME are three distinct keys, and nothing
         * here maps one to another.
         */
        String NOTIFICATION_TITLE = "notification_title";
    }

}
