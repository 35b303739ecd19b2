/*
 * Maps each backend service key to its base address for production and for test, and getDomain
 * returns one map by a boolean flag. Both maps hold the same set of keys, so switching environment
 * never makes a present key disappear. Most values are HTTP(S) base URLs ending in '/'; MQTT is a
 * broker address instead.
 */
package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainServerKey;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {

    /**
     * Production table, built once at class load by double-brace initialisation; several keys
     * share one base, e.g. GGT_USER, GGT and GGT_MESSAGE all point at the same host root.
     */
    private static Map<DomainServerKey, String> PRODUCT = new HashMap<DomainServerKey, String>() {
        {
            // Secure WebSocket on port 8084 here, while TEST uses plain TCP on 1883, so the MQTT
            // client sees a different scheme per environment.
            put(ServerType.MQTT, "wss://mqtt.example:8084/mqtt");
            put(ServerType.LIVE, "https://live-api.example/");
            // SINA_TOUZI, SINA_SUGGEST and SIM_KLINE carry the same value in both maps.
            put(ServerType.SINA_TOUZI, "http://touzi.sina.com.cn/");
            put(ServerType.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
            put(ServerType.YWA_SINA_PROXY, "https://api.example/sina-proxy/");
            put(ServerType.XLTG_STOCK, "https://api.example/gmg-app/");
            put(ServerType.TRADE, "https://apitrade.lorneza.com/");
            // FDQUOTE has no trailing '/', unlike the other HTTP bases, in both maps.
            put(ServerType.FDQUOTE, "https://apistock.lorneza.com");
            put(ServerType.GGT_USER, "https://api.example/");
            put(ServerType.GGT, "https://api.example/");
            put(ServerType.SYSTEM, "https://gateway.example/rjhy-system/");
            put(ServerType.GGT_MESSAGE, "https://api.example/");
            // XLGG_MESSAGE and XLGG_BAINVEST share a base here but have separate paths in TEST, so
            // they must stay distinct keys.
            put(ServerType.XLGG_MESSAGE, "https://api.example/gmg-app/");
            put(ServerType.XLGG_BAINVEST, "https://api.example/gmg-app/");
            put(ServerType.SIM_KLINE, "https://siasys.caixun99.com/");

            put(ServerType.NewLive, "https://gateway.example/rjhy-minilive/");
            put(ServerType.NEW_STOCK, "https://gateway.example/");
            put(ServerType.TRDE_INFO, "https://gateway.example/rjhy-gmg-trade/api/v1/");
            put(ServerType.GGT_USER_INFO, " https://gateway.example/rjhy-user/api/1/");
            put(ServerType.GGT_SMS, " https://gateway.example/rjhy-sms/api/1/");
            put(ServerType.GGT_USER_OPEN_ACCOUNT, "https://gateway.example/rjhy-open-account/api/");
            put(ServerType.PUSH_DISPATCH, "https://gateway.example/rjhy-push-dispatch/");
            put(ServerType.BANNER, "https://gateway.example/rjhy-activity-manage/");
            put(ServerType.MASTER_LIST, " https://gateway.example/rjhy-gmg-master/");
            put(ServerType.CLOUD, "https://gateway.example/rjhy-gmg-quote/api/1/stock/quote/caixun/");
        }
    };

    /**
     * Test table; entries are in a different order from PRODUCT, which has no effect on a HashMap.
     * It mixes http and https bases, and LIVE gains a gmg-business path that the production value
     * lacks.
     */
    private static Map<DomainServerKey, String> TEST = new HashMap<DomainServerKey, String>() {
        {
            put(ServerType.CLOUD,"https://test-gateway.example/rjhy-gmg-quote/api/1/stock/quote/caixun/");
            put(ServerType.MQTT, "tcp://test-mqtt.example:1883");
            put(ServerType.SYSTEM, "https://test-gateway.example/rjhy-system/");
            put(ServerType.LIVE, "http://dev-api.example/gmg-business/");
            put(ServerType.SINA_TOUZI, "http://touzi.sina.com.cn/");
            put(ServerType.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
            put(ServerType.YWA_SINA_PROXY, "http://dev-api.example/sina-proxy/");
            put(ServerType.XLTG_STOCK, "http://dev-api.example/gmg-app/");
            put(ServerType.TRADE, "https://dev1-apitrade.lorneza.com/");
            put(ServerType.FDQUOTE, "https://dev-apistock.lorneza.com");
            put(ServerType.GGT_USER, "http://dev-api.example/");
            put(ServerType.TRDE_INFO, "http://test-gateway.example/rjhy-gmg-trade/api/v1/");
            put(ServerType.GGT_USER_INFO, " http://test-gateway.example/rjhy-user/api/1/");
            put(ServerType.GGT_USER_OPEN_ACCOUNT, "http://test-gateway.example/rjhy-open-account/api/");
            put(ServerType.GGT, "http://dev-api.example/");
            put(ServerType.GGT_MESSAGE, "http://dev-api.example/");

            put(ServerType.XLGG_MESSAGE, "http://dev-api.example/gmg-message/");
            put(ServerType.XLGG_BAINVEST, "http://dev-api.example/gmg-bainvest/");
            put(ServerType.SIM_KLINE, "https://siasys.caixun99.com/");

            put(ServerType.GGT_SMS, "http://test-gateway.example/rjhy-sms/api/1/");
            put(ServerType.NewLive, "https://test-gateway.example/rjhy-minilive/");
            put(ServerType.BANNER, "http://test-gateway.example/rjhy-activity-manage/");

            put(ServerType.NEW_STOCK, "https://test-gateway.example/");

            put(ServerType.PUSH_DISPATCH, "https://test-gateway.example/rjhy-push-dispatch/");

            put(ServerType.MASTER_LIST, " http://test-gateway.example/rjhy-gmg-master/");

        }
    };

    /**
     * Package-private selector: true yields TEST, false PRODUCT, returning the static map itself
     * rather than a copy.
     */
    static Map<DomainServerKey, String> getDomain(boolean isTest) {
        return isTest ? TEST : PRODUCT;
    }
}
