/*
 * Static helpers for index pages: one formats amounts with 万 or 亿 units, and the others pick a
 * rise or fall color for US and HK indices by comparing price or open with the previous close.
 */
package com.sina.ggt.quote.detail;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.lorneza.StockFormatter;
import com.sina.ggt.NBApplication;

/**
 * @description: 指数数据格式化与颜色工具类
 */
public class IndexDataUtils {

    /**
     * Picks the unit by magnitude, then lowers the last formatting argument from 2 to 0 as the
     * leading digits grow. For example, 567 uses 1 and 1234 uses 0. 123456 becomes 12.3456 with 2
     * plus 万, 2345678 becomes 234.5678 with 1 plus 万, and 12345678 becomes 1234.5678 with 0 plus
     * 万. Values from 1e8 up are divided by 1e8 and use 2 plus 亿.
     */
    public static String formatNumWithUnitSpecial(Double doubleValue) {
        if (doubleValue == 0) {
            return "0";
        } else if (doubleValue < 10000) {//小于一万
            if ((int) (doubleValue / 1000) != 0) {
                return StockFormatter.formatValue((doubleValue), true, 0);
            }
            if ((int) (doubleValue / 100) != 0) {
                return StockFormatter.formatValue((doubleValue), true, 1);
            }
            return StockFormatter.formatValue((doubleValue), true, 2);
        } else if (doubleValue < 100000000) {//小于一亿需要展示万
            if ((int) (doubleValue / 10000000) != 0) {
                return StockFormatter.formatValue((doubleValue / 10000), true, 0) + "万";
            }
            if ((int) (doubleValue / 1000000) != 0) {
                return StockFormatter.formatValue((doubleValue / 10000), true, 1) + "万";
            }
            return StockFormatter.formatValue((doubleValue / 10000), true, 2) + "万";
        } else {
            return StockFormatter.formatValue((doubleValue / 100000000), true, 2) + "亿";
        }
    }

    /**
     * 美股今日开盘颜色
     */
    public static int getUSOpenPriceColorResId(USIndex usIndex){
        // Colors by open minus previous close; a null index gets the zero-change color.
        return usIndex != null ? StockFormatter.getColorForValue(NBApplication.from(),
                (float) (usIndex.open - usIndex.preClose)) :
                StockFormatter.getColorForValue(NBApplication.from(), 0);
    }


    /**
     * 美股颜色
     */
    public static int getUSColorResId(USIndex usIndex){
        // A price of zero or below gets the zero-change color rather than a comparison with the
        // previous close.
        return usIndex.price > 0 ? StockFormatter.getColorForValue(NBApplication.from(), (float) (usIndex.price - usIndex.preClose)) :
                StockFormatter.getColorForValue(NBApplication.from(), 0);
    }

    /**
     * 港股颜色
     */
    public static int getHKColorResId(HKIndex hkIndex){
        // A price of zero or below gets the zero-change color; otherwise the color follows price
        // minus previous close.
        return hkIndex.price > 0 ? StockFormatter.getColorForValue(NBApplication.from(), (float) (hkIndex.price - hkIndex.preClose)) :
                StockFormatter.getColorForValue(NBApplication.from(), 0);
    }

    /**
     * 港股今日开盘颜色
     */
    public static int getHKOpenPriceColorResId(HKIndex hkIndex){
        // Colors by open minus previous close; a null index gets the zero-change color.
        return hkIndex != null ? StockFormatter.getColorForValue(NBApplication.from(),
                (float) (hkIndex.open - hkIndex.preClose)) :
                StockFormatter.getColorForValue(NBApplication.from(), 0);
    }




}
