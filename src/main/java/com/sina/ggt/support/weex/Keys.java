/*
 * Holds string constants in nested interfaces, whose fields are implicitly public static final.
 * The UserOptionalKeys names match map keys that UserOptionalModule emits, and the NBSensorsKeys
 * names are the two keys that NWBSensorsModule reads separately.
 */
package com.sina.ggt.support.weex;

public class Keys {

    public interface NBSensorsKeys {
        String ELEMENT_CONTENT = "elementContent";
        String TITLE = "title";
    }

    public interface TradeAccountBrokerType {
        String CN = "cn";
        String HK = "hk";
        String HK_RAW = "FDHongKong";
        String INTERNATIONAL = "international";
        String INTERNATIONAL_RAW = "FDHongKong";
    }

    public interface UserOptionalKeys {
        String CODE = "code";
        String EI = "ei";
        String EXCHANGE = "exchange";
        String IS_TOP = "isTop";
        String LAST_CHANGE_PERCENTAGE = "lastChangePercentage";
        String LAST_PRICE = "lastPrice";
        String MARKET = "market";
        String NAME = "name";
    }
}
