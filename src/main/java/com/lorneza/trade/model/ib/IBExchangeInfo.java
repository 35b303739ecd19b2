package com.lorneza.trade.model.ib;

import java.util.List;

/**
 * Currency exchange page of an IB account (/trade/ib/exchangeInfo): the cash held in each
 * currency, the base currency, the summer-time flag of the cut-off hour, and the sections a user
 * can exchange from, each with the currencies it can go to.
 */
public class IBExchangeInfo {
    private String base_ccy;
    private int is_summer_time;
    private List<CashBean> cash;
    private List<SectionsBean> sections;

    public String getBase_ccy() {
        return base_ccy;
    }

    public int getIs_summer_time() {
        return is_summer_time;
    }

    public List<CashBean> getCash() {
        return cash;
    }

    public List<SectionsBean> getSections() {
        return sections;
    }

    /** Cash of one currency: its code, display name and amount. */
    public static class CashBean {
        private String currency;
        private String name;
        private double value;

        public String getCurrency() {
            return currency;
        }

        public String getName() {
            return name;
        }

        public double getValue() {
            return value;
        }
    }

    /** A currency to exchange from and the options it can be exchanged to. */
    public static class SectionsBean {
        private String currency;
        private String name;
        private List<OptionsBean> options;

        public String getCurrency() {
            return currency;
        }

        public String getName() {
            return name;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public static class OptionsBean {
            private String ccy;
            private String ccy_name;

            public String getCcy() {
                return ccy;
            }

            public String getCcy_name() {
                return ccy_name;
            }
        }
    }
}
