/*
 * Builds addresses of web help pages, account-opening forms, deposit guides and live-room pages
 * for the trade screens. Nearly every method reads TradeManager's side flag and picks a host from
 * it: flags 0 and 1 usually share one host, and every other value gets a test or demo host. A
 * fixed path and the caller's values are then appended by String.format or concatenation with no
 * URL encoding, so a null argument becomes "null". The last two methods map the current skin theme
 * to the name "light" or "dark".
 */
package com.lorneza.trade.util;

import com.lorneza.trade.TradeManager;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;

public class HelpUrls {

    /**
     * Each getHelpArticle method passes its own fixed article id to buildHelpUrl; for example,
     * getHelpArticle190("x") gives the same result as buildHelpUrl("190", "x").
     */
    public static String getHelpArticle236(String type) {
        return buildHelpUrl("236", type);
    }

    public static String getHelpArticle190(String type) {
        return buildHelpUrl("190", type);
    }

    public static String getHelpArticle238(String type) {
        return buildHelpUrl("238", type);
    }

    public static String getHelpArticle237(String type) {
        return buildHelpUrl("237", type);
    }

    public static String getHelpArticle191(String type) {
        return buildHelpUrl("191", type);
    }

    public static String getHelpArticle227(String type) {
        return buildHelpUrl("227", type);
    }

    public static String getHelpArticle234(String type) {
        return buildHelpUrl("234", type);
    }

    public static String getHelpArticle239(String type) {
        return buildHelpUrl("239", type);
    }

