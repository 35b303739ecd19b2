/*
 * Picks base addresses for the trade APIs, mobile pages and account-opening site from
 * TradeManager's side flag, then lets callers append path constants. In most methods flags 0 and 1
 * each get their own host, and any other value falls to a dev or test host. The public string
 * fields are relative paths, some with %s placeholders meant for String.format, and names of
 * message and startup-logo keys.
 */
package com.lorneza.trade.util;

import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.TradeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebUrls {
    public static String reportDetailPath = "report-detail.html?eventid=";
    public static String pdfViewerPath = "pdf/web/viewer.html?file=";
    public static String pdfFilePath = "quotes/stock/pdf?filename=";
    /**
     * The %s in this path and the next three is filled by String.format; consultArticlePath takes
     * the article id first and then a colour-preference value.
     */
    public static String zidetailsPath = "consultfq/tougu-h5/dist/index.html#/zidetails?rid=%s";
    public static String reportDetailEventIdPath = "report-detail.html?eventId=%s";
    public static String articleDetailPath = "adviser/article.html?article_id=%s";
    public static String consultArticlePath = "consultfq/tougu-h5/dist/index.html#/tgconsult?article_id=%s&preferRedUptrendGreenDowntrend=%s";
    public static String tradeRemindMessageKey = "tradeRemid_messageid";
    public static String hotpoMessageKey = "hotpo_messageid";
    public static String noticeRemindMessageKey = "noticeRemid_messageid";
    public static String noticeAdvertMessageKey = "noticeAdvert_messageid";
    public static String noticeQuoteMessageKey = "noticeQuote_messageid";
    public static String startupLogoPictureName = "startup_logo_picture_name";
    public static String startupLogoPicture = "startup_logo_picture";
    public static String startupLogoClickUrl = "startup_logo_picture_click_url";

    /**
     * apiType 2 and 3 have their own hosts, and every other value takes the default branch. For
     * example, apiType 3 gives the pre-t3 host with flag 0 and the gateway host with flag 1. For
     * flag 1 and for other flags, case 3 and the default return the same gateway URLs.
     */
    public static String getTradeBaseUrl(int apiType) {
        int tradeApiType = apiType;
        String url = "";
        int sitesId = TradeManager.getInstance().getSideFlag();
        switch (tradeApiType) {
            case 2:
                if (sitesId == 0)
                    url = "https://pre-t2.broker.example/";
                else if (sitesId == 1)
                    url = "https://t2.broker.example/";
                else
                    url = "https://dev-t2.broker.example/";
                break;
            case 3:
                if (sitesId == 0)
                    url = "https://pre-t3.broker.example/";
                else if (sitesId == 1)
                    url = "https://gateway.platform.example/rjhy-gmg-trade/api/v1/";
                else
                    url = "https://test-gateway.platform.example/rjhy-gmg-trade/api/v1/";
                break;
            default:
                if (sitesId == 0)
                    url = "https://pre-apitrade.broker.example/";
                else if (sitesId == 1)
                    url = "https://gateway.platform.example/rjhy-gmg-trade/api/v1/";
                else
                    url = "https://test-gateway.platform.example/rjhy-gmg-trade/api/v1/";
                break;
        }
        return url;
    }

    public static String getT3BaseUrl() {
        int sitesId = TradeManager.getInstance().getSideFlag();
        // Flag 1 returns the dev-t3 host, flag 0 the pre-t3 host, and any other value the t3 host.
        if (sitesId == 1) return "https://dev-t3.broker.example/";
        else if (sitesId == 0) return "https://pre-t3.broker.example/";
        else return "https://t3.broker.example/";
    }

    /**
     * Returns the same address as the default branch of getTradeBaseUrl for each flag.
     */
    public static String getTradeApiUrl() {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1) return "https://gateway.platform.example/rjhy-gmg-trade/api/v1/";
        else if (sitesId == 0) return "https://pre-apitrade.broker.example/";
        else return "https://test-gateway.platform.example/rjhy-gmg-trade/api/v1/";
    }

    public static String getApiTradeUrl() {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1) return "https://apitrade.broker.example/";
        else if (sitesId == 0) return "https://pre-apitrade.broker.example/";
        else return "https://dev1-apitrade.broker.example/";
    }

    /**
     * Flags 0 and 1 both return the production gateway; only other values reach the test gateway.
     */
    public static String getGatewayUrl() {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1) return "https://gateway.platform.example/rjhy-gmg-trade/api/v1/";
        else if (sitesId == 0) return "https://gateway.platform.example/rjhy-gmg-trade/api/v1/";
        else return "https://test-gateway.platform.example/rjhy-gmg-trade/api/v1/";
    }

    /**
     * getMobileH5Url below makes the same host choice and returns the same string for any path.
     */
    public static String getMobilePageUrl(String path) {
        String basePath = "";
        int sitesId = TradeManager.getInstance().getSideFlag();

        if (sitesId == 1 || sitesId == 0) {
            basePath = "https://mobile.broker.example/";
        } else {
            basePath = "https://dev-mobile.broker.example/";
        }
        return basePath + path;
    }


    /**
     * Returns "" for a null or empty filePath. The full file URL is encoded into a single viewer
     * parameter, with spaces first turned into "&nbsp;". Example: "a b.pdf" ends up as
     * "a%26nbsp%3Bb.pdf", and every "/" and ":" in the file URL becomes %2F and %3A.
     */
    public static String getPdfViewerUrl(String filePath) {
        String url = "";
        if (TextUtils.isEmpty(filePath)) {
            return url;
        }

        // The viewer page comes from the mobile host while the PDF itself is fetched from the
        // trade API host. A file path "x.pdf" therefore becomes a file parameter holding
        // getTradeApiUrl() + "quotes/stock/pdf?filename=x.pdf" in encoded form.
        String prefixUrl = getMobilePageUrl(pdfViewerPath);
        String fileUrl = getTradeApiUrl() + pdfFilePath + filePath;

        String encodeFileUrl = null;
        try {
            // replaceAll reads its first argument as a regex, here a single space. If encoding
            // failed, encodeFileUrl would stay null and the URL would end in "null".
            encodeFileUrl = URLEncoder.encode(fileUrl.replaceAll(" ", "&nbsp;"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error("PDF", "getPdfViewerUrl encodeUrl error!", e);
        }
        url = prefixUrl + encodeFileUrl;
        return url;
    }

    public static String getMobileH5Url(String path) {
        String basePath = "";
        int sitesId = TradeManager.getInstance().getSideFlag();

        if (sitesId == 1 || sitesId == 0) {
            basePath = "https://mobile.broker.example/";
        } else {
            basePath = "https://dev-mobile.broker.example/";
        }
        return basePath + path;
    }

    public static String getOpenUrl() {
        String url = "";
        int sitesId = TradeManager.getInstance().getSideFlag();
        // Flag 1 uses a separate http host, while flag 0 and any other value use the pre-open and
        // dev-open hosts.
        if (sitesId == 1) {
            url = "http://open.securities.example/";
        } else if (sitesId == 0) {
            url = "https://pre-open.broker.example/";
        } else {
            url = "https://dev-open.broker.example/";
        }
        return url;
    }
}
