/*
 * Defines analytics event names as string constants and, beside most of them, a static builder
 * that packs that event's properties into a new org.json JSONObject. Each builder makes a fresh
 * object per call and puts its arguments under fixed keys. It catches JSONException by logging
 * under TAG and returns the object as filled so far, rather than throwing or returning null. No
 * state is shared between calls and the class cannot be instantiated. Label constants such as
 * entrances, areas and sort types are ready-made argument values for the builders next to them,
 * and the two enums carry display labels. commons and profileSet build the channel property and
 * the user profile properties.
 */
package com.sina.ggt.trade.analytics.sensorsdata;

import android.content.Context;

import com.sina.ggt.trade.account.User;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EventConstants {
    /**
     * Log tag for every caught JSONException in this class; it is package-private, so other
     * classes in the same package can reuse it.
     */
    static final String TAG = "EventConstants";
    /**
     * The private constructor keeps the class a holder of constants and static builders only.
     */
    private EventConstants() {
        //no instance
    }
    //注册事件=================================================
    public static final String LEAVE = "leave_userid";
    public static final String LOGIN = "login_userid";
    /**
     *
     * 进入验证码页面
     */
    public static final String REGISTER = "register";
    /**
     * Stores the channel under "channel"; a null channel leaves the key out entirely, because
     * org.json's put with a null value removes the mapping instead of storing JSON null.
     */
    public static JSONObject register(String channel){
        JSONObject properties = new JSONObject();
        try {
            properties.put("channel", channel);
        } catch (JSONException exception) {
            // A failed put is logged rather than thrown, so the caller still gets the object with
            // whatever keys were added before the failure.
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *
     * 获取验证码
     */
    public static final String REGISTER_GET_CODE = "register_get_code";
    /**
     * Like REGISTER_GET_CODE, this event name has no builder in this class.
     */
    public static final String SET_LOGIN_PS = "set_login_ps";

    public static final String REGISTER_OK = "register_ok";
    /**
     * The primitive boolean overload of put is used, so "is_success" is always present as true or
     * false.
     */
    public static JSONObject register_ok(boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *
     *输入验证码
     */
    public static final String ENTER_CODE = "enter_code";
    /**
     *
     *输入手机号
     */
    public static final String ENTER_PHONE = "enter_phone";
    /**
     *
     *再次设置密码
     */
    public static final String SET_PS_AGAIN = "set_ps_again";
    /**
     *
     *登录
     */
    public static final String LOGIN_TRADE_USERID = "login_trade_userid";
    /**
     * Takes no arguments; every call yields the same one-key object whose login_type is the fixed
     * label for mobile-number login.
     */
    public static JSONObject login(){
        JSONObject properties = new JSONObject();
        try {
            properties.put("login_type", "手机号");
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     * login_trade_userid and leave_trade_userid write the same single "trade_id" key, so the two
     * payloads are told apart only by the event name sent with them.
     */
    public static JSONObject login_trade_userid(String trade_id){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_id", trade_id);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *
     *退出登录
     */
    public static final String LEAVE_TRADE_USERID = "leave_trade_userid";
    public static JSONObject leave_trade_userid(String trade_id){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_id", trade_id);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }


    //开户事件=====================================================
    /**
     *开户入口点击
     */
    public static final String OPEN_ACCOUNT = "open_account";
    /**
     * Values meant for open_account's entrance argument; the builder does not check them, so any
     * string, or null to omit the key, passes through.
     */
    public static final String OPEN_ACCOUNT_ENTRANCE_MINE = "我的";
    public static final String OPEN_ACCOUNT_ENTRANCE_TRADE = "交易模块";
    public static final String OPEN_ACCOUNT_ENTRANCE_H5 = "H5页";
    public static JSONObject open_account(String entrance){
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *开户-选开户类型
     */
    public static final String ACCOUNT_TYPE = "Account_type";
    /**
     * The only account type label defined for Account_type.
     */
    public static  final String ACCOUNT_TYPE_SELECT = "港股和美股现金账户";
    /**
     * The event name is "Account_type" but the property key is lowercase "account_type"; JSON keys
     * are case-sensitive, so changing either splits the data.
     */
    public static JSONObject Account_type(String accountType){
        JSONObject properties = new JSONObject();
        try {
            properties.put("account_type", accountType);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }

    /**
     *查看进度
     */
    public static final String CHECK_PROGRESS = "Check_progress";
    /**
     * Reuses the "entrance" key that open_account writes, but no entrance label constants are
     * defined for this event.
     */
    public static  JSONObject Check_progress(String entrance){
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     * 客户签名
     */
    public static final String CUSTOMER_SIGNATURE = "Customer_Signature";
    /**
     * The parameter is a boxed Boolean, so null drops the key: Customer_Signature(null) gives {}
     * while Customer_Signature(false) gives {"is_success":false}, unlike primitive-boolean
     * builders such as register_ok.
     */
    public static JSONObject Customer_Signature(Boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }

    /**
     *身份证图片
     */
    public static final String IDCARD_UPLOAD = "Idcard_upload";
    /**
     * is_success is primitive and always present, while the two strings vanish when null; for
     * example Idcard_upload(null, null, true) yields only {"is_success":true}.
     */
    public static JSONObject Idcard_upload(String idcard_porn,String Ufailure_reason,boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("idcard_porn", idcard_porn);
            properties.put("Ufailure_reason", Ufailure_reason);
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     * 修改信息
     */
    public static final String MODIFY = "Modify";
    /**
     * Single-key builder; a null modify_content yields an empty object.
     */
    public static JSONObject Modify(String modify_content){
        JSONObject properties = new JSONObject();
        try {
            properties.put("modify_content", modify_content);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     * 身份识别
     */
    public static final String IDCARD_IDENTIFY = "Idcard_identify";
    /**
     * The method name is Idcard_Identify while the event value is "Idcard_identify"; the boolean
     * is primitive, so the key is always written.
     */
    public static JSONObject Idcard_Identify(boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *身份证地区。参数说明：选项为以下三个地区。
     */
    public static final String IDCARD_AREA = "Idcard_area";
    /**
     * Values meant for Idcard_area; the builder passes any string through unchecked.
     */
    public static final String IDCARD_AREA_HK = "中国香港";
    public static final String IDCARD_AREA_INLAND = "中国大陆";
    public static final String IDCARD_AREA_ABROAD = "其他国家/地区";
    /**
     * The key is written as "Idcard_area" with a capital letter, unlike most other property keys
     * here.
     */
    public static JSONObject Idcard_area(String idcard_area){
        JSONObject properties = new JSONObject();
        try {
            properties.put("Idcard_area", idcard_area);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     * 个人信息
     */
    public static final String PERSONAL_INFORMATION = "Personal_information";
    /**
     * Personal_information, Identity_disclosure, Financial_status, Employment_status,
     * Investment_experience and Immediatel_stocks share this shape: one boxed Boolean under
     * "is_success", omitted when null.
     */
    public static JSONObject Personal_information(Boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }

    /**
     * 身份披露
     */
    public static final String IDENTITY_DISCLOSURE = "Identity_disclosure";
    /**
     * Same boxed Boolean shape as Personal_information; only the event name differs.
     */
    public static JSONObject Identity_disclosure(Boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *录制视频
     */
    public static final String SHOOT_VIDEO = "Shoot_video";
    /**
     * Shoot_duration is a String, so the duration is sent as a JSON string, formatted by the
     * caller, not as a number; is_submit and is_success are primitive and always present.
     */
    public static JSONObject Shoot_video(String Shoot_duration,boolean is_submit,boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("Shoot_duration", Shoot_duration);
            properties.put("is_submit", is_submit);//是否提交
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *财务状况
     */
    public static final String FINANCIAL_STATUS = "Financial_status";
    /**
     * Boxed Boolean, so a null result is omitted rather than recorded as false.
     */
    public static JSONObject Financial_status(Boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *就业状态
     */
    public static final String EMPLOYMENT_STATUS = "Employment_status";
    /**
     * Boxed Boolean, so a null result is omitted rather than recorded as false.
     */
    public static JSONObject Employment_status(Boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *投资经验
     */
    public static final String INVESTMENT_EXPERIENCE = "Investment_experience";
    /**
     * Boxed Boolean, so a null result is omitted rather than recorded as false.
     */
    public static JSONObject Investment_experience(Boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *即刻炒股
     */
    public static final String IMMEDIATEL_STOCKS = "Immediatel_stocks";
    /**
     * Boxed Boolean, so a null result is omitted rather than recorded as false.
     */
    public static JSONObject Immediatel_stocks(Boolean is_success){
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", is_success);//成功/失败
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }




    //自选股事件===============================================
    /**
     *加自选
     */
    public static final String ADD_OPTIONAL = "add_optional";
    /**
     * Entrance labels for add_optional; they equal DELETE_OPTIONAL_DETAIL and
     * DELETE_OPTIONAL_SEARCH, so entrance values compare equal across add and delete events.
     */
    public static final String ADD_OPTIONAL_DETAIL = "浏览合约线图时按钮";
    public static final String ADD_OPTIONAL_SEARCH = "搜索";
    /**
     * Keys are written in order market, contract, entrance; a null argument only removes its own
     * key and does not stop the later puts.
     */
    public static JSONObject add_optional(String market ,String contract ,String entrance){
        JSONObject properties = new JSONObject();
        try {
            properties.put("market", market);
            properties.put("contract", contract);
            properties.put("entrance", entrance);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *移除自选
     */
    public static final String DELETE_OPTIONAL = "delete_optional";
    public static final String DELETE_OPTIONAL_DETAIL = "浏览合约线图时按钮";
    public static final String DELETE_OPTIONAL_SEARCH = "搜索";
    /**
     * Editing the watchlist is an entrance only for removal; add_optional has no matching label.
     */
    public static final String DELETE_OPTIONAL_SELF = "编辑自选";
    public static JSONObject delete_optional(String entrance){
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *排列自选
     */
    public static final String SORT_OPTIONAL = "sort_optional";
    /**
     * sort_type values: pin to top or drag.
     */
    public static final String SORT_OPTIONAL_TOP = "置顶";
    public static final String SORT_OPTIONAL_MOVE = "拖动";
    public static JSONObject sort_optional(String sort_type){
        JSONObject properties = new JSONObject();
        try {
            properties.put("sort_type", sort_type);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }


    //交易事件==========================================================
    /**
     *查看交易
     *@param trade_account 交易账号
     * @param click_name 点击名称
     * @param currency 币种
     * @param total_assets 总资产
     * @param market_value 市值
     * @param cash 现金
     * @param blocked_funds 账户冻结资金
     *
     */
    public static final String TRADE_SEE = "see_trade";
    /**
     * All money fields are Strings, so they reach the payload as JSON strings in whatever format
     * the caller produced; any null argument drops just that key.
     */
    public static JSONObject see_trade(String trade_account,String click_name,String currency,String total_assets,String market_value,String cash,String blocked_funds){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_account", trade_account);
            properties.put("click_name", click_name);
            properties.put("currency", currency);
            properties.put("total_assets", total_assets);
            properties.put("market_value", market_value);
            properties.put("cash", cash);
            properties.put("blocked_funds", blocked_funds);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *查看成本持仓
     *@param trade_account 交易账号
     * @param click_name 点击名称
     * @param currency 币种
     * @param status 每笔投资状态
     * @param cycle 投资周期
     *
     */
    public static final String TRADE_SEE_TRADE_FUND = "see_trade_fund";
    /**
     * status and cycle are passed through unchecked; like the other see_* builders it begins with
     * trade_account and click_name.
     */
    public static JSONObject see_trade_fund(String trade_account,String click_name,String currency,String status,String cycle){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_account", trade_account);
            properties.put("click_name", click_name);
            properties.put("currency", currency);
            properties.put("status", status);
            properties.put("cycle", cycle);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *查看今日成交
     *@param trade_account 交易账号
     * @param click_name 点击名称
     *
     */
    public static final String TRADE_SEE_TODAY = "see_today";
    /**
     * see_today, see_history and see_cancel build the identical two-key object; only the event
     * name sent with them tells them apart.
     */
    public static JSONObject see_today(String trade_account,String click_name){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_account", trade_account);
            properties.put("click_name", click_name);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }

    /**
     *查看历史成交
     *@param trade_account 交易账号
     * @param click_name 点击名称
     *
     */
    public static final String TRADE_SEE_HISTORY = "see_history";
    public static JSONObject see_history(String trade_account,String click_name){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_account", trade_account);
            properties.put("click_name", click_name);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *查看撤销列表
     *@param trade_account 交易账号
     * @param click_name 点击名称
     *
     */
    public static final String TRADE_SEE_CANCEL = "see_cancel";
    public static JSONObject see_cancel(String trade_account,String click_name){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_account", trade_account);
            properties.put("click_name", click_name);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *点击交易入口
     */
    public static final String TRADE_CLICK = "trade_click";
    /**
     * Uses the same "turnover_flag" key as trade and trade_cancel.
     */
    public static JSONObject trade_click(String trade_account,String turnover_flag,String click_name){
        JSONObject properties = new JSONObject();
        try {

            properties.put("trade_account",trade_account);
            properties.put("turnover_flag", turnover_flag);
            properties.put("click_name", click_name);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *下单或适当型提醒
     */
    public static final String TRADE = "trade";

    /**
     * Several parameters map to differently named keys: addr becomes "entrance", orderType
     * "price_type", oper "position", turnOverFlag "turnover_flag". Only turnoverStatus is
     * primitive and always present.
     */
    public static JSONObject trade(String tradeAccount,
                                   TradeEnterType  addr,
                                   String  market,
                                   String contract,
                                   String  orderType,
                                   String  price,
                                   String  number,
                                   String  turnOverFlag,
                                   String  oper,
                                   boolean  turnoverStatus
                                   ){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_account",tradeAccount);
            // The null check is needed because addr.getName() on null would throw
            // NullPointerException, which the JSONException handler does not catch; the entrance
            // key is then simply left out.
            if (addr != null) {
                // The enum's display label is stored, not its constant name, so entering from
                // TradePosition records the position-order label.
                properties.put("entrance", addr.getName());
            }
            properties.put("market", market);
            properties.put("contract",contract);
            properties.put("price_type", orderType);
            properties.put("price", price);
            properties.put("number", number);
            properties.put("turnover_flag", turnOverFlag);
            properties.put("position", oper);
            properties.put("turnover_status",turnoverStatus);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *入金/出金
     */
    public static final String TRADE_FUND = "trade_fund";
    /**
     * amount is a double, and org.json rejects NaN and infinite numbers with JSONException.
     * trade_fund("A", "m", "HKD", Double.NaN, true) logs the error and returns only trade_account,
     * method and currency, because capital_state is never reached.
     */
    public static JSONObject trade_fund(String tradeAccount,
                                   String  method,
                                   String currency,
                                   double amount,
                                   boolean capitalState
                                   ){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_account",tradeAccount);
            properties.put("method", method);
            properties.put("currency", currency);
            properties.put("amount",amount);
            properties.put("capital_state", capitalState);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *撤销
     */
    public static final String TRADE_CANCEL = "cancel";
    /**
     * The event value is "cancel", not "trade_cancel"; entrance here is a free String, not a
     * TradeEnterType.
     */
    public static JSONObject trade_cancel(String tradeAccount,
                                        String  entrance,
                                        String contract,
                                        String turnover_flag,
                                        boolean turnover_Status
    ){
        JSONObject properties = new JSONObject();
        try {
            properties.put("trade_account",tradeAccount);
            properties.put("entrance", entrance);
            properties.put("contract", contract);
            properties.put("turnover_flag",turnover_flag);
            properties.put("turnover_status",turnover_Status);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }

    /**
     *行情页查看合约基本面
     */
    public  static final String VIEW_CONTACT_FUNDAMENTALS = "view_contact_fundamentals";
    /**
     * The parameter is spelled fundmentals but is stored under the correctly spelled key
     * "fundamentals".
     */
    public static JSONObject view_contact_fundamentals(String market,
                                         String contract,
                                         String fundmentals
    ){
        JSONObject properties = new JSONObject();
        try {
            properties.put("market",market);
            properties.put("contract",contract);
            properties.put("fundamentals",fundmentals);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *行情页查看合约线图
     */
    public static final String VIEW_CONTACT_GRAPH = "view_contact_graph";
    /**
     * Values meant for view_contact_graph's seeType argument: landscape or portrait.
     */
    public static final String VIEW_CONTACT_GRAPH_H = "横屏";
    public static final String VIEW_CONTACT_GRAPH_V = "竖屏";
    /**
     * @param  seeType 查看类型
     * @param market 市场
     * @param contract 合约
     * @param select_method 选线方式
     * @param select_parameter 选线参数1
     * @param select_parameter1 选线参数2
     */
    public static JSONObject view_contact_graph(String seeType,String market,
                                                String contract,
                                                String select_method,
                                                String select_parameter,
                                                String select_parameter1
    ){
        JSONObject properties = new JSONObject();
        try {
            // seeType is stored as "see_type"; the second selection parameter goes under
            // "select_parameter1", matching its parameter name.
            properties.put("see_type",seeType);
            properties.put("market",market);
            properties.put("contract",contract);
            properties.put("select_method",select_method);
            properties.put("select_parameter",select_parameter);
            properties.put("select_parameter1",select_parameter1);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }
    /**
     *进入报价页
     */
    public static final String VIEW_CONTACT_PRICE = "view_contact_price";
    /**
     * Values meant for view_contact_price's product_type: featured, watchlist or market lists, per
     * region or for all.
     */
    public static final String VIEW_CONTACT_PRICE_RHK = "精选港股";
    public static final String VIEW_CONTACT_PRICE_RUS = "精选美股";
    public static final String VIEW_CONTACT_PRICE_RALL = "精选全部";
    public static final String VIEW_CONTACT_PRICE_SHK = "自选港股";
    public static final String VIEW_CONTACT_PRICE_SUS = "自选美股";
    public static final String VIEW_CONTACT_PRICE_SALL = "自选全部";
    public static final String VIEW_CONTACT_PRICE_MHK = "市场港股";
    public static final String VIEW_CONTACT_PRICE_MUS = "市场美股";
    /**
     * product_type and market are passed through unchecked; either one null drops its key.
     */
    public static JSONObject view_contact_price(String product_type,String market){
        JSONObject properties = new JSONObject();
        try {
            properties.put("product_type",product_type);
            properties.put("market",market);
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }

    /**
     * Each constant carries a fixed display label returned by getName; trade() writes that label
     * under "entrance".
     */
    public enum TradeEnterType{
        Detail("行情下单入口"),
        Trade("交易下单入口"),
        TradePosition("持仓下单");
        TradeEnterType(String name){
            this.name = name;
        }
        /**
         * Package-private and not final, but it is assigned only in the constructor.
         */
        String name;
        public String getName(){
            return this.name;
        }
    }
    /**
     * Same label pattern as TradeEnterType; no builder in this class takes it as a parameter, so
     * its labels can enter a payload only as Strings obtained through getName.
     */
    public enum TradeClickType{
        Search("股票搜索动作"),
        Refresh("右上角刷新价格"),
        InputPrice("输入价格"),
        IncressPrice("增加价格"),
        DecressPrice("减少价格"),
        InputQty("输入手数"),
        IncressQty("增加手数"),
        DecressQty("减小手数");

        TradeClickType(String name){
            this.name = name;
        }
        String name;
        public String getName(){
            return this.name;
        }


    }
    /**
     *公共属性：渠道
     */
    public static JSONObject commons(Context context){
        // Builds the shared channel property as a separate object from the per-event builders.
        JSONObject properties = new JSONObject();
        try {
            // The channel is read from the application's meta-data under "UMENG_CHANNEL" through
            // DeviceInfo, so a valid Context is required.
            properties.put("channel", DeviceInfo.getAppStringMetaData(context,"UMENG_CHANNEL"));
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        return properties;
    }




    /**
     *
     *用户信息的设置和公共属性的注册
     */
    public static JSONObject profileSet(User user){
        // user must be non-null: the first getter call would throw NullPointerException, which
        // escapes the JSONException handler. Keys here are camelCase, unlike the snake_case event
        // keys.
        JSONObject properties = new JSONObject();
        try {
            properties.put("broker", user.getBroker());//券商
            // Integer.valueOf yields an Integer, so the level is sent as a JSON number rather than
            // a string.
            properties.put("hkLevel", Integer.valueOf(user.getLevel()));//等级
            properties.put("nickname", user.getNickname());//昵称
            properties.put("process", user.getProcess());//开户状态
            properties.put("uid", user.getUid());
            properties.put("username", user.getFull_name());
            properties.put("email", user.getEmail());
            properties.put("mobile", user.getMobile());//手机号码
            properties.put("advisorId",user.getAdviser_id());//账户经理
            // Stored as "tradeId", whereas the event builders use "trade_account" or "trade_id"
            // for the trade account.
            properties.put("tradeId",user.getTrade_account());//交易账号
        } catch (JSONException exception) {
            Log.e(TAG, "JSONException", exception);
        }
        // Returned even if a put failed, holding only the keys written before the failure.
        return properties;
    }



}
