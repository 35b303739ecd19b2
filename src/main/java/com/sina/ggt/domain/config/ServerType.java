package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainServerKey;

/**
 * Constants key the ServerConfig maps; a constant added here needs a base URL in both PRODUCT and
 * TEST to resolve.
 */
public enum ServerType implements DomainServerKey {
    //MQTT服务器
    MQTT,
    //直播房间号查询服务器
    LIVE,
    // 订阅的服务器地址
    SINA_TOUZI,
    // 查询代码的接口
    SINA_SUGGEST,
    //三方资讯代理服务器
    YWA_SINA_PROXY,
    XLTG_STOCK,
    // 交易域名
    TRADE,
    //美股盘前盘后
    CLOUD,
    //Master列表
    MASTER_LIST,
    //美股最新报价
    FDQUOTE,
    // 获取交易api接口信息
    TRDE_INFO,
    //用户资料
    GGT_USER,
    //用户资料信息 认证信息
    GGT_USER_INFO,
    //短信服务
    GGT_SMS,
    //直通车开户服务
    GGT_USER_OPEN_ACCOUNT,
    //直通车服务器
    GGT,
    //直播
    NewLive,
    //直通车报价
    GGT_QUOTE,
    //直通车消息
    GGT_MESSAGE,
    //消息
    XLGG_MESSAGE,
    //理财师
    XLGG_BAINVEST,
    //k线数据
    SIM_KLINE,
    //自选股，首页接口
    NEW_STOCK,
    //推送服务点击后的详情
    PUSH_DISPATCH,
    //Banner活动
    BANNER,
    //System
    SYSTEM;
}
