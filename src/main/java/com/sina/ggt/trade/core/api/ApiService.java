/*
 * Declares, as a Retrofit service interface, the HTTP calls the app makes for user accounts,
 * trading, quotes, video, news, chat rooms, account opening and IPO subscriptions. Retrofit
 * generates the implementation at runtime from the annotations, and each method becomes one
 * request. @Field arguments fill a form-encoded POST body, @Query arguments go into the URL, and
 * @Part arguments build a multipart body. Every method returns an RxJava 1 Observable<String>, so
 * the Retrofit instance needs an RxJava call adapter and a converter that yields the raw response
 * text. Callers parse that text themselves.
 */
package com.sina.ggt.trade.core.api;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {

    //region HK & US Services

    /**
     * 随机验证码
     */
    @POST("/user/register/imageCode")
    @FormUrlEncoded
    Observable<String> imageCode(@Field("token") String token);

    /**
     * 用户注册短信验证码
     */
    @POST("/user/register/sms")
    @FormUrlEncoded
    Observable<String> mobileCode(@Field("mobile") String mobile);

    /**
     * 判断该手机号是否已经注册
     */
    @POST("/user/index/exist")
    @FormUrlEncoded
    Observable<String> exist(@Field("mobile") String mobile);

    /**
     * 注册时的手机号和验证码的验证
     */
    @POST("/user/register/verify")
    @FormUrlEncoded
    Observable<String> registerVerify(@Field("mobile") String mobile, @Field("region") String region, @Field("image_code") String imageCode);

    /**
     * 注册
     */
    @POST("/user/register")
    @FormUrlEncoded
    Observable<String> register(@Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String captcha, @Field("region") String region);

    /**
     * 手机号登录
     */
    @POST("/user/login")
    @FormUrlEncoded
    Observable<String> login(@Field("region") String region, @Field("mobile") String mobile, @Field("password") String password);

    /**
     * 重新开户
     */
    @POST("/user/register/openAccount")
    @FormUrlEncoded
    Observable<String> openAccount(@Field("token") String token);

    /**
     * 登出
     */
    @POST("/user/index/logout")
    @FormUrlEncoded
    Observable<String> loginOut(@Field("token") String token, @Field("register_id") String register_id, @Field("platformType") String platformType);

    /**
     * 获取交易Token
     */
    @POST("/trade/index/clientAuth")
    @FormUrlEncoded
    Observable<String> getTradeToken(@Field("token") String token, @Field("password") String password);

    /**
     * 交易登录
     */
    @POST("/trade/index/clientAuth")
    @FormUrlEncoded
    Observable<String> tradeLogin(@Field("token") String token, @Field("password") String password);

    /**
     * Posts userId and registrationId as the only two form fields. Unlike most calls here it sends
     * no token field, so the request body holds just these two name=value pairs.
     */
    @POST("/trade/index/resetPwd")
    @FormUrlEncoded
    Observable<String> deviceRegister(@Field("userId") String userId, @Field("registrationId") String registrationId);

    /**
     * 交易密码重置
     */
    @POST("/trade/index/resetPwd")
    @FormUrlEncoded
    Observable<String> tradeResetPwd(@Field("token") String token);

    /**
     * 委托、下单，返回result的参数
     */
    @POST("/trade/index/orderActionAdd")
    @FormUrlEncoded
    Observable<String> addOrder(@Field("token") String token, @Field("tradeToken") String tradeToken,
                                @Field("exchange") String exchange, @Field("bs_flag") String bs_flag,
                                @Field("symbol") String symbol, @Field("order_type") String orderType,
                                @Field("price") String price, @Field("qty") String qty);

    /**
     * Builds the same request as addOrder: the same path and the same eight form keys in the same
     * order. The two methods therefore produce identical requests for identical arguments. Price
     * and qty travel as caller-formatted text, so a value such as "10.50" is sent exactly as
     * given.
     */
    @POST("/trade/index/orderActionAdd")
    @FormUrlEncoded
    Observable<String> tradeAddOrder(@Field("token") String token, @Field("tradeToken") String tradeToken,
                                     @Field("exchange") String exchange, @Field("bs_flag") String bs_flag,
                                     @Field("symbol") String symbol, @Field("order_type") String orderType,
                                     @Field("price") String price, @Field("qty") String qty);

    /**
     * 更新委托，返回result的参数
     */
    @POST("/trade/index/orderActionUpdate")
    @FormUrlEncoded
    Observable<String> updateOrder(@Field("token") String token, @Field("tradeToken") String tradeToken,
                                   @Field("order_no") String order_no,
                                   @Field("price") String price, @Field("qty") String qty);

    /**
     * 取消委托
     */
    @POST("/trade/index/orderActionCancel")
    @FormUrlEncoded
    Observable<String> cancelrder(@Field("token") String token, @Field("tradeToken") String tradeToken,
                                  @Field("order_no") String order_no);

    /**
     * 重设登录密码
     */
    @POST("/user/index/resetPwd")
    @FormUrlEncoded
    Observable<String> resetPwd(@Field("mobile") String mobile, @Field("region") String region, @Field("captcha") String captcha, @Field("password") String password);

    /**
     * 修改交易密码
     */
    @POST("/trade/index/chgPwd")
    @FormUrlEncoded
    Observable<String> changeTradePwd(@Field("token") String token, @Field("tradeToken") String tradeToken, @Field("old_pwd") String oldPwd, @Field("new_pwd") String newPwd);

    /**
     * 修改登录密码
     */
    @POST("/user/index/chgPwd")
    @FormUrlEncoded
    Observable<String> changeUserPwd(@Field("token") String token, @Field("old_pwd") String oldPwd, @Field("new_pwd") String newPwd);

    /**
     * 重设密码时的手机号和验证码的验证
     */
    @POST("/user/index/verify")
    @FormUrlEncoded
    Observable<String> resetVerify(@Field("mobile") String mobile, @Field("region") String region, @Field("image_code") String imageCode);

    /**
     * 获取用户信息
     */
    @POST("/user/index/info")
    @FormUrlEncoded
    Observable<String> info(@Field("token") String token, @Field("tradeToken") String tradeToken);

    /**
     * Uses the same path as info but sends only the token and leaves out the tradeToken field. Use
     * info when the trade token must go along with the request.
     */
    @POST("/user/index/info")
    @FormUrlEncoded
    Observable<String> getTradeUserinfo(@Field("token") String token);

    /**
     * 重设密码时的图形验证码
     */
    @POST("/user/index/imageCode")
    @FormUrlEncoded
    Observable<String> resetImageCode(@Field("token") String token);

    /**
     * 股票详情：五档信息等
     */
    @POST("quotes/stock/detail")
    @FormUrlEncoded
    Observable<String> stockDetail(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 多股行情数据跑马灯
     */
    @POST("/quotes/stock/notice")
    @FormUrlEncoded
    Observable<String> marqueeQuoteNotice(@Field("token") String token);


    /**
     * 总资产
     */
    @POST("/trade/index/assets")
    @FormUrlEncoded
    Observable<String> getTotalAssets(@Field("token") String token, @Field("tradeToken") String tradeToken);

    /**
     * 资金流水
     */
    @POST("/trade/index/cashIo")
    @FormUrlEncoded
    Observable<String> cashIo(@Field("token") String token, @Field("tradeToken") String tradeToken, @Field("from_trade_date") String from_trade_date, @Field("type") String type);

    /**
     * 资金转入
     */
    @POST("/trade/index/cashIn")
    @FormUrlEncoded
    Observable<String> cashIn(@Field("token") String token, @Field("tradeToken") String tradeToken, @Field("ccy") String ccy, @Field("amount") String amount, @Field("mode") String mode, @Field("bank_name") String bank_name, @Field("bank_no") String bankNo, @Field("cash_time") String cash_time, @Field("image_id") String image_id, @Field("remark") String remark);

    /**
     * 资金转出
     */
    @POST("/trade/index/cashOut")
    @FormUrlEncoded
    Observable<String> cashOut(@Field("token") String token, @Field("tradeToken") String tradeToken, @Field("ccy") String ccy, @Field("amount") String amount, @Field("remark") String remark);

    /**
     * 今日委托
     */
    @POST("/trade/index/todayOrder")
    @FormUrlEncoded
    Observable<String> todayOrder(@Field("token") String token, @Field("tradeToken") String tradeToken, @Field("category") String category);

    /**
     * 历史委托
     */
    @POST("/trade/index/historyOrder")
    @FormUrlEncoded
    Observable<String> historyOrder(@Field("token") String token, @Field("tradeToken") String tradeToken, @Field("from_trade_date") String from_trade_date, @Field("to_trade_date") String to_trade_date, @Field("category") String category);

    /**
     * 委托详情
     */
    @POST("/trade/index/orderDetail")
    @FormUrlEncoded
    Observable<String> orderDetail(@Field("token") String token, @Field("order_no") String order_no);

    /**
     * 持仓(PortFolio)
     */
    @POST("/trade/index/portfolio")
    @FormUrlEncoded
    Observable<String> portfolio(@Field("token") String token, @Field("tradeToken") String tradeToken);


    /**
     * 持仓(PortFolio)fund
     */
    @POST("/trade/index/portfolioSymbol")
    @FormUrlEncoded
    Observable<String> getTradeFund(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 单只股票持仓
     */
    @POST("/trade/index/portfolioSymbol")
    @FormUrlEncoded
    Observable<String> portfolioSymbol(@Field("token") String token, @Field("tradeToken") String tradeToken,
                                       @Field("symbol") String symbol, @Field("exchange") String exchange);


    /**
     * Posts type and symbol with no user token field. getStockQuote sends the same two keys as URL
     * query parameters on a GET to a different path.
     */
    @POST("/api/1/stock/quote/get/symbol/quotation")
    @FormUrlEncoded
    Observable<String> getTradeStockQuote(@Field("type") String type, @Field("symbol") String symbol);

    /**
     * 当前持仓
     */
    @POST("/trade/index/portfolioHolding")
    @FormUrlEncoded
    Observable<String> portfolioHolding(@Field("token") String token, @Field("tradeToken") String tradeToken);

    /**
     * 存入银行分类列表
     */
    @POST("/trade/regal/pay_switch")
    @FormUrlEncoded
    Observable<String> cashInList(@Field("device") String platform);


    /**
     * 视频首页
     */
    @GET("/app/video/index")
    Observable<String> getVideoindex(@Query("type") String packageName,
                                     @Query("page") String currentPage,
                                     @Query("pagesize") String pageSize);

    /**
     * Takes no arguments and issues a bare GET to this path. The category text comes back
     * unparsed, like every other response here.
     */
    @GET("/app/video/category_list")
    Observable<String> getVideoCategories();

    /**
     * The int page and pageSize arguments are written into the URL as decimal text. For example,
     * page 2 and pageSize 20 give page=2&page_size=20 after type and category_id. The key here is
     * page_size, while getVideoindex uses pagesize.
     */
    @GET("/app/video/lists")
    Observable<String> getVideosByCategory(@Query("type") String packageName,
                                           @Query("category_id") String category_id,
                                           @Query("page") int page,
                                           @Query("page_size") int pageSize);

    /**
     * Sends page_size as the only query parameter. For example, a pageSize of 6 produces
     * ?page_size=6 on this path.
     */
    @GET("/app/video/index_category")
    Observable<String> getIndexVideoSnapshot(@Query("page_size") int pageSize);

    /**
     * 今日出入金明细
     */
    @POST("/trade/cash/info")
    @FormUrlEncoded
    Observable<String> cashInfo(@Field("token") String token, @Field("tradeToken") String tradeToken);

    /**
     * 转入银行列表
     */
    @POST("/trade/cash/position")
    @FormUrlEncoded
    Observable<String> cashPosition(@Field("token") String token, @Field("tradeToken") String tradeToken);

    //endregion

    //region HK Services

    /**
     * 委托手续费
     */
    @POST("/api/1/order/fee")
    @FormUrlEncoded
    Observable<String> orderCharge(@Field("token") String token, @Field("bs_flag") String bs_flag,
                                   @Field("stockCode") String stockCode, @Field("price") String price, @Field("qty") String qty, @Field("exchange") String exchange);

    /**
     * Overloads orderCharge on the same path. Every parameter of both overloads is a String, so
     * Java tells them apart only by argument count: seven here against six in the other. This
     * variant adds tradeToken and order_type and omits price. The caller's symbol is sent under
     * the form key stockCode.
     */
    @POST("/api/1/order/fee")
    @FormUrlEncoded
    Observable<String> orderCharge(@Field("token") String token, @Field("tradeToken") String tradeToken,
                                   @Field("exchange") String exchange, @Field("bs_flag") String bs_flag,
                                   @Field("stockCode") String symbol, @Field("order_type") String order_type,
                                   @Field("qty") String qty);

    /**
     * 获取股票名称
     */
    @POST("quotes/stock/names")
    @FormUrlEncoded
    Observable<String> stockNames(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 获取股票最新的一些盘中状态数据：涨幅，价格、成交额等
     */
    @POST("quotes/stock/data")
    @FormUrlEncoded
    Observable<String> stockInfo(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 市场板块列表
     */
    @POST("/quotes/market/lists")
    @FormUrlEncoded
    Observable<String> marketList(@Field("token") String token, @Field("market_id") String market_id);

    /**
     * 行情首页
     */
    @POST("quotes/market/home")
    @FormUrlEncoded
    Observable<String> marketHome(@Field("token") String token, @Field("exchange") String exchange);

    /**
     * 个股所在板块
     */
    @POST("/quotes/plates/lists")
    @FormUrlEncoded
    Observable<String> platesList(@Field("token") String token, @Field("plate_id") String market_id);

    /**
     * 我的自选股列表
     */
    @POST("/quotes/optional/lists")
    @FormUrlEncoded
    Observable<String> optionalList(@Field("token") String token, @Field("exchange") String exchange);

    /**
     * 自选股增加
     */
    @POST("/quotes/optional/add")
    @FormUrlEncoded
    Observable<String> optionalAdd(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 自选股删除
     */
    @POST("/quotes/optional/delete")
    @FormUrlEncoded
    Observable<String> optionalDelete(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 自选股排序
     */
    @POST("/quotes/optional/edit")
    @FormUrlEncoded
    Observable<String> optionalEdit(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 沪深自选股列表(select)
     */
    @GET("quotes/select/lists")
    Observable<String> selectList(@Query("token") String token, @Query("type") String exchange);

    /**
     * 修改用户信息
     */
    @POST("/user/index/update")
    @FormUrlEncoded
    Observable<String> modifyUserInfo(@Field("token") String token, @Field("type") String type, @Field("content") String content);

    /**
     * 股票搜索
     */
    @POST("/api/1/stock/quote/search")
    @FormUrlEncoded
    Observable<String> search(@Field("token") String token, @Field("keyword") String keyword);

    /**
     * 交易单位
     */
    @POST("/api/1/stock/quote/trade/ext")
    @FormUrlEncoded
    Observable<String> getTradeUnit(@Field("market") String exchange, @Field("code") String symbol);
    //endregion

    //region HK_US Pepper Services

    /**
     * 用户消息列表
     */
    @POST("/user/msg/lists")
    @FormUrlEncoded
    Observable<String> getMegList(@Field("token") String token, @Field("page") int page, @Field("page_size") int page_size);

    /**
     * Sends type and symbol as URL query parameters on a GET. getTradeStockQuote posts the same
     * two keys in a form body to another path.
     */
    @GET("/ggtapi/getSymbolQuotation.php")
    Observable<String> getStockQuote(@Query("type") String type, @Query("symbol") String symbol);
    //endregion


    //region Chat room request

    /**
     * 获取聊天室列表
     */
    @POST("/app/chatroom/lists")
    @FormUrlEncoded
    Observable<String> chatRoomList(@Field("token") String token);

    /**
     * 发消息
     */
    @POST("/app/message/add")
    @FormUrlEncoded
    Observable<String> addMessage(@Field("token") String token, @Field("room_id") String room_id, @Field("content") String content, @Field("content_type") int contentType);

    /**
     * 获取历史消息
     */
    @POST("/app/message/history")
    @FormUrlEncoded
    Observable<String> chatRoomHistoryMessageList(@Field("token") String token, @QueryMap Map<String, String> hashMap);

    /**
     * 获取用户地区
     */
    @POST("/app/area/query")
    @FormUrlEncoded
    Observable<String> getAreaStatus(@Field("token") String token);

    //endregion


    //region OpenAccount Steps

    /**
     * 实名认证最新步骤信息
     */
    @POST("OpenAccount/status")
    @FormUrlEncoded
    Observable<String> getOpenAccountStatus(@Field("token") String token);

    /**
     * 获取实名信息中的姓名
     */
    @POST("/OpenAccount/idcard_info")
    @FormUrlEncoded
    Observable<String> getOpenAccountIdcardInfo(@Field("token") String token);

    /**
     * 完成第一步：记录用户的基本信息
     */
    @POST("/OpenAccount/finish_userinfo")
    @FormUrlEncoded
    Observable<String> commitUserInfo(@Field("token") String token, @Field("last_name") String lastName, @Field("first_name") String firstName,
                                      @Field("residence_address_options") String residenceAddressOptions, @Field("residence_address") String residenceAddress,
                                      @Field("residency_options") String residencyOptions, @Field("other_residency") String otherResidency,
                                      @Field("education_level") String educationLevel, @Field("marriage_status") String marriageStatus,
                                      @Field("email") String email,
                                      @Field("contact_address_options") String contactAddressOptions, @Field("contact_address") String contactAddress,
                                      @Field("service_start_time") String serviceStartTime, @Field("service_end_time") String serviceEndTime);

    /**
     * 完成第二步：工作状态信息
     */
    @POST("/OpenAccount/finish_work")
    @FormUrlEncoded
    Observable<String> commitWorkStatus(@FieldMap Map<String, String> params);

    /**
     * 完成第三步：金融信息记录和问题填写
     */
    @POST("OpenAccount/finish_finance")
    @FormUrlEncoded
    Observable<String> finishFinance(@FieldMap Map<String, String> fieldMap);

    /**
     * 完成第四步：风险调查问题填写
     */
    @POST("OpenAccount/finish_risk")
    @FormUrlEncoded
    Observable<String> finishRiskStep(@FieldMap Map<String, String> fieldMap);

    /**
     * HK 获取股票交易权限
     */
    @POST("/OpenAccount/loginCreate")
    @FormUrlEncoded
    Observable<String> createTradeAccount(@Field("token") String token, @Field("source") String source, @Field("broker") String broker, @Field("type[]") String[] messages);

    /**
     * HK 实名认证->上传照片步骤
     */
    @POST("OpenAccount/finish_idcard")
    @FormUrlEncoded
    Observable<String> finishIDCard(@Field("token") String token);

    /**
     * HK 实名认证->活体检测->上传图片
     */
    @POST("OpenAccount/verify_face")
    @Multipart
    Observable<String> uploadLiveResult(@Part("token") RequestBody token, @Part("delta") RequestBody delta, @Part MultipartBody.Part file);

    /**
     * HK 实名认证->照片->上传图片
     */
    @POST("OpenAccount/upload_idcard")
    @Multipart
    Observable<String> uploadIdCard(@Part("token") RequestBody token, @Part("type") RequestBody type, @Part MultipartBody.Part file);

    /**
     * HK 实名认证->信息核对填写
     */
    @POST("OpenAccount/edit_idcard_info")
    @FormUrlEncoded
    Observable<String> finishCardVerify(@Field("token") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * HK 实名认证->获取签名照
     */
    @POST("OpenAccount/info?module=signature")
    @FormUrlEncoded
    Observable<String> getSignatureImg(@Field("token") String token);

    /**
     * HK 实名认证->录制视频（下一步）
     */
    @POST("OpenAccount/finish_signature")
    @FormUrlEncoded
    Observable<String> finishSignature(@Field("token") String token);

    /**
     * HK 实名认证->录制视频->上传视频
     */
    @POST("/OpenAccount/upload_video")
    @Multipart
    Observable<String> uploadVideo(@Part("token") RequestBody token, @Part MultipartBody.Part file);

    /**
     * HK 实名认证->上传签名
     */
    @POST("OpenAccount/upload_signature")
    @Multipart
    Observable<String> signatureUpload(@Part("token") RequestBody token, @Part MultipartBody.Part file);

    /**
     * HK 实名认证->模拟交易->上传资料
     */
    @POST("OpenAccount/finish_experience")
    @FormUrlEncoded
    Observable<String> submitExperience(@FieldMap Map<String, String> fieldMap);

    /**
     * HK 实名认证->检查单个步骤信息
     */
    @POST("OpenAccount/info")
    @FormUrlEncoded
    Observable<String> getOpenAccountSingleStep(@Query("module") String step, @Field("token") String token);

    /**
     * Normal 实名认证->资料补全
     */
    @POST("/app/account_upgrade")
    @FormUrlEncoded
    Observable<String> accountUpgrade(@Field("token") String token);

    /**
     * Finacing 实名认证->资料补全
     */
    @POST("/OpenAccount/account_upgrade")
    @FormUrlEncoded
    Observable<String> finacingUpgrade(@Field("token") String token);
    //endregion


    /**
     * 查看是否有新版本
     */
    @POST("/app/version/upgrade")
    @FormUrlEncoded
    Observable<String> upgrade(@Field("token") String token);

    /**
     * Sends a single query key, p, as text. For example, "1" requests /app/notice?p=1.
     */
    @GET("/app/notice")
    Observable<String> getReportNewsList(@Query("p") String p);

    /**
     * 专家观点列表
     */
    @POST("/tougu/index/lists")
    @FormUrlEncoded
    Observable<String> counselorList(@Field("token") String token);

    /**
     * 专家观点详情
     */
    @POST("/tougu/index/detail")
    @FormUrlEncoded
    Observable<String> counselorOne(@Field("token") String token, @Field("empId") String empId);

    /**
     * 私人专家
     */
    @POST("/tougu/index/find")
    @FormUrlEncoded
    Observable<String> counselorFind(@Field("token") String token);

    /**
     * 私人专家绑定
     */
    @POST("/tougu/index/bind")
    @FormUrlEncoded
    Observable<String> counselorBind(@Field("token") String token, @Field("empId") String empId);

    /**
     * 私人专家文章列表
     */
    @POST("/tougu/article/lists")
    @FormUrlEncoded
    Observable<String> counselorArticleList(@Field("token") String token, @Field("empId") String empId, @Field("type_id") String type_id, @Field("page") int page, @Field("page_size") int page_size);

    /**
     * 获取用户消息置顶二级导航
     */
    @POST("/user/msg/top_lists")
    @FormUrlEncoded
    Observable<String> getMessageInfo(@Field("token") String token);


    /**
     * Pages the same way getMegList does. The int page and page_size values are form-encoded as
     * decimal text next to the token, so page 1 and page_size 10 give page=1&page_size=10.
     */
    @POST("/tougu/reference/lists")
    @FormUrlEncoded
    Observable<String> getNewInsider(@Field("token") String token, @Field("page") int page, @Field("page_size") int page_size);

    /**
     * Sends the same three form keys as loginOut: token, register_id and platformType. The two
     * calls differ only in their path.
     */
    @POST("/user/message/bind")
    @FormUrlEncoded
    Observable<String> bind(@Field("token") String token, @Field("register_id") String register_id, @Field("platformType") String platformType);

    @POST("/app/file/upload")
    @Multipart
    Observable<String> fileUpload(@Part("token") RequestBody token, @Part MultipartBody.Part file);

    /**
     * Identifies the file by image_id, the same form key cashIn uses to attach an image to a
     * deposit request.
     */
    @POST("/app/file/delete")
    @FormUrlEncoded
    Observable<String> fileDelete(@Field("token") String token, @Field("image_id") String image_id);

    /**
     * Posts only the token and returns the response text unparsed.
     */
    @POST("/app/index/getIpInfo")
    @FormUrlEncoded
    Observable<String> getIpInfo(@Field("token") String token);

    /**
     * Sends the contents argument under the singular key content, next to a caller-chosen type
     * value.
     */
    @POST("/user/feedback/add")
    @FormUrlEncoded
    Observable<String> feedback(@Field("token") String token, @Field("type") String type, @Field("content") String contents);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. If the base URL gains a deeper path, this request moves with it, but
     * requests whose paths start with '/' keep going to the host root.
     */
    @POST("quotes/stock/marginList")
    @FormUrlEncoded
    Observable<String> fetchMarginStocks(@Field("token") String token, @Field("exchange") String exchange);

    @GET("/news/api/headline")
    Observable<String> getHkNewsList(@Query("type") String type, @Query("page") String p, @Query("pagesize") String pSize, @Query("version") String version, @Query("source") String source);

    /**
     * Sends the same type, page and pagesize keys as getHkNewsList on the feature path, without
     * version or source.
     */
    @GET("/news/api/feature")
    Observable<String> getDkkgNewsList(@Query("type") String type, @Query("page") String p, @Query("pagesize") String pSize);

    /**
     * Sends paging parameters only, with no type. Page and pagesize are Strings, so the caller
     * decides how the numbers are formatted, for example "1" and "20".
     */
    @GET("/news/api/liveBroadcast")
    Observable<String> getLiveNewsList(@Query("page") String p, @Query("pagesize") String pSize);

    /**
     * Posts only the token to fetch article categories. The cat_id that articleList and
     * articleLive send is supplied by their caller as a String.
     */
    @POST("/news/article/category")
    @FormUrlEncoded
    Observable<String> articleCategory(@Field("token") String token);

    /**
     * Takes a category id plus page and page_size, all as Strings. articleLive sends exactly these
     * four keys to a different path.
     */
    @POST("/news/article/lists")
    @FormUrlEncoded
    Observable<String> articleList(@Field("token") String token, @Field("cat_id") String catId, @Field("page") String p, @Field("page_size") String pSize);

    /**
     * Matches articleList field for field and differs only in the live path.
     */
    @POST("/news/article/live")
    @FormUrlEncoded
    Observable<String> articleLive(@Field("token") String token, @Field("cat_id") String catId, @Field("page") String p, @Field("page_size") String pSize);

    @POST("/app/startPic/index")
    Observable<String> startPic();


    //region IPO requests
    @POST("/trade/ipo/lists")
    @FormUrlEncoded
    Observable<String> ipoList(@Field("token") String token);

    /**
     * The parameter named reason is what fills the symbol form key. qty and loanRatio are ints and
     * go out as decimal text; for example, qty 1000 and loanRatio 0 give qty=1000&loan_ratio=0.
     */
    @POST("/trade/ipo/add")
    @FormUrlEncoded
    Observable<String> ipoAdd(@Field("token") String token, @Field("tradeToken") String tradeToken,
                              @Field("exchange") String exchange, @Field("symbol") String reason,
                              @Field("qty") int qty, @Field("loan_ratio") int loanRatio);

    /**
     * Posts only the token, without a tradeToken, to the IPO orders path. Its ipoAdd neighbour
     * needs both tokens.
     */
    @POST("/trade/ipo/orders")
    @FormUrlEncoded
    Observable<String> ipoDetailNew(@Field("token") String token);
    //endregion IPO requests

    /**
     * 验证身份证
     */
    @POST("/user/index/validateIDCard")
    @FormUrlEncoded
    Observable<String> validateIDCard(@Field("token") String token,
                                      @Field("id_card") String idCard);

    /**
     * 服务器当前时间
     */
    @POST("/app/date/current")
    @FormUrlEncoded
    Observable<String> nowTime(@Field("token") String token);

}
