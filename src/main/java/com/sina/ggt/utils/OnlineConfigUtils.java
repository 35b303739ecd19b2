/*
 * Reads values from the remote online configuration by key through OnlineConfigAgent. Each value
 * is returned raw or parsed with the Gson instance from GsonFactory. Three switches share the JSON
 * object under video_trade_config, and each is true only when its own field contains a fixed
 * marker string. The default for an empty value differs per method: false, 0, null, or a fresh
 * empty object or list. Nothing is kept here, so each call asks the agent again.
 */
package com.sina.ggt.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.library.onlineconfig.OnlineConfigAgent;
import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.data.VideoTradeConfig;
import com.sina.ggt.httpprovider.data.SixAdParams;
import com.sina.ggt.support.webview.data.Share;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OnlineConfigUtils {
    /**
     * Config keys passed to getConfigParams; the remote configuration must use exactly these
     * strings.
     */
    private static String KEY_ENV_COMMAND = "env_command";
    private static String KEY_QUESTION_HOT_STOCK = "question_hot_stock";
    private static String KEY_QUESTION_BIG_DATA_EXAMINE_STOCK = "question_big_data_examine_stock";
    private static String KEY_QUESTION_NEW_REPORT = "question_new_report";
    private static String KEY_QUESTION_COMPANY_INTRODUCTION_PART_ONE = "question_company_introduction_part_one";
    private static String KEY_QUESTION_COMPANY_INTRODUCTION_PART_TWO = "question_company_introduction_part_two";
    private static String KEY_QUESTION_COMPANY_INTRODUCTION_COPYRIGHT = "question_company_introduction_copyright";
    private static String KEY_QUESTION_COMPANY_INTRODUCTION_CONSULTING_COMPANY = "question_company_introduction_consulting_company";
    private static String KEY_ME_SHARE = "me_share";
    private static String KEY_COMPLAINTS_HOTLINE = "complaints_hotline";
    private static String KEY_CUSTOMER_SERVICE_HOTLINE = "customer_service_hotline";
    private static String KEY_BIG_V_NO_TEXT_LIVE_TITLE = "big_v_no_text_live_title";
    private static String KEY_BIG_V_NO_LIVE_TITLE = "big_v_no_live_title";
    private static String KEY_WECHAT_ENABLE = "wechat_enable";
    private static String KEY_ALIPAY_ENABLE = "alipay_enable";
    private static String KEY_GUEST_HAS_PERMISSION = "guest_has_permission";
    private static String KEY_ONLINE_PERMISSION = "online_permission";
    /**
     * Shared by isShowVideo, isShowTrade and isShowHomeCenterBalls, each reading a different field
     * of the same JSON object.
     */
    private static String KEY_VIDEO_TRADE_COFIG = "video_trade_config";
    private static String KEY_ISFUTURESTRADEABLE = "isFuturesTradeable";
    private static String KEY_REAL_TIME_NEWS_JUMP = "online_real_time_news_jump";
    private static String KEY_AD = "ad_params";
    private static String KEY_DEFAULT_STOCKS = "default_stocks";
    private static String KEY_XWKP_SHARE = "xwkp_share";

    //在线配置里是否开启直播入口
    public static boolean isShowVideo(Context context) {
        // A null config string makes Gson return null data, which yields false. The result is true
        // only when video_show is non-empty and contains the marker, and a parse error propagates
        // to the caller.
        boolean result = false;
        String configString = OnlineConfigAgent.getInstance().getConfigParams(context, OnlineConfigUtils.KEY_VIDEO_TRADE_COFIG);
        Gson gson = GsonFactory.get();
        VideoTradeConfig data = gson.fromJson(configString, VideoTradeConfig.class);
        if (data != null && data.video_show != null && !data.video_show.isEmpty()) {
            result = data.video_show.contains("6.9.8");
        }

        return result;
    }

    //在线配置里是否开启交易入口
    public static boolean isShowTrade(Context context) {
        // Unlike the other switches, this one defaults to showing. A missing Gson instance or any
        // Throwable while reading or parsing returns true, while valid config whose trade_show
        // lacks the marker returns false.
        try {
            String configString = OnlineConfigAgent.getInstance().getConfigParams(context, OnlineConfigUtils.KEY_VIDEO_TRADE_COFIG);
            Gson gson = GsonFactory.get();
            boolean result;
            if (gson != null) {
                VideoTradeConfig data = gson.fromJson(configString, VideoTradeConfig.class);
                if (data != null && data.trade_show != null && !data.trade_show.isEmpty()) {
                    result = data.trade_show.contains("6.9.8");
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
            return result;
        } catch (Throwable e) {
            return true;
        }
    }

    public static boolean isCanTradeFU(Context context) {
        String config = OnlineConfigAgent.getInstance().getConfigParams(context, OnlineConfigUtils.KEY_ISFUTURESTRADEABLE);
        // Any non-empty value other than "0" enables it: "1" or "true" gives true, while "0" or an
        // empty value gives false.
        if (!TextUtils.isEmpty(config) && !"0".equals(config)) {
            return true;
        }
        return false;
    }

    //在线配置里是否显示首页中部的入口球
    public static boolean isShowHomeCenterBalls(Context context) {
        // Same rule as isShowVideo, applied to the home_center_balls_show field.
        String configString = OnlineConfigAgent.getInstance().getConfigParams(context, OnlineConfigUtils.KEY_VIDEO_TRADE_COFIG);
        Gson gson = GsonFactory.get();
        VideoTradeConfig data = gson.fromJson(configString, VideoTradeConfig.class);
        if (data != null && data.home_center_balls_show != null && !data.home_center_balls_show.isEmpty()) {
            return data.home_center_balls_show.contains("6.9.8");
        }

        return false;
    }

    /**
     * ********* 以下为问答常见问题 **************
     */

    /**
     * 热门问题
     */
    public static String getQuestionHotStock(Context context) {
        // These question getters return the stored text unchanged, including null or empty when
        // the key is unset.
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_QUESTION_HOT_STOCK);
    }

    /**
     * 大数据诊股问题
     */
    public static String getQuestionExamineStock(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_QUESTION_BIG_DATA_EXAMINE_STOCK);
    }

    /**
     * 最新报告问题
     */
    public static String getQuestionNewReport(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_QUESTION_NEW_REPORT);
    }


    /**
     * 公司介绍第一部分
     */
    public static String getQuestionCompanyIntroductionPartOne(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_QUESTION_COMPANY_INTRODUCTION_PART_ONE);
    }

    /**
     * 公司介绍第二部分
     */
    public static String getQuestionCompanyIntroductionPartTwo(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_QUESTION_COMPANY_INTRODUCTION_PART_TWO);
    }

    /**
     * 版权声明
     */
    public static String getQuestionCompanyIntroductionCopyright(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_QUESTION_COMPANY_INTRODUCTION_COPYRIGHT);
    }

    /**
     * 投资咨询公司权益声明
     */
    public static String getQuestionCompanyIntroductionConsultingCompany(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_QUESTION_COMPANY_INTRODUCTION_CONSULTING_COMPANY);
    }

    /**
     * ********* 以上为问答常见问题 **************
     */


    /**
     * 切换baseapi的命令
     */
    public static String getEnvCommand(Context context) {
        // Returns the raw command text; the caller interprets it.
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_ENV_COMMAND);
    }

    /**
     * 投诉热线
     */
    public static String getKeyComplaintsHotline(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_COMPLAINTS_HOTLINE);
    }

    /**
     * 客服热线
     */
    public static String getKeyCustomerServiceHotline(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_CUSTOMER_SERVICE_HOTLINE);
    }

    /**
     * 直播间内大V无文字直播的申请按钮 title
     */
    public static String getBigVNoTextLiveTitle(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_BIG_V_NO_TEXT_LIVE_TITLE);
    }

    /**
     * 直播间内大V无直播的申请按钮 title
     */
    public static String getBigVNoLiveTitle(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_BIG_V_NO_LIVE_TITLE);
    }

    /**
     * 分享
     */
    public static Share getMeShare(Context context) {
        // Returns null when the value is empty; otherwise Gson fills a Share from the JSON text.
        String shareString = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_ME_SHARE);
        Share result = null;
        if (!TextUtils.isEmpty(shareString)) {
            Gson gson = GsonFactory.get();
            result = gson.fromJson(shareString, Share.class);
        }
        return result;
    }

    public static boolean isWechatEnable(Context context) {
        boolean result = false;
        // The value is parsed as a JSON boolean, so "true" gives true; an empty value keeps false.
        String string = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_WECHAT_ENABLE);
        if (!TextUtils.isEmpty(string)) {
            Gson gson = GsonFactory.get();
            result = gson.fromJson(string, Boolean.class);
        }
        return result;
    }

    public static boolean isAlipayEnable(Context context) {
        boolean result = false;
        // Same parsing as isWechatEnable, for its own key.
        String string = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_ALIPAY_ENABLE);
        if (!TextUtils.isEmpty(string)) {
            Gson gson = GsonFactory.get();
            result = gson.fromJson(string, Boolean.class);
        }
        return result;
    }


    /**
     * 返回广告拉取所需参数
     */
    public static SixAdParams getAdParams(Context context) {
        SixAdParams sixAdParams = null;
        String adParamsString = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_AD);
        // An empty value yields a default-constructed SixAdParams, so this case never returns
        // null.
        if (TextUtils.isEmpty(adParamsString)) {
            sixAdParams = new SixAdParams();
        } else {
            Gson gson = GsonFactory.get();
            sixAdParams = gson.fromJson(adParamsString, SixAdParams.class);
        }
        return sixAdParams;
    }


    public static int getOnlinePermission(Context context) {
        int result = 0;
        // The value is parsed as a JSON number, so "2" gives 2; an empty value keeps 0.
        String string = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_ONLINE_PERMISSION);
        if (!TextUtils.isEmpty(string)) {
            Gson gson = GsonFactory.get();
            result = gson.fromJson(string, Integer.class);
        }
        return result;
    }

    public static boolean isGuestHasPermission(Context context) {
        boolean result = false;
        // Parsed as a JSON boolean, like isWechatEnable; an empty value keeps false.
        String string = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_GUEST_HAS_PERMISSION);
        if (!TextUtils.isEmpty(string)) {
            Gson gson = GsonFactory.get();
            result = gson.fromJson(string, Boolean.class);
        }
        return result;
    }


    /**
     * 快讯跳转帮助中的实时快讯
     */
    public static String getRealTimeNewsJump(Context context) {
        // Returns the raw config text unchanged.
        return OnlineConfigAgent.getInstance().getConfigParams(context, KEY_REAL_TIME_NEWS_JUMP);
    }

    /**
     * 获取 首页 首次默认股票列表
     */
    public static ArrayList<Stock> getDefaultStocks(Context context) {
        String configString = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_DEFAULT_STOCKS);
        ArrayList<Stock> result;
        // An empty value gives a new empty list rather than null.
        if (TextUtils.isEmpty(configString)) {
            result = new ArrayList<>();
        } else {
            Gson gson = GsonFactory.get();
            // The TypeToken carries the full ArrayList<Stock> type, which erasure would drop, so
            // Gson builds Stock elements rather than generic maps.
            Type type = new TypeToken<ArrayList<Stock>>() {
            }.getType();
            result = gson.fromJson(configString, type);
        }
        return result;
    }

    /**
     * XWKP 的分享
     */
    public static Share getXWKPXShare(Context context) {
        String configString = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_XWKP_SHARE);
        // Same as getMeShare, but reads the KEY_XWKP_SHARE entry.
        Share result = null;
        if (!TextUtils.isEmpty(configString)) {
            Gson gson = GsonFactory.get();
            result = gson.fromJson(configString, Share.class);
        }
        return result;
    }
}
