package com.lorneza.trade.model;

import java.util.List;

/**
 * Trade settings of one broker API, read from assets/data/trade_config_*.json: the order types
 * and currencies offered, each a code with its label.
 */
public class TradeSettings {
    private List<Type> order_type;
    private List<Type> currency_list;

    public List<Type> getOrder_type() {
        return order_type;
    }

    public List<Type> getCurrency_list() {
        return currency_list;
    }

    public static class Type {
        private String code;
        private String value;
        private String desc;
        private String exchange;
        private List<Type> types;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        /** Exchange code of an order-type group ("HK", "US", "CN"). */
        public String getExchange() {
            return exchange;
        }

        /** Order types offered on the group's exchange. */
        public List<Type> getTypes() {
            return types;
        }
    }
}
