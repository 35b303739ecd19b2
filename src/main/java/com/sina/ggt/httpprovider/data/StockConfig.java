/*
 * Lists stocks that need a permission, each as a type string paired with a market code, which is
 * also exposed through a getter.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 需要权限的个股配置
 */
public class StockConfig {
    public List<ConfigStock> stockConfig;

    public static class ConfigStock {
        public String type;
        public String marketCode;

        public String getMarketCode() {
            return marketCode;
        }
    }
}
