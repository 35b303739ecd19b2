/*
 * Holds balance sheet data as two lists of per-period Data rows and labels each row's period from
 * its end date. Each row carries its values as strings and their year-on-year changes as boxed
 * Doubles, which stay null when the response omits them instead of falling to 0. The period checks
 * read only enddate, and getTransformTitle builds on them to name a row.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 资产负债表：probal_1为最新各期，probal_2为年报。数值为文本，Percent为同比（小数）
 */
public class Probal {
    /**
     * Both lists share the Data type, so which set a row belongs to is known only from the list
     * that holds it.
     */
    public List<Data> probal_1;
    public List<Data> probal_2;

    /**
     * One period's row: string values first, then their Double changes, each named after its value
     * with a Percent suffix.
     */
    public static class Data {
        public String accopaya;
        public String accorece;
        public String advapaym;
        public String avaisellasse;
        public String bdspaya;
        public String capisurp;
        public String consprog;
        public String copeworkersal;
        public String curfds;
        public String defeincotaxliab;
        public String defetaxasset;
        public String deveexpe;
        public String dividrece;
        public String divipaya;
        public String duenoncliab;
        /**
         * Kept as text; every period method below reads only this field.
         */
        public String enddate;
        public String engimate;
        public String equiinve;
        public String expinoncurrasset;
        public String fixedasseclea;
        public String fixedassenet;
        public String goodwill;
        public String holdinvedue;
        public String hydrasset;
        public String intaasset;
        public String intepaya;
        public String interece;
        public String inve;
        public String inveprop;
        public String logprepexpe;
        public String longborr;
        public String longpaya;
        public String longrece;
        public String minysharrigh;
        /**
         * naps, roediluted and fixedassenet have no Percent counterpart below.
         */
        public String naps;
        public String notespaya;
        public String notesrece;
        public String othercurrasse;
        public String othercurreliabi;
        public String othernoncasse;
        public String othernoncliabi;
        public String otherpay;
        public String otherrece;
        public String paidincapi;
        public String paresharrigh;
        public String prep;
        public String prodasse;
        public String rese;
        public String righaggr;
        public String roediluted;
        public String shorttermborr;
        public String specpaya;
        public String taxespaya;
        public String totalcurrliab;
        public String totalnoncassets;
        public String totalnoncliab;
        public String totasset;
        public String totcurrasset;
        public String totliab;
        public String totliabsharequi;
        public String tradfinasset;
        public String tradfinliab;
        public String treastk;
        public String undiprof;
        /**
         * Boxed Doubles keep a missing change as null; callers must check for null before
         * unboxing, because unboxing null throws NullPointerException.
         */
        public Double accopayaPercent;
        public Double accorecePercent;
        public Double advapaymPercent;
        public Double avaisellassePercent;
        public Double bdspayaPercent;
        public Double capisurpPercent;
        public Double consprogPercent;
        public Double copeworkersalPercent;
        public Double curfdsPercent;
        public Double defeincotaxliabPercent;
        public Double defetaxassetPercent;
        public Double deveexpePercent;
        public Double dividrecePercent;
        public Double divipayaPercent;
        public Double duenoncliabPercent;
        public Double engimatePercent;
        public Double equiinvePercent;
        public Double expinoncurrassetPercent;
        public Double fixedassecleaPercent;
        public Double fixedasseimmoPercent;
        public Double goodwillPercent;
        public Double holdinveduePercent;
        public Double hydrassetPercent;
        public Double intaassetPercent;
        public Double intepayaPercent;
        public Double interecePercent;
        public Double invePercent;
        public Double invepropPercent;
        public Double logprepexpePercent;
        public Double longborrPercent;
        public Double longpayaPercent;
        public Double longrecePercent;
        public Double minysharrighPercent;
        public Double notespayaPercent;
        public Double notesrecePercent;
        public Double othercurrassePercent;
        public Double othercurreliabiPercent;
        public Double otherfeepayaPercent;
        public Double othernoncassePercent;
        public Double othernoncliabiPercent;
        public Double otherrecePercent;
        public Double paidincapiPercent;
        public Double paresharrighPercent;
        public Double prepPercent;
        public Double prodassePercent;
        public Double resePercent;
        public Double righaggrPercent;
        public Double shorttermborrPercent;
        public Double specpayaPercent;
        public Double taxespayaPercent;
        public Double totalcurrliabPercent;
        public Double totalnoncassetsPercent;
        public Double totalnoncliabPercent;
        public Double totassetPercent;
        public Double totcurrassetPercent;
        public Double totliabPercent;
        public Double totliabsharequiPercent;
        public Double tradfinassetPercent;
        public Double tradfinliabPercent;
        public Double treastkPercent;
        public Double undiprofPercent;

        /**
         * enddate is yyyyMMdd; its month-day tells the report: 0331 first quarter, 0630 interim,
         * 0930 third quarter, anything else annual.
         */
        public boolean isFirstQuarter() {
            // A null enddate gives false instead of an exception. Only the suffix is tested, so
            // both "20180331" and "0331" match.
            return enddate != null && enddate.endsWith("0331");
        }

        public boolean isMiddle() {
            return enddate != null && enddate.endsWith("0630");
        }

        public boolean isThirdQuarter() {
            return enddate != null && enddate.endsWith("0930");
        }

        /**
         * Period label such as 2017年报 or 2018一季报.
         */
        public String getTransformTitle() {
            // Requires enddate to be non-null and at least four characters long; otherwise
            // substring throws before any check runs.
            String year = enddate.substring(0, 4);
            // The suffixes exclude each other, so the order of the checks does not change the
            // result. For example, "20180630" fails this test, passes isMiddle and gives "2018中报".
            if (isFirstQuarter()) {
                return year + "一季报";
            } else if (isMiddle()) {
                return year + "中报";
            } else if (isThirdQuarter()) {
                return year + "三季报";
            }
            // Reached for any other suffix: "20181130" matches none of the three checks and gives
            // "2018年报".
            return year + "年报";
        }
    }
}
