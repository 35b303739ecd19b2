package com.sina.ggt.trade.utils;

/**
 * Addresses of the FD trade module: its API server (the app's trade server), the trade H5 pages
 * and the help pages.
 */
public class Constants {
    /** Viewer page of a prospectus PDF; the encoded file address follows. */
    public static final String PROSPECTUS_URL = "pdf/web/viewer.html?file=";
    /** Path on the API server that serves a prospectus PDF by file name. */
    public static final String PROSPECTUS_ENCODE_PRE = "quotes/stock/pdf?filename=";

    private static final String SERVER_URL = "https://apitrade.lorneza.com/";
    private static final String H5_HOST = "https://mobile.broker.example/";
    private static final String HELP_HOST = "https://wx.customer.example";

    /** Base address of the trade API (accounts, orders, funds, IPO). */
    public static String getServerUrl() {
        return SERVER_URL;
    }

    /** Base address of the trading calls (place order, authorise, upgrade). */
    public static String getTradeUrl() {
        return SERVER_URL;
    }

    /** Host of the trade H5 pages (account opening forms). */
    public static String getTradeH5Host() {
        return H5_HOST;
    }

    /** An H5 page of the trade host; path has no leading "/". */
    public static String getHtml5StockUrl(String path) {
        return H5_HOST + path;
    }

    /** A help page; path starts with "/". */
    public static String getHtml5HelpActionUrl(String path) {
        return HELP_HOST + path;
    }

    /** The deposit page. */
    public static String getCashInToServer() {
        return getHtml5StockUrl("app-h5/module/cashIn.html");
    }

    /** The withdrawal page. */
    public static String getCashOutServer() {
        return getHtml5StockUrl("app-h5/module/refundQuick.html");
    }
}
