/*
 * Static helpers that turn raw quote values into display strings and parse loose input into
 * numbers. The parsers return 0 for blank input, while parseDouble returns NaN for unparsable
 * text. The formatters check isError, and some also check isZero, then print the placeholder "--".
 * Numbers are formatted with DecimalFormat and String.format in the default locale.
 */
package com.sina.ggt.trade.quote;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuoteUtils {
	/**
	 * Passed to setGroupingUsed by each DecimalFormat built here, so 1234.5 at two digits becomes
	 * "1,234.50" in an English locale.
	 */
	public static final boolean DECIMAL_GROUP = true;
	public static final String INVALID_VALUE = "--";

	/**
	 * 获取百分比
	 * 如果数据为零或者错误，则 返回 --
	 *
	 * @param value
	 * @param decimal
	 * @return
	 */
	public static String emptyPercentString(double value, int decimal) {
		// Zero counts as missing here: emptyPercentString(0, 2) is "--", while
		// formatPercentDecimalString(0, 2) is "0.00%".
		String num;
		if (QuoteUtils.isZero(value) || QuoteUtils.isError(value)) {
			num = INVALID_VALUE;
		} else {
			num = formatDecimalString(value, decimal) + "%";
		}
		return num;
	}

	/**
	 * Signed percent: 1.5 at two digits gives "+1.50%", and 0 gives "--".
	 */
	public static String emptySignPercentString(double value, int decimal) {
		String num;
		if (QuoteUtils.isZero(value) || QuoteUtils.isError(value)) {
			num = INVALID_VALUE;
		} else {
			num = formatSignDecimalString(value, decimal) + "%";
		}
		return num;
	}

	public static String emptySignString(double value, int decimal) {
		String num;
		if (QuoteUtils.isZero(value) || QuoteUtils.isError(value)) {
			num = INVALID_VALUE;
		} else {
			num = formatSignDecimalString(value, decimal);
		}
		return num;
	}

	/**
	 * Unlike formatDecimalString, zero becomes "--", so emptyString(0, 2) is "--" where the other
	 * gives "0.00".
	 */
	public static String emptyString(double value, int decimal) {
		String num;
		if (QuoteUtils.isZero(value) || QuoteUtils.isError(value)) {
			num = INVALID_VALUE;
		} else {
			num = formatDecimalString(value, decimal);
		}
		return num;
	}

	/**
	 * 时间格式化工具
	 * patten 如下
	 * <p/>
	 * 日期和时间格式,SimpleDateFormat
	 * <p/>
	 * G 年代标志符
	 * y 年
	 * M 月
	 * d 日
	 * h 时 在上午或下午 (1~12)
	 * H 时 在一天中 (0~23)
	 * m 分
	 * s 秒
	 * S 毫秒
	 * E 星期
	 * D 一年中的第几天
	 * F 一月中第几个星期几
	 * w 一年中第几个星期
	 * W 一月中第几个星期
	 * a 上午 / 下午 标记符
	 * k 时 在一天中 (1~24)
	 * K 时 在上午或下午 (0~11)
	 * z 时区
	 *
	 * @param patten
	 * @param time
	 * @return
	 */
	public static String formatDateString(String patten, long time) {
		// A new SimpleDateFormat on each call uses the default locale and time zone; time is epoch
		// milliseconds, and an invalid pattern throws IllegalArgumentException.
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(patten);
		return sdf.format(date);
	}

	/**
	 * Rounds by formatting to exactly decimal digits, then parsing the text back with the same
	 * grouping setup, e.g. 1234.567 with 2 gives "1,234.57" and then 1234.57.
	 */
	public static double formatDecimal(double einput, int decimal) {
		DecimalFormat df = new DecimalFormat();
		df.setGroupingUsed(DECIMAL_GROUP);
		df.setMaximumFractionDigits(decimal);
		df.setMinimumFractionDigits(decimal);
		return parseDecimalDouble(df.format(einput));
	}

	/**
	 * Abbreviates with one decimal: 2,500,000 gives "2.5M", 1,500 gives "1.5K", and 999.9 is cut
	 * to "999". Null, blank, zero and unparsable input give "--". Negatives always fall to the
	 * integer branch, so -5000 prints "-5000".
	 */
	public static String formatDecimalEnString(Object value) {
		double dValue = parseDouble(value);
		String enString = "";
		if (isZero(dValue) || isError(dValue)) {
			enString = INVALID_VALUE;
		} else {
			if (dValue >= 1000000) {
				enString = String.format("%.1f", dValue / 1000000) + "M";
			} else if (dValue >= 1000 && dValue < 1000000) {
				enString = String.format("%.1f", dValue / 1000) + "K";
			} else {
				enString = String.valueOf((int) dValue);
			}
		}
		return enString;
	}

	/**
	 * 格式化数字 - 小数 - 错误返回 --
	 *
	 * @param eNumber
	 * @return
	 */
	public static String formatDecimalString(double eNumber, int decimal) {
		// NaN and infinity give "--", but zero is formatted, e.g. "0.00".
		String result;
		if (isError(eNumber)) {
			result = INVALID_VALUE;
		} else {
			DecimalFormat df = new DecimalFormat();
			df.setGroupingUsed(DECIMAL_GROUP);
			df.setMaximumFractionDigits(decimal);
			df.setMinimumFractionDigits(decimal);
			result = df.format(eNumber);
		}
		return result;
	}

	/**
	 * Uses the caller's pattern; a malformed one throws IllegalArgumentException, and there is no
	 * isError check here.
	 */
	public static String formatDecimalString(double einput, String format) {
		DecimalFormat df = new DecimalFormat(format);
		df.setGroupingUsed(DECIMAL_GROUP);
		return df.format(einput);
	}

	/**
	 * No fraction limits are set, so the locale's default pattern decides the digits; null or
	 * unparsable text is caught and leaves "--".
	 */
	public static String formatDecimalString(String eNumber) {
		String result = INVALID_VALUE;
		try {
			DecimalFormat df = new DecimalFormat();
			df.setGroupingUsed(DECIMAL_GROUP);
			result = df.format(Double.parseDouble(eNumber));
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * 格式化数字 - 小数 - 错误返回 --
	 *
	 * @param eNumber
	 * @return
	 */
	public static String formatDecimalString(String eNumber, int decimal) {
		// Double.valueOf throws on null or bad text, which is caught and leaves "--"; "NaN" does
		// parse, and the double overload then maps it to "--".
		String result = INVALID_VALUE;
		try {
			result = formatDecimalString(Double.valueOf(eNumber), decimal);
		} catch (Exception ex) {
		}
		return result;
	}


	/**
	 * BigDecimal，保留小数
	 * 四舍五入
	 *
	 * @param v        原值
	 * @param scale    保留位数
	 * @return
	 */
	public static double formatDecimalUp(double v, int scale) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
		// that, rounds to 2.67 at scale 2 even with HALF_UP.
		BigDecimal b = new BigDecimal(v);
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Scales to Chinese units: above 99,999,999 it divides by 100,000,000, and above 9,999 by
	 * 10,000. For example, 123,456,789 with 2 gives "1.23亿" and 56,789 gives "5.68万". Smaller
	 * values, zero and negatives are truncated to an int, so 0 shows "0". Only NaN or infinity
	 * gives "--".
	 */
	public static String formatDecimalZhString(Object value, int decimal) {
		double dValue = parseDouble(value);
		String result = INVALID_VALUE;
		if (isError(dValue)) {
			result = INVALID_VALUE;
		} else if (dValue > 99999999) {
			result = String.format("%." + decimal + "f", dValue / 100000000) + "亿";
		} else if (dValue > 9999) {
			result = String.format("%." + decimal + "f", dValue / 10000) + "万";
		} else {
			result = String.valueOf((int) dValue);
		}
		return result;
	}

	/**
	 * 格式化百分比
	 * 如果数据错误，则 返回 --
	 *
	 * @param value
	 * @param decimal
	 * @return
	 */
	public static String formatPercentDecimalString(double value, int decimal) {
		// Zero is kept, so 0 with 2 gives "0.00%".
		String num = INVALID_VALUE;
		if (isError(value)) {
			num = INVALID_VALUE;
		} else {
			num = formatDecimalString(value, decimal) + "%";
		}
		return num;
	}

	/**
	 * 格式化数字 - 小数 - 错误返回 --， 正数 前面添加 +
	 *
	 * @param eNumber
	 * @return
	 */
	public static String formatSignDecimalString(double eNumber, int decimal) {
		String result;
		if (isError(eNumber)) {
			result = INVALID_VALUE;
		} else {
			DecimalFormat df = new DecimalFormat();
			df.setGroupingUsed(DECIMAL_GROUP);
			df.setMaximumFractionDigits(decimal);
			df.setMinimumFractionDigits(decimal);
			// Zero gets no plus sign, so 0 prints "0.00" while 1.5 prints "+1.50"; negatives keep
			// the default minus prefix.
			if (!isZero(eNumber)) {
				df.setPositivePrefix("+");
			}
			result = df.format(eNumber);
		}
		return result;
	}

	/**
	 * 格式化数字字符串 - 小数 - 错误返回 --， 正数 前面添加 +
	 *
	 * @param eNumber
	 * @return
	 */
	public static String formatSignDecimalString(String eNumber, int decimal) {
		String result = INVALID_VALUE;
		try {
			DecimalFormat df = new DecimalFormat();
			df.setGroupingUsed(DECIMAL_GROUP);
			df.setMaximumFractionDigits(decimal);
			df.setMinimumFractionDigits(decimal);
			// Unlike the double overload, the plus is set even for zero, so "0" prints "+0.00";
			// null or bad text leaves "--".
			df.setPositivePrefix("+");
			result = df.format(Double.parseDouble(eNumber));
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Signed percent that keeps zero: 2.5 gives "+2.50%", 0 gives "0.00%" and -2.5 gives "-2.50%".
	 */
	public static String formatSignPercentDecimalString(double value, int decimal) {
		String num = INVALID_VALUE;
		if (isError(value)) {
			num = INVALID_VALUE;
		} else {
			num = formatSignDecimalString(value, decimal) + "%";
		}
		return num;
	}

	/**
	 * True for null or zero length; whitespace-only text is not empty.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0 || "".equals(value);
	}

	/**
	 * Catches NaN, which parseDouble returns for unparsable text, and both infinities.
	 */
	public static boolean isError(double value) {
		boolean result = false;
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			result = true;
		}
		return result;
	}

	/**
	 * Exact comparison: 0.0 and -0.0 are zero, but 1e-12 is not.
	 */
	public static boolean isZero(double value) {
		boolean result = false;
		if (Math.abs(value) == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 字符串空转 --
	 *
	 * @param value
	 * @return
	 */
	public static String null2Empty(String value) {
		// Null or empty gives "--"; whitespace passes through unchanged.
		return value == null || value.length() == 0 ? INVALID_VALUE : value;
	}

	/**
	 * Only "true" in any letter case gives true; Boolean.parseBoolean gives false for other text
	 * without throwing.
	 */
	public static boolean parseBoolean(Object value) {
		boolean bValue = false;
		String strValue = valueOf(value);
		if (!isEmpty(strValue)) {
			try {
				bValue = Boolean.parseBoolean(strValue);
			} catch (Exception ex) {
			}
		}
		return bValue;
	}

	/**
	 * 解析双精度数
	 *
	 * @param value
	 * @return
	 */
	public static double parseDecimalDouble(String value) {
		DecimalFormat df = new DecimalFormat();
		df.setGroupingUsed(DECIMAL_GROUP);
		double dValue = 0;
		try {
			// NumberFormat.parse reads a leading number and ignores trailing text; a
			// ParseException leaves 0.
			dValue = df.parse(value).doubleValue();
		} catch (ParseException e) {
		}
		return dValue;
	}

	/**
	 * Blank input becomes 0, but unparsable text becomes NaN, so formatters that check isError
	 * show "--" for bad text.
	 */
	public static double parseDouble(Object value) {
		double dValue;
		String strValue = valueOf(value);
		if (isEmpty(strValue)) {
			dValue = 0;
		} else {
			dValue = Double.NaN;
			try {
				dValue = Double.parseDouble(strValue);
			} catch (Exception ex) {
			}
		}
		return dValue;
	}

	/**
	 * Blank or unparsable text gives 0, unlike parseDouble, which gives NaN for bad text.
	 */
	public static float parseFloat(Object value) {
		float fValue = 0f;
		String strValue = valueOf(value);
		if (!isEmpty(strValue)) {
			try {
				fValue = Float.parseFloat(strValue);
			} catch (Exception ex) {
			}
		}
		return fValue;
	}

	/**
	 * Integer.parseInt rejects decimals and out-of-range values, so "1.5" or "3000000000" gives 0,
	 * as does blank input.
	 */
	public static int parseInteger(Object value) {
		int iValue = 0;
		String strValue = valueOf(value);
		if (!isEmpty(strValue)) {
			try {
				iValue = Integer.parseInt(strValue);
			} catch (Exception ex) {
			}
		}
		return iValue;
	}

	/**
	 * Same fallback as parseInteger: blank, decimal or out-of-range text gives 0.
	 */
	public static long parseLong(Object value) {
		long lValue = 0;
		String strValue = valueOf(value);
		if (!isEmpty(strValue)) {
			try {
				lValue = Long.parseLong(strValue);
			} catch (Exception ex) {
			}
		}
		return lValue;
	}

	/**
	 * valueOf maps null to "", so null and empty input both give "--".
	 */
	public static String parseString(Object value) {
		String strValue = valueOf(value);
		return QuoteUtils.isEmpty(strValue) ? INVALID_VALUE : strValue;
	}

	/**
	 * Null becomes "" rather than "null", which each parser here treats as blank.
	 */
	public static String valueOf(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
