/*
 * Holds the colors for the kcv_* and tcv_* charts, the crossline, grid and zero lines, and maps
 * rises and falls to colors. Nothing in this class assigns the color fields, only context, so
 * until they are set elsewhere the int colors read 0 and the arrays are null. getColorArray turns
 * an array resource into an int array for filling them. The redUpGreenDown flag, false by default,
 * decides whether the increase/decrease getters and the candle, volume and MACD arrays return the
 * fields as named or swapped with their counterparts. getIncreaseColor, getDecreaseColor and both
 * getQuoteTextColor overloads all go through that swap.
 */
package com.sina.fdzq.resource.view.theme;

import android.content.Context;
import android.content.res.TypedArray;

public class BaseTheme {

	protected int[] kcv_candle_color;
	protected int[] kcv_candle_color_reverse;
	protected int[] kcv_vol_color;
	protected int[] kcv_vol_color_reverse;
	protected int kcv_increase_color;
	protected int kcv_decrease_color;
	protected int kcv_default_color;
	protected int[] kcv_ma_color;
	protected int[] kcv_vol_ma_color;
	protected int[] kcv_macd_color;
	protected int[] kcv_macd_difdea_color;
	protected int[] kcv_macd_color_reverse;
	protected int[] kcv_rsi_color;
	protected int[] kcv_brar_color;
	protected int[] kcv_kdj_color;
	protected int[] kcv_cci_color;
	protected int[] kcv_dma_color;
	protected int[] kcv_psy_color;
	protected int[] kcv_trix_color;
	protected int[] kcv_dmi_color;
	protected int[] kcv_cr_color;
	protected int[] kcv_bias_color;
	protected int[] kcv_ma_boll_color;

	protected int tcv_increase_color;
	protected int tcv_decrease_color;
	protected int tcv_default_color;
	protected int tcv_gradient_color;
	protected int tcv_close_line_color;
	protected int tcv_mean_line_color;
	protected int tcv_vol_color;

	protected int crossline_color;
	protected int crossline_text_color;
	protected int crossline_circle_color;
	protected int crossline_bg_color;
	protected int stroke_color;
	protected int longitude_color;
	protected int latitude_color;
	protected int zero_color;

	protected Context context;

	/**
	 * Kept per instance and starts false, so a newly created theme uses the swapped mapping until
	 * setRedUpGreenDown(true) is called on it.
	 */
	private boolean	redUpGreenDown = false;


	public BaseTheme(Context context) {
		this.context = context;
	}

	/**
	 * Reads an array resource entry by entry, and an undefined entry yields 0. A resource with no
	 * entries gives an empty array. The TypedArray is recycled after the loop, so it must not be
	 * used once this returns.
	 */
	protected int[] getColorArray(int resId) {
		TypedArray array = context.getResources().obtainTypedArray(resId);
		int[] color = new int[array.length()];
		int i = 0;
		for (i = 0; i < array.length(); i++) {
			color[i] = array.getColor(i, 0);
		}
		array.recycle();
		return color;
	}

	public int getCrossline_bg_color() {
		return crossline_bg_color;
	}

	public int getCrossline_circle_color() {
		return crossline_circle_color;
	}

	public int getCrossline_color() {
		return crossline_color;
	}

	public int getCrossline_text_color() {
		return crossline_text_color;
	}

	public int getDecreaseColor(){
		return getTcv_decrease_color();
	}

	public int getDefaultColor(){
		return getTcv_default_color();
	}

	/**
	 * Delegates to the tcv getters, so with the flag false this returns the stored
	 * tcv_decrease_color.
	 */
	public int getIncreaseColor(){
		return getTcv_increase_color();
	}

	public int[] getKcv_bias_color() {
		return kcv_bias_color;
	}

	public int[] getKcv_brar_color() {
		return kcv_brar_color;
	}

	public int[] getKcv_candle_color() {
		// With the flag true the array as named is returned, and with it false the _reverse array
		// is. getKcv_vol_color and getKcv_macd_color follow the same rule.
		return redUpGreenDown?kcv_candle_color:kcv_candle_color_reverse;
	}