    /**
     * Flags 0 and 1 use the first host, any other flag the demo host. Arguments are inserted unescaped, and a null
     * one becomes "null". Example: buildHelpUrl("236", "x") ends with "help?id=236&type=x".
     */
    public static String buildHelpUrl(String vid, String type) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/" + String.format("gmg/gmg-app-h5/index.html#/help?id=%s&type=%s", vid, type);
        }
        return "http://demo-h5.partner.example/" + String.format("demo/gmg/gmg-app-h5/index.html#/help?id=%s&type=%s", vid, type);
    }

    public static String getDevMobileUrl(String path) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        String basePath = "";
        if (sitesId == 1 || sitesId == 0) {
            basePath = "https://dev-mobile.broker.example/";
        } else {
            basePath = "https://dev-mobile.broker.example/";
        }
        return basePath + path;
    }

    /**
     * Start of the help pages' addresses: flags 0 and 1 use the first host, any other flag the
     * demo host.
     */
    public static String baseUrl() {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/gmg/gmg-app-h5/index.html#/";
        } else {
            return "http://demo-h5.partner.example/demo/gmg/gmg-app-h5/index.html#/";
        }
    }

    /** Explanation of the close-out warning shown on the order page. */
    public static String closeWarningUrl(String baseUrl) {
        // baseUrl is expected to end in "/", as the output of baseUrl() does; with it, the result
        // ends in "#/close-warning".
        return baseUrl + "close-warning";
    }

    /** How to deposit funds into the account. */
    public static String depositUrl(String baseUrl) {
        return baseUrl + "deposit";
    }

    /** Step-by-step deposit guide. */
    public static String depositGuideUrl(String baseUrl) {
        return baseUrl + "deposit-guide";
    }

    /**
     * Takes no arguments and returns a fixed guide page, on the h5 host for flags 0 and 1 or on
     * the test host otherwise. This page sits under a different app path than the gmg help pages.
     */
    public static String getGainLossGuideUrl() {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "http://h5.platform.example/rjhy/xlgg-app-h5/index.html#/helps/gain-loss-guide";
        } else {
            return "http://test-jsapp.platform.example/rjhy/xlgg-app-h5/index.html#/helps/gain-loss-guide ";
        }
    }

    /**
     * The id argument is placed unescaped in the type query parameter.
     */
    public static String getDrawGuideUrl(String id) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/" + String.format("gmg/gmg-app-h5/index.html#/draw-guide?type=%s", id);
        } else {
            return "http://demo-h5.partner.example/" + String.format("demo/gmg/gmg-app-h5/index.html#/draw-guide?type=%s", id);
        }
    }

    /**
     * Same host choice as getDrawGuideUrl, with type put unescaped into the query of the
     * ib-deposit-currency-bank page.
     */
    public static String getIbDepositCurrencyBankUrl(String type) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/" + String.format("gmg/gmg-app-h5/index.html#/ib-deposit-currency-bank?type=%s", type);
        } else {
            return "http://demo-h5.partner.example/" + String.format("demo/gmg/gmg-app-h5/index.html#/ib-deposit-currency-bank?type=%s", type);
        }
    }

    /**
     * The placeholders take type first and token second, while the parameters come key then type.
     * For example, getCssqUrl("k", "t") ends with "cssq?type=t&token=k". getCstqUrl, getKhsqhUrl
     * and getHsbcxyUrl follow the same pattern with their own form names.
     */
    public static String getCssqUrl(String key, String type) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/" + String.format("gmg/gmg-app-h5/index.html#/open-account/cssq?type=%s&token=%s", type, key);
        } else {
            return "http://demo-h5.partner.example/" + String.format("demo/gmg/gmg-app-h5/index.html#/open-account/cssq?type=%s&token=%s", type, key);
        }
    }

    public static String getCstqUrl(String key, String type) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/" + String.format("gmg/gmg-app-h5/index.html#/open-account/cstq?type=%s&token=%s", type, key);
        } else {
            return "http://demo-h5.partner.example/" + String.format("demo/gmg/gmg-app-h5/index.html#/open-account/cstq?type=%s&token=%s", type, key);
        }
    }

    public static String getKhsqhUrl(String key, String type) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/" + String.format("gmg/gmg-app-h5/index.html#/open-account/khsqh?type=%s&token=%s", type, key);
        } else {
            return "http://demo-h5.partner.example/" + String.format("demo/gmg/gmg-app-h5/index.html#/open-account/khsqh?type=%s&token=%s", type, key);
        }
    }

    public static String getHsbcxyUrl(String key, String type) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/" + String.format("gmg/gmg-app-h5/index.html#/open-account/hsbcxy?type=%s&token=%s", type, key);
        } else {
            return "http://demo-h5.partner.example/" + String.format("demo/gmg/gmg-app-h5/index.html#/open-account/hsbcxy?type=%s&token=%s", type, key);
        }
    }

    /**
     * The argument becomes the value of the type query parameter, inserted unescaped.
     */
    public static String getEipoUrl(String url) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        if (sitesId == 1 || sitesId == 0) {
            return "https://wx.customer.example/" + String.format("gmg/gmg-app-h5/index.html#/eipo?type=%s", url);
        } else {
            return "http://demo-h5.partner.example/" + String.format("demo/gmg/gmg-app-h5/index.html#/eipo?type=%s", url);
        }
    }

    /**
     * Built by concatenation on a path without index.html. Both branches use https, unlike the
     * http demo host of the formatted methods, and a null type gives "type=null".
     */
    public static String getDepositFundsUrl(String getType) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        String url = "";
        if (sitesId == 1 || sitesId == 0) {
            url = "https://wx.customer.example/gmg/gmg-app-h5/#/deposit-funds?type=" + getType;
        } else {
            url = "https://demo-h5.partner.example/demo/gmg/gmg-app-h5/#/deposit-funds?type=" + getType;
        }
        return url;
    }

    /**
     * The query sits before the "#/master" fragment, so r, type, roomToken, companyId, platform
     * and teacherId are real query parameters. roomId is the value sent as teacherId, and
     * subscribe is sent as r.
     */
    public static String getMasterRoomUrl(String roomToken, String companyId, String roomId, String subscribe) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        String url = "";
        if (sitesId == 1 || sitesId == 0) {
            url = "https://h5.customer.example/rjhy/xlgg-app-h5/index.html?r=" + subscribe
                    + "&type=light&roomToken=" + roomToken + "&companyId="
                    + companyId + "&platform=com.sina.ggt&teacherId="
                    + roomId + "#/master";
        } else {
            url = "http://test-jsapp.platform.example/rjhy/xlgg-app-h5/index.html?r=" + subscribe
                    + "&type=light&roomToken=" + roomToken + "&companyId="
                    + companyId + "&platform=com.sina.ggt&teacherId="
                    + roomId + "#/master";
        }
        return url;
    }

    /**
     * Wraps an unencoded page address in a ytx deep link, so the values after url= sit as
     * "&"-separated parameters of the ytx link itself rather than inside url. teacherId is sent as
     * roomId and roomId as teacherId, and subscribe goes out under the key "subscibe".
     */
    public static String getNewbeeWebUrl(String companyId, String roomId,
                                         String teacherId, String subscribe, String roomName) {
        int sitesId = TradeManager.getInstance().getSideFlag();
        String url = "";
        if (sitesId == 1 || sitesId == 0) {
            url = "ytx://com.nortevio.newbee/web?url=https://h5.customer.example/rjhy/xlgg-app-h5/index.html"
                    + "&roomId=" + teacherId
                    + "&type=light&companyId=" + companyId
                    + "&platform=com.sina.ggt&teacherId=" + roomId
                    + "&subscibe=" + subscribe + "&teacherName=" + roomName;
        } else {
            url = "ytx://com.nortevio.newbee/web?url=http://test-jsapp.platform.example/rjhy/xlgg-app-h5/index.html"
                    + "&roomId=" + teacherId
                    + "&type=light&companyId=" + companyId
                    + "&platform=com.sina.ggt&teacherId=" + roomId
                    + "&subscibe=" + subscribe + "&teacherName=" + roomName;
        }
        return url;
    }

    /**
     * Gives the same result as getDepositFundsUrl with the same type.
     */
    public static String getDepositUrl(String type){
        return getDepositFundsUrl(type);
    }

    /**
     * Reads the skin currently set in SkinManager and maps it through getSkinName.
     */
    public static String getCurrentSkinName() {
        SkinTheme theme = SkinManager.getInstance().getCurrentSkin();
        return getSkinName(theme);
    }

    public static String getSkinName(SkinTheme theme) {
        // A null theme keeps the "light" default. Only a theme named exactly "dark" gives "dark";
        // any other name, such as "Dark", gives "light".
        String name = "light";
        if (theme != null) {
            if (theme.name.equals("dark")) {
                name = "dark";
            } else {
                name = "light";
            }
        }
        return name;
    }
}
