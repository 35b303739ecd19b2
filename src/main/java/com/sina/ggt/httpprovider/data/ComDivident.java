/*
 * Holds one dividend row as raw Strings and formats its two dates for display.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 分红送转：每股送股(probonus)、转增(tranaddrt)、派息(predv)，"--"或空为无；日期为yyyyMMdd
 */
public class ComDivident {
    public String enddate;
    public String xdrdate;
    public String probonus;
    public String tranaddrt;
    public String predv;

    /**
     * The report year, e.g. "2017", or "--".
     */
    public String getYear() {
        // For enddate "20171231" this takes the first four characters; null, or text shorter than
        // four characters, gives "--".
        return enddate != null && enddate.length() >= 4 ? enddate.substring(0, 4) : "--";
    }

    /**
     * The ex-right date as yyyy-MM-dd, or "--".
     */
    public String getFormatXdrdate() {
        if (xdrdate == null || xdrdate.length() < 8) {
            return "--";
        }
        // For "20170712" this gives "2017-07-12"; any characters after the eighth are ignored.
        return xdrdate.substring(0, 4) + "-" + xdrdate.substring(4, 6) + "-" + xdrdate.substring(6, 8);
    }
}