	public int[] getKcv_cci_color() {
		return kcv_cci_color;
	}

	public int[] getKcv_cr_color() {
		return kcv_cr_color;
	}

	public int getKcv_decrease_color() {
		// This is the swap: with redUpGreenDown false, asking for the decrease color returns the
		// stored kcv_increase_color. getKcv_increase_color mirrors it.
		return redUpGreenDown?kcv_decrease_color:kcv_increase_color;
	}

	public int getKcv_default_color() {
		return kcv_default_color;
	}

	public int[] getKcv_dma_color() {
		return kcv_dma_color;
	}

	public int[] getKcv_dmi_color() {
		return kcv_dmi_color;
	}

	public int getKcv_increase_color() {
		return redUpGreenDown?kcv_increase_color:kcv_decrease_color;
	}

	public int[] getKcv_kdj_color() {
		return kcv_kdj_color;
	}

	public int[] getKcv_ma_boll_color() {
		return kcv_ma_boll_color;
	}

	public int[] getKcv_ma_color() {
		return kcv_ma_color;
	}

	public int[] getKcv_macd_color() {
		return redUpGreenDown?kcv_macd_color:kcv_macd_color_reverse;
	}

	public int[] getKcv_macd_difdea_color() {
		return kcv_macd_difdea_color;
	}

	public int[] getKcv_psy_color() {
		return kcv_psy_color;
	}

	public int[] getKcv_rsi_color() {
		return kcv_rsi_color;
	}

	public int[] getKcv_trix_color() {
		return kcv_trix_color;
	}

	public int[] getKcv_vol_color() {
		return redUpGreenDown?kcv_vol_color:kcv_vol_color_reverse;
	}

	public int[] getKcv_vol_ma_color() {
		return kcv_vol_ma_color;
	}

	public int getLatitude_color() {
		return latitude_color;
	}

	public int getLongitude_color() {
		return longitude_color;
	}

	/**
	 * Compares two prices. For example, 10.5 against 10.0 gives the increase color, 9.8 gives the
	 * decrease color and an equal value gives the default. A NaN on either side fails both tests
	 * and also lands on the default.
	 */
	public int getQuoteTextColor(double value, double comparedValue) {
		if(value > comparedValue) {
			return getIncreaseColor();
		} else if(value < comparedValue) {
			return getDecreaseColor();
		} else {
			return getDefaultColor();
		}
	}

	/**
	 * Uses only the sign of value, and reverseColor swaps the two colors for nonzero values. So
	 * -0.3 with reverseColor true gives the increase color, while 0 gives the default either way.
	 */
	public int getQuoteTextColor(double value, boolean reverseColor) {
		if (!reverseColor){
			if(value > 0) {
				return getIncreaseColor();
			} else if(value < 0) {
				return getDecreaseColor();
			} else {
				return getDefaultColor();
			}
		}else {
			if(value > 0) {
				return getDecreaseColor();
			} else if(value < 0) {
				return getIncreaseColor();
			} else {
				return getDefaultColor();
			}
		}

	}

	public int getStroke_color() {
		return stroke_color;
	}

	public int getTcv_close_line_color() {
		return tcv_close_line_color;
	}

	public int getTcv_decrease_color() {
		return redUpGreenDown?tcv_decrease_color:tcv_increase_color;
	}

	public int getTcv_default_color() {
		return tcv_default_color;
	}

	public int getTcv_gradient_color() {
		return tcv_gradient_color;
	}

	public int getTcv_increase_color() {
		return redUpGreenDown?tcv_increase_color:tcv_decrease_color;
	}

	public int getTcv_mean_line_color() {
		return tcv_mean_line_color;
	}

	public int getTcv_vol_color() {
		return tcv_vol_color;
	}

	public int getZero_color() {
		return zero_color;
	}

	public boolean isRedUpGreenDown() {
		return redUpGreenDown;
	}

	/**
	 * Takes effect on the next getter call. Nothing is notified, so views must read their colors
	 * again to show the change.
	 */
	public void setRedUpGreenDown(boolean redUpGreenDown) {
		this.redUpGreenDown = redUpGreenDown;
	}

}
