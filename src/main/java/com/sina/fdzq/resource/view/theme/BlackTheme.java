/*
 * Sets the dark chart palette in the constructor, after BaseTheme's constructor has run, so every
 * field written here replaces the base value. Candle, volume and MACD colours come as array pairs
 * whose _reverse twin swaps the first two entries, and all indicator line fields point at one
 * shared array.
 */
package com.sina.fdzq.resource.view.theme;

import android.content.Context;

/**
 * Chart colours on a dark background. Red/green follow BaseTheme's redUpGreenDown switch: the
 * increase fields hold red and the decrease fields green.
 */
public class BlackTheme extends BaseTheme {

    public BlackTheme(Context context) {
        super(context);
        int red = 0xFFE94E4E;
        int green = 0xFF2CB472;
        int text = 0xFFD8D8D8;
        // This single array instance is assigned to all fourteen indicator fields below, so
        // changing kcv_ma_color[1] also recolours RSI, KDJ and the rest; give a field its own
        // array before changing it alone.
        int[] lines = {0xFFF5A623, 0xFF4A90E2, 0xFFBD10E0, 0xFF50E3C2, 0xFF9B9B9B};
        kcv_increase_color = red;
        kcv_decrease_color = green;
        kcv_default_color = text;
        // Entries follow increase, decrease, default order; the reverse array keeps index 2 and
        // swaps 0 and 1.
        kcv_candle_color = new int[]{red, green, text};
        kcv_candle_color_reverse = new int[]{green, red, text};
        kcv_vol_color = new int[]{red, green, text};
        kcv_vol_color_reverse = new int[]{green, red, text};
        kcv_macd_color = new int[]{red, green};
        kcv_macd_color_reverse = new int[]{green, red};
        kcv_ma_color = lines;
        kcv_vol_ma_color = lines;
        kcv_macd_difdea_color = lines;
        kcv_rsi_color = lines;
        kcv_brar_color = lines;
        kcv_kdj_color = lines;
        kcv_cci_color = lines;
        kcv_dma_color = lines;
        kcv_psy_color = lines;
        kcv_trix_color = lines;
        kcv_dmi_color = lines;
        kcv_cr_color = lines;
        kcv_bias_color = lines;
        kcv_ma_boll_color = lines;
        tcv_increase_color = red;
        tcv_decrease_color = green;
        tcv_default_color = text;
        tcv_gradient_color = 0x334A90E2;
        tcv_close_line_color = 0xFF4A90E2;
        tcv_mean_line_color = 0xFFF5A623;
        tcv_vol_color = 0xFF9B9B9B;
        crossline_color = text;
        crossline_text_color = 0xFF1B1D26;
        crossline_circle_color = 0xFF4A90E2;
        crossline_bg_color = text;
        // Frame, both grid directions and the zero line share one colour.
        stroke_color = 0xFF2E3140;
        longitude_color = 0xFF2E3140;
        latitude_color = 0xFF2E3140;
        zero_color = 0xFF2E3140;
    }
}
