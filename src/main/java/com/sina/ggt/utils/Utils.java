/*
 * Groups unrelated helpers: count formatting in 人/万人 units, market-status text for a quote,
 * conversions from quotation models to chart models, index lookup in lists by market code, the
 * device IP, a persisted random ID and a dark-skin check. getMarketStatusDesc reads the shared
 * market status from NBApplication, and getUUID writes to SharedPreferences on first use.
 */
package com.sina.ggt.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.support.core.utils.NumberUtils;
import com.lorneza.data.Stock;
import com.sina.ggt.NBApplication;
import com.sina.ggt.skin.SkinManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class Utils {

    private static final String APP_MARKET_ID = "app_market_id";

    // 拼接直播数字显示
    public static String getOnlineNumber(Context context, int onlineStr) {
        // Up to 9999 the plain count is shown, e.g. 120 gives "120人". Above that, the count is
        // divided by 10000.0 and passed to NumberUtils.format with 1 as the digits argument, e.g.
        // 12345 passes 1.2345.
        if (onlineStr <= 9999) {
            return String.format("%d人", onlineStr);
        } else {
            return String.format("%s万人", NumberUtils.format((onlineStr / 10000.0), 1));
        }
    }

    public static String parseAudiencesNumber(int audiencesNumber){
        // Differs from getOnlineNumber only in showing "--人" for zero or negative counts.
        if (audiencesNumber <= 0) {
            return String.valueOf("--人");
        }else if (audiencesNumber <= 9999) {
            return String.format("%d人", audiencesNumber);
        } else {
            return String.format("%s万人", NumberUtils.format((audiencesNumber / 10000.0), 1));
        }
    }

    /**
     * Builds a masked display string from four parts: "13"; one digit 0–9 from Math.random()*9.9
     * truncated; four asterisks; and a suffix 0–9998 padded to four digits. For example, 7 and 42
     * give "137****0042".
     */
    public static String getRandomePhone() {
        double number = Math.random() * 9.9;
        final int phoneFront = (int) number;
        number = Math.random() * 9999;
        final int phoneEnd = (int) number;
        return "13" + phoneFront + "****" + new DecimalFormat("0000").format(phoneEnd);
    }

    public static String getMarketStatusDesc(Quotation quotation, QuotationInfo quotationInfo) {
        String desc = "";

        // 未上市  已退市
        if (quotationInfo != null && quotationInfo.status != 1) {
            if (quotationInfo.status == 2) {
                return "未上市";
            } else if (quotationInfo.status == 3) {
                return "已退市";
            }
        }

        MarketStatus marketStatus = NBApplication.from().marketStatus;

        // A closed market takes precedence over the quote's own state, so any state still shows
        // the market's closed description.
        if (marketStatus != null && marketStatus == MarketStatus.CLOSE_MARKET) {
            desc = marketStatus.getDesc();
        } else {
            // quotation is dereferenced only on this branch, so it must be non-null whenever the
            // market is not CLOSE_MARKET.
            if (quotation.state != null && quotation.state != Quotation.STATE.NORMAL) {
                // 未上市
                if (quotation.state == Quotation.STATE.NO_IN_MARKET) {
                    return "未上市";
                }
                // 已退市
                else if (quotation.state == Quotation.STATE.EXIT_MARKET) {
                    return "已退市";
                } else if (quotation.state != Quotation.STATE.NORMAL && quotation.state != Quotation.STATE.NO_DATA) {
                    return "停牌";
                }
            }

            if(marketStatus != null ){
                desc = marketStatus.getDesc();
            }
        }
        // Empty string when marketStatus is null and no earlier case applied.
        return desc;
    }

    public static Quotation covertRankResultToQuotation(RankResult rankResult) {
        Quotation quotation = new Quotation();
        quotation.name = rankResult.name;
        quotation.now = (float) rankResult.price;
        quotation.code = rankResult.code;
        quotation.market = rankResult.market;
        return quotation;
    }

    /**
     * Linear search that returns the index of the first element whose market code equals the
     * target's exactly (case-sensitive). Returns -1 for a null or empty list, a null target or no
     * match.
     */
    public static int contains(List<Quotation> quotationList, Quotation quotation) {
        if (quotationList == null || quotationList.isEmpty() || quotation == null) {
            return -1;
        }
        for (int i = 0; i < quotationList.size(); i++) {
            Quotation tempQuotation = quotationList.get(i);
            if (tempQuotation.getMarketCode().equals(quotation.getMarketCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search over a Stock list.
     */
    public static int contains(List<Stock> stockList, Stock stock) {
        if (stockList == null || stockList.isEmpty() || stock == null) {
            return -1;
        }
        for (int i = 0; i < stockList.size(); i++) {
            Stock tempStock = stockList.get(i);
            if (tempStock.getMarketCode().equals(stock.getMarketCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches when Stock.getMarketCode() equals Quotation.getMarketCode() exactly. Otherwise it
     * follows the same -1 rules as contains.
     */
    public static int stocksContainsQuotation(List<Stock> stockList, Quotation quotation) {
        if (stockList == null || stockList.isEmpty() || quotation == null) {
            return -1;
        }
        for (int i = 0; i < stockList.size(); i++) {
            Stock stock = stockList.get(i);
            if (stock.getMarketCode().equals(quotation.getMarketCode())) {
                return i;
            }
        }
        return -1;
    }

    public static float calculateTotalUpDownPercent(float closingPrice, float latestPrice) {
        // A zero on either side returns 0 instead of dividing by zero or reporting -100%. For
        // example, close 10 and latest 11 give (11 - 10) / 10 * 100 = 10, which NumberUtils.round
        // then takes to 2 places.
        if (closingPrice == 0 || latestPrice == 0) {
            return 0;
        }
        float closingUpDownPrice = latestPrice - closingPrice;
        float closingUpDownPercent = closingUpDownPrice / closingPrice * 100;
        return (float)NumberUtils.round(closingUpDownPercent, 2);
    }

    public static QuoteData convertQuotation(Quotation quotation) {
        QuoteData quoteData = new QuoteData();
        // status is only ever set to false here. For a NORMAL quote it keeps the QuoteData
        // default.
        if (quotation.state != Quotation.STATE.NORMAL) {
            quoteData.status = false;
        }
        quoteData.quotePrice = true;
        // A zero now, low, high or open is replaced by close. For example, now 0 and close 8.5
        // give avg and close of 8.5.
        quoteData.avg = quotation.now != 0f ? quotation.now : quotation.close;
        quoteData.close = quotation.now != 0f ? quotation.now : quotation.close;
        quoteData.low = quotation.low != 0f ? quotation.low : quotation.close;
        quoteData.high = quotation.high != 0f ? quotation.high : quotation.close;
        quoteData.open = quotation.open != 0f ? quotation.open : quotation.close;
        quoteData.preClose = quotation.close;
        quoteData.tradeDate = quotation.getDateTime();
        // Volume is divided by 100 except for INDEX-type codes in market "sh", e.g. 12300 becomes
        // 123. The market comparison is case-sensitive against lowercase "sh".
        if ("sh".equals(quotation.market) && QuotationFormatter.marketType(quotation.getMarketCode()) == QuotationType.INDEX) {
            quoteData.volume = quotation.volumn;
        } else {
            quoteData.volume = quotation.volumn / 100f;
        }
        return quoteData;
    }

    public static FiveOrder convertToFiveOrder(LongQuotation longQuotation, QuotationInfo quotationInfo) {
        FiveOrder fiveOrder = new FiveOrder();
        fiveOrder.preClose = longQuotation.close;
        // Without a QuotationInfo, or with status 3, only preClose is set and all twenty price and
        // volume fields keep their defaults.
        if (quotationInfo != null && quotationInfo.status != 3) {
            fiveOrder.buyPrice01 = longQuotation.buyPrice1;
            fiveOrder.buyPrice02 = longQuotation.buyPrice2;
            fiveOrder.buyPrice03 = longQuotation.buyPrice3;
            fiveOrder.buyPrice04 = longQuotation.buyPrice4;
            fiveOrder.buyPrice05 = longQuotation.buyPrice5;

            fiveOrder.buyVolume01 = longQuotation.buyVolumn1;
            fiveOrder.buyVolume02 = longQuotation.buyVolumn2;
            fiveOrder.buyVolume03 = longQuotation.buyVolumn3;
            fiveOrder.buyVolume04 = longQuotation.buyVolumn4;
            fiveOrder.buyVolume05 = longQuotation.buyVolumn5;

            fiveOrder.sellPrice01 = longQuotation.sellPrice1;
            fiveOrder.sellPrice02 = longQuotation.sellPrice2;
            fiveOrder.sellPrice03 = longQuotation.sellPrice3;
            fiveOrder.sellPrice04 = longQuotation.sellPrice4;
            fiveOrder.sellPrice05 = longQuotation.sellPrice5;

            fiveOrder.sellVolume01 = longQuotation.sellVolumn1;
            fiveOrder.sellVolume02 = longQuotation.sellVolumn2;
            fiveOrder.sellVolume03 = longQuotation.sellVolumn3;
            fiveOrder.sellVolume04 = longQuotation.sellVolumn4;
            fiveOrder.sellVolume05 = longQuotation.sellVolumn5;
        }
        return fiveOrder;
    }

    public static void gotoOnlineQQChat(Context context, String qqKey) {
        //判断是否手机安装qq
        String qqScheme = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqKey;
        Intent intentQQ = new Intent(Intent.ACTION_VIEW, Uri.parse(qqScheme));
        ComponentName cn = intentQQ.resolveActivity(context.getPackageManager());
        // The intent starts only when some activity resolves the URI. Otherwise a toast asks the
        // user to install the app that handles it.
        if (cn != null) {
            context.startActivity(intentQQ);
        } else {
            ToastUtils.show("请安装手机QQ后再进行在线咨询");
        }
    }

    public static String getHostIp() {
        try {
            // Returns the first non-loopback address in interface enumeration order, which may be
            // IPv6. Any exception, or no such address, yields null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取网络IP地址
     */
    public static String getIP(Context context) {
        // With Wi-Fi enabled and an address assigned, the address comes from WifiInfo. Otherwise the interfaces are walked
        // as in getHostIp.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);//wifi服务
        if (!wifiManager.isWifiEnabled()) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();//当前设备上的所有网络接口
                    for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = ipAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();//wifi信息
            if (wifiInfo != null) {
                int ipAddress = wifiInfo.getIpAddress();
                // Zero means no address is assigned, so the interface walk in getHostIp is used
                // instead. On the Wi-Fi-disabled path, a walk that finds nothing reaches the final
                // return null.
                if (ipAddress != 0) {
                    return intToIp(ipAddress);
                }
            }
            return getHostIp();
        }
        return null;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取UUID
     */
    public static String getUUID(Context context) {
        // The ID is created once: 32 hex characters from a UUID with its dashes removed, followed
        // by the digits of System.nanoTime(). It is kept in the "UUID" preferences file. commit()
        // writes synchronously, so the value is stored before it is returned, and later calls
        // return it unchanged.
        SharedPreferences sp = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        String uuid = sp.getString("UUID", null);
        if (uuid == null) {
            SharedPreferences.Editor editor = sp.edit();
            uuid = UUID.randomUUID().toString().replace("-", "") + System.nanoTime();
            editor.putString("UUID", uuid);
            editor.commit();
        }
        return uuid;
    }

    /**
     * 当前是否是暗黑主题
     */
    public static boolean isDarkTheme() {
        // True only when a current skin exists and its name equals "dark", ignoring case.
        if (SkinManager.getInstance().getCurrentSkin() != null
                && SkinManager.getInstance().getCurrentSkin().name.equalsIgnoreCase("dark")) {
            return true;
        }
        return false;
    }

}
