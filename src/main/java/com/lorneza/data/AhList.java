package com.lorneza.data;

import java.util.List;

/**
 * A-share/H-share pairs and the HKD-to-CNY rate their premiums are computed with.
 */
public class AhList {
    public String rate;
    public List<AhInfo> list;

    public static class AhInfo {
        public String name;
        public String market;
        public String exchange;
        public String symbol;
        public String a_market;
        public String a_name;
        public String a_exchange;
        public String a_symbol;
        public String a_ei;
        public Stock hk_stock;
        public Stock hs_stock;
        /** H-share premium over the A-share, in percent */
        public double premium;

        public Stock getHk_stock() {
            return hk_stock;
        }

        public Stock getHs_stock() {
            return hs_stock;
        }

        public double getPremium() {
            return premium;
        }
    }
}
