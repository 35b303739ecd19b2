/*
 * Holds income statement data as two lists of per-period rows, and isEmpty tells whether either
 * list has any row. Each row keeps its values as strings and its year-on-year changes as primitive
 * floats. A change missing from the response therefore reads as 0 rather than null, unlike the
 * Double changes in Probal.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 利润表：proinc_1为最新各期，proinc_2为年报。数值为文本，Yoy为同比
 */
public class Proinc {
    public List<ProincData> proinc_1;
    public List<ProincData> proinc_2;

    public boolean isEmpty() {
        // True only when both lists are null or empty; a single non-empty list makes it false.
        return (proinc_1 == null || proinc_1.isEmpty()) && (proinc_2 == null || proinc_2.isEmpty());
    }

    public static class ProincData {
        public String asseimpaloss;
        public String assoinveprof;
        public String basiceps;
        public String bizcost;
        public String bizinco;
        public String biztax;
        public String dilutedeps;
        public String enddate;
        public String finexpe;
        public String incotaxexpe;
        public String inveinco;
        public String manaexpe;
        public String minysharrigh;
        public String netprofit;
        public String noncassetsdisl;
        public String nonoexpe;
        public String nonoreve;
        /**
         * npgrt, tagrt and enddate have no Yoy counterpart.
         */
        public String npgrt;
        public String otherbizprof;
        public String parenetp;
        public String perprofit;
        public String salesexpe;
        public String tagrt;
        public String totprofit;
        public String valuechgloss;
        /**
         * Primitive floats: 0 stands for both a zero change and an absent one, and the two cannot
         * be told apart.
         */
        public float asseimpalossYoy;
        public float assoinveprofYoy;
        public float basicepsYoy;
        public float bizcostYoy;
        public float bizincoYoy;
        public float biztaxYoy;
        public float dilutedepsYoy;
        public float finexpeYoy;
        public float incotaxexpeYoy;
        public float inveincoYoy;
        public float manaexpeYoy;
        public float minysharrighYoy;
        public float netprofitYoy;
        public float noncassetsdislYoy;
        public float nonoexpeYoy;
        public float nonoreveYoy;
        public float parenetpYoy;
        public float perprofitYoy;
        public float salesexpeYoy;
        public float totprofitYoy;
        public float valuechalossYoy;
    }
}
