/*
 * Converts between time representations: it formats durations as HH:mm:ss, reformats date strings
 * from one SimpleDateFormat pattern to another, and turns "yyyy-MM-dd HH:mm:ss" stamps into short
 * labels relative to the current time. Each method makes its own formatter, so calls share no
 * state. Output patterns without a locale use the device's default locale and time zone.
 */
package com.sina.ggt.trade.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.brisatia.mobile.logging.Log;

public class TimeUtils {

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3725000 ms
	 * gives 3725 s, which is 1 h, 2 min and 5 s, so the result is "01:02:05". Hours do not wrap at
	 * 24, so 90000000 ms gives "25:00:00".
	 */
	public static String formatMillisToString(long time) {
		long totalSec = time / 1000;
		long hour = totalSec / 3600;
		long min = (totalSec - hour * 3600) / 60;
		long sec = (totalSec - hour * 3600) % 60;
		StringBuilder sb = new StringBuilder();
		if (hour < 10) {
			sb.append("0").append(hour);
		} else {
			sb.append(hour);
		}
		sb.append(":");
		if (min < 10) {
			sb.append("0").append(min);
		} else {
			sb.append(min);
		}
		sb.append(":");
		if (sec < 10) {
			sb.append("0").append(sec);
		} else {
			sb.append(sec);
		}
		return sb.toString();
	}

	public static String getCurTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date());
	}

	public static String getCurMdHmTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(new Date());
	}

	/**
	 * Expects an English weekday, day, month name, year, time and zone with no space after the
	 * comma. It returns the date as yyyyMMdd, or "" if parsing fails.
	 */
	public static String getTimeYearMonth(String str) {
		SimpleDateFormat sf = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		Date d = null;
		try {
			d = sf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd");
		return df2.format(d);
	}

	/**
	 * Turns a yyyyMMdd string into month and day with the Chinese 月 and 日 suffixes, or "" if
	 * parsing fails.
	 */
	public static String getMonthDay(String str) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		Date d = null;
		try {
			d = sf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat df2 = new SimpleDateFormat("MM月dd日");
		return df2.format(d);
	}

	public static String getTimeHourMinute(String str) {
		SimpleDateFormat sf = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		Date d = null;
		try {
			d = sf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
		return df2.format(d);
	}

	/**
	 * inDate is the parse pattern (read with English names) and currentDate is the output pattern.
	 * An empty time or a parse failure gives "".
	 */
	public static String FormatTime(String inDate, String currentDate, String time) {
		String kk = "";
		if (TextUtils.isEmpty(time)) {
			return kk;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(inDate, Locale.ENGLISH);
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return kk;
		}
		sdf = new SimpleDateFormat(currentDate);
		kk = sdf.format(date);
		return kk;

	}

	/**
	 * Returns "" for null or empty input and null when parsing fails. When the day-of-month of the
	 * stamp equals today's, the result is HH:mm, otherwise MM-dd. Only the day-of-month values are
	 * compared, not month or year.
	 */
	public static String formatSimpleTime(String mDateStr) {
		if (mDateStr == null|| "".equals(mDateStr)) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date mDate;
		Date mCurDate;
		long betweenSecond;
		try {
			mDate = format.parse(mDateStr);
			mCurDate = Calendar.getInstance().getTime();
			betweenSecond = (mCurDate.getTime() - mDate.getTime()) / (1000);

		} catch (ParseException e1) {
			Log.d(e1.getMessage());
			return null;
		}
		betweenSecond = betweenSecond % (24 * 60 * 60);
		long betweenMin = betweenSecond / 60;

		String result = "";
		if (mDate.getDate() != mCurDate.getDate()) {
			result = new StringBuffer().append(
					new SimpleDateFormat("MM-dd").format(mDate)).toString();
		} else
			result = new StringBuffer().append(
					new SimpleDateFormat("HH:mm").format(mDate)).toString();

		return result;
	}

	/**
	 * Same input rules as formatSimpleTime, but the result is always the HH:mm of the stamp,
	 * whatever its date.
	 */
	public static String formatTime(String mDateStr) {
		if (mDateStr == null|| "".equals(mDateStr)) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date mDate;
		Date mCurDate;
		long betweenSecond;
		try {
			mDate = format.parse(mDateStr);
			mCurDate = Calendar.getInstance().getTime();
			betweenSecond = (mCurDate.getTime() - mDate.getTime()) / (1000);

		} catch (ParseException e1) {
			Log.d(e1.getMessage());
			return null;
		}
		betweenSecond = betweenSecond % (24 * 60 * 60);
		long betweenMin = betweenSecond / 60;

		String result = "";
		result = new StringBuffer().append(
				new SimpleDateFormat("HH:mm").format(mDate)).toString();
		return result;
	}

	/**
	 * A different day-of-month gives "MM-dd HH:mm". On the same day, anything over 3600 s ago
	 * gives HH:mm, and anything over 600 s gives whole minutes plus 分钟前 (1500 s becomes "25分钟前").
	 * Everything else, including exactly 600 s and stamps in the future, gives 刚刚.
	 */
	public static String formatRecentTime(String mDateStr) {
		if (mDateStr == null|| "".equals(mDateStr)) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date mDate;
		Date mCurDate;
		long betweenSecond;
		try {
			mDate = format.parse(mDateStr);
			mCurDate = Calendar.getInstance().getTime();
			betweenSecond = (mCurDate.getTime() - mDate.getTime()) / (1000);

		} catch (ParseException e1) {
			Log.d(e1.getMessage());
			return null;
		}
		long betweenMin = betweenSecond % (24 * 60 * 60) / 60;

		String result = "";
		if (mDate.getDate() != mCurDate.getDate()) {
			result = new StringBuffer().append(
					new SimpleDateFormat("MM-dd HH:mm").format(mDate))
					.toString();
		} else if (betweenSecond > 60 * 60) {
			result = new StringBuffer().append(
					new SimpleDateFormat("HH:mm").format(mDate)).toString();
		} else if (betweenSecond > 10 * 60) {
			StringBuffer sb = new StringBuffer();
			sb.append(betweenMin).append("分钟前");
			result = sb.toString();
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("刚刚");
			result = sb.toString();
		}
		return result;
	}

}
