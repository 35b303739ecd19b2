/*
 * Turns instants into display strings for a Chinese-language UI. It converts ISO-style UTC
 * timestamps to GMT+8 text, builds a current-time UTC string, and makes relative labels such as
 * today, yesterday, tomorrow, the day before yesterday and minutes ago. The relative methods use
 * Joda DateTime and ask Android's isToday whether the time, shifted by whole days, falls on the
 * device's current date. They test in a fixed order and fall back to an absolute pattern. Both
 * SimpleDateFormat fields are static and reused across calls.
 */
package com.sina.ggt.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateUtils {

    /**
     * No time zone is set on this formatter, so formatting with it uses the default zone;
     * getCurrentUTCFormatString shifts the instant instead of changing the zone.
     */
    private static SimpleDateFormat UTCFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * This is the formatter for the one-argument overload; the two-argument method sets its zone
     * to GMT+8 in place, so this shared instance keeps that zone afterwards.
     */
    private static SimpleDateFormat GMTFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * 根据UTC时间字符串转换成GMT时间字符串
     */
    public static String getGMTTimeFromUTC(String _time, SimpleDateFormat f) {
        String s = null;
        try {
            // UTCFormat matches 'Z' as a literal, so a copy set to UTC reads the text as a UTC
            // instant. Unparseable input returns null.
            SimpleDateFormat parser = (SimpleDateFormat) UTCFormat.clone();
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = parser.parse(_time);
            // The output is always rendered in fixed GMT+8 (Beijing time) using the f argument.
            f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            s = f.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * This gives only the time of day: an input whose time part is 02:30:00.000Z returns
     * "10:30:00".
     */
    public static String getGMTTimeFromUTC(String time) {
        return getGMTTimeFromUTC(time, GMTFormat);
    }


    /**
     * Gets UTC wall-clock text without touching a formatter's zone: it moves now back by the local
     * zone and DST offsets, then formats in the default zone with a literal Z. In GMT+8 with no
     * DST, local 12:00 prints as 04:00.
     */
    public static String getCurrentUTCFormatString() {
        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        long millis = cal.getTimeInMillis();
        Date date = new Date();
        date.setTime(millis);
        return UTCFormat.format(date);
    }


    /**
     * Parses yyyy-MM-dd HH:mm:ss text in the default zone; Joda throws IllegalArgumentException
     * when the text does not match.
     */
    public static String formatDateToPertty(String date) {
        return formatDateToPertty(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(date));
    }

    /**
     * The checks run in order: first the same day, then whether adding one day lands on today (so
     * the time was yesterday), then whether subtracting one does (tomorrow). Anything else gets
     * the full date with year.
     */
    public static String formatDateToPertty(DateTime dateTime) {
        if (android.text.format.DateUtils.isToday(dateTime.getMillis())) {
            return "今天" + " " + dateTime.toString("HH:mm");
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(1).getMillis())) {
            return "昨天" + " " + dateTime.toString("HH:mm");
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(-1).getMillis())) {
            return "明天" + " " + dateTime.toString("HH:mm");
        } else {
            return dateTime.toString("yyyy-MM-dd HH:mm");
        }
    }

    /**
     * 节目单使用  "今天","昨天","明天"
     */
    public static String formatDateToProgramme(DateTime dateTime) {
        if (android.text.format.DateUtils.isToday(dateTime.getMillis())) {
            return "今天" + " " + dateTime.toString("HH:mm");
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(1).getMillis())) {
            return "昨天" + " " + dateTime.toString("HH:mm");
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(-1).getMillis())) {
            return "明天" + " " + dateTime.toString("HH:mm");
        } else {
            return dateTime.toString("MM月dd日 HH:mm");
        }
    }

    /**
     * Returns tomorrow's date as yyyy-MM-dd, from the device clock in the default zone.
     */
    public static String getAfterOneDay() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = format.format(date);
        return dateStr;
    }

    /**
     * Looks backward only: if plusDays(2) lands on today, the time was two days ago. Future days
     * fall through to the month-day pattern.
     */
    public static String formatDateToTheDayBeforeYesterday(DateTime dateTime) {
        if (android.text.format.DateUtils.isToday(dateTime.getMillis())) {
            return "今天" + " " + dateTime.toString("HH:mm");
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(1).getMillis())) {
            return "昨天" + " " + dateTime.toString("HH:mm");
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(2).getMillis())) {
            return "前天" + " " + dateTime.toString("HH:mm");
        }
        return dateTime.toString("MM月dd日 HH:mm");
    }

    /**
     * Applies the same three checks, but returns the label alone, without a time of day.
     */
    public static String formatDateForRealTimeNewsTitle(DateTime dateTime) {
        if (android.text.format.DateUtils.isToday(dateTime.getMillis())) {
            return "今天";
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(1).getMillis())) {
            return "昨天";
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(2).getMillis())) {
            return "前天";
        }
        return dateTime.toString("MM月dd日");
    }

    /**
     * Wraps epoch milliseconds in a default-zone DateTime.
     */
    public static String formatLongTimeToDate(long time) {
        DateTime dateTime = new DateTime(time);
        if (android.text.format.DateUtils.isToday(dateTime.getMillis())) {
            return "今天" + " " + dateTime.toString("HH:mm");
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(1).getMillis())) {
            return "昨天" + " " + dateTime.toString("HH:mm");
        } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(2).getMillis())) {
            return "前天" + " " + dateTime.toString("HH:mm");
        }
        return dateTime.toString("MM月dd日 HH:mm");
    }

    public static String formatDateForRealTimeNewsContent(DateTime dateTime) {
        String content = "";
        long contentTime = dateTime.toDate().getTime();
        long oneMinute = 60 * 1000;
        DateTime time = DateTime.now();
        long currentTime = time.toDate().getTime();

        // Each step i matches a time in [now - i min, now - (i-1) min). A time 3.5 minutes old
        // fails i=1..3 and matches i=4, giving "4分钟前"; anything under a minute gives "刚刚". Times
        // at or after now, or older than ten minutes, match no step.
        for (int i = 1; i <= 10; i++) {
            DateTime st = time.plusMinutes(-i);
            long stl = st.toDate().getTime();
            if (currentTime - (i - 1) * oneMinute > contentTime && contentTime >= stl) {
                if (i == 1) {
                    content = "刚刚";
                } else {
                    content = i + "分钟前";
                }
                break;
            }
        }
        // Any time that matched no step shows only its clock time.
        if (TextUtils.isEmpty(content)) {
            content = dateTime.toString("HH:mm");
        }
        return content;
    }

    public static String formatDateForRealTimeNewsContentWithDay2(DateTime dateTime) {
        String content = dateTime.toString("MM-dd HH:mm");
        return content;
    }

    /**
     * Uses the same minute steps, then falls back to the today, yesterday or day-before labels and
     * finally to the month-day pattern.
     */
    public static String formatDateForRealTimeNewsContentWithDay(DateTime dateTime) {
        String content = "";
        long contentTime = dateTime.toDate().getTime();
        long oneMinute = 60 * 1000;
        DateTime time = DateTime.now();
        long currentTime = time.toDate().getTime();
        for (int i = 1; i <= 10; i++) {
            DateTime st = time.plusMinutes(-i);
            long stl = st.toDate().getTime();
            if (currentTime - (i - 1) * oneMinute > contentTime && contentTime >= stl) {
                if (i == 1) {
                    content = "刚刚";
                } else {
                    content = i + "分钟前";
                }
                break;
            }
        }
        if (TextUtils.isEmpty(content)) {
            if (android.text.format.DateUtils.isToday(dateTime.getMillis())) {
                content = "今天" + " " + dateTime.toString("HH:mm");
            } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(1).getMillis())) {
                content = "昨天" + " " + dateTime.toString("HH:mm");
            } else if (android.text.format.DateUtils.isToday(dateTime.plusDays(2).getMillis())) {
                content = "前天" + " " + dateTime.toString("HH:mm");
            } else {
                content = dateTime.toString("MM月dd日 HH:mm");
            }
        }
        return content;
    }
}
