/*
 * Formats and parses dates and times for display. It turns epoch seconds or milliseconds,
 * "HH:mm:ss" clock strings and several date patterns into relative labels (just now, N minutes
 * ago, yesterday) or into fixed patterns. Every method builds its own SimpleDateFormat, so no
 * formatter is shared, and all of them use the device's default time zone. The relative-label
 * methods compare against the current clock and build their text through getHourMin, getMonthDay,
 * getYesterdayYmd and getTimeOfCur. Most parsing methods print the stack trace and return "" on a
 * ParseException.
 */
package com.sina.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 获取当前日期
     *
     * @return
     */
    public static String getCurrentTime() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        String cdate = dateformat.format(new Date(System.currentTimeMillis()));
        return cdate;
    }

    /**
     * 获取指定时间的年月日 yyyyMMdd
     *
     * @return
     */
    public static String getTimeYearMonth(String date) {
        // Expects an English day name, a comma, day, month abbreviation, year, time and zone, with
        // no space after the comma; the result is rendered in the default time zone, which can
        // shift the day.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        return sdf2.format(d);
    }

    public static String getYearMonthDay(String date) {
        // Reformats yyyyMMdd as year年month月day日; malformed input gives "". SimpleDateFormat is
        // lenient by default, so out-of-range parts such as month 13 roll over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf2.format(d);
    }

    public static String getTodayMonthDay(String todayDate) {
        String todayDate1;
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String tempDate = sdf2.format(new Date(System.currentTimeMillis()));
        // Compares plain yyyyMMdd strings against today, so the argument must use that exact
        // pattern to get the "今天" label; other days show month and day without the year.
        if (tempDate.equals(todayDate)) {
            todayDate1 = "今天";
        } else {
            Date d = null;
            try {
                d = sdf2.parse(todayDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            todayDate1 = sdf.format(d);
        }
        return todayDate1;
    }
    /**
     * 将 yyyy-MM-dd 转为 MM-dd
     *
     * @return
     */
    public static String getMonthDay(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
        return sdf2.format(d);
    }

    /**
     * 当月显示 MM月dd日，否则显示 yyyy年MM月dd日
     *
     * @return
     */
    public static String getMonthDay(Date date) {
        // Comparing formatted yyyy-MM strings decides whether the year can be dropped: only a date
        // in the current month shows MM月dd日, and earlier months of this year still include the
        // year.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
        //系统时间
        String currentTime = sdf2.format(new Date(System.currentTimeMillis()));
        //是否与当前同年同月
        sdf2 = TextUtils.equals(currentTime, sdf2.format(date)) ?
                new SimpleDateFormat("MM月dd日") :
                new SimpleDateFormat("yyyy年MM月dd日");

        String cdate = sdf2.format(date);
        return cdate;
    }

    /**
     * 根據十位時間戳轉換，顯示時間
     *
     * @param seconds
     * @return
     */
    public static String getSecondTimeFormat(long seconds) {
        String s = "";
        // Converts the ten-digit seconds value to milliseconds before any date math.
        long se = seconds * 1000L;

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
        String cdate = dateformat.format(new Date(System.currentTimeMillis()));
        Date d1 = new Date(se);

        String ddate = dateformat.format(d1);
        if (ddate.equals(cdate)) {
            String date = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
            // Elapsed whole minutes, rounded toward zero: 125 seconds ago gives 2 and "2分钟以前",
            // while a later time on today's date gives a negative value and so "刚刚".
            long s3 = (System.currentTimeMillis() - seconds * 1000L) / 1000 / 60;

            if (s3 < 1) s = "刚刚";
            else if (s3 >= 1 && s3 < 60) s = String.valueOf(s3) + "分钟以前";
            else s = getHourMin(d1);
        } else {
            // Compares with the calendar day before today, so month and year boundaries count too.
            if (ddate.equals(getYesterdayYmd(dateformat))) {
                s = "昨天" + ' ' + getHourMin(d1);
            } else {
                // Older dates join getMonthDay's label and HH:mm with a backspace character, \b,
                // not a space.
                s = getMonthDay(d1) + "\b" + getHourMin(d1);
            }
        }
        return s;
    }

    /**
     * 根據十三位時間戳轉換，顯示時間
     *
     * @param millis
     * @return
     */
    public static String getTimeFormat(long millis) {
        // Same rules as getSecondTimeFormat, but millis is already in milliseconds and is used as
        // is.
        String s = "";

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
        String cdate = dateformat.format(new Date(System.currentTimeMillis()));
        Date d1 = new Date(millis);

        String ddate = dateformat.format(d1);
        if (ddate.equals(cdate)) {
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
            String date = sf.format(new Date(System.currentTimeMillis()));
            long s3 = (System.currentTimeMillis() - millis) / 1000 / 60;

            if (s3 < 1) s = "刚刚";
            else if (s3 >= 1 && s3 < 60) s = String.valueOf(s3) + "分钟以前";
            else s = getHourMin(d1);
        } else {
            // Yesterday is rendered with this same yyyyMMdd formatter, so the test compares
            // strings of identical shape.
            if (ddate.equals(getYesterdayYmd(dateformat))) {
                s = "昨天" + ' ' + getHourMin(d1);
            } else {
                s = getMonthDay(d1) + "\b" + getHourMin(d1);
            }
        }
        return s;
    }

    /**
     * 获取天和时间
     *
     * @param curDate
     * @param timeStamp
     * @return
     */
    public static String getTimeFormat(String curDate, String timeStamp) {
        String s;

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sf.format(new Date(System.currentTimeMillis()));
        // curDate must be yyyy-MM-dd to match today; timeStamp is HH:mm:ss, and only its time of
        // day is used.
        if (curDate.equals(date)) {
            String currentTime = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
            // Both clock strings are parsed onto the same base day, so the difference is the gap
            // in time of day: now 10:30:00 and stamp 10:05:00 give 1,500,000 ms, which is 25
            // minutes and "25分钟以前". An unparseable string counts as 0.
            long tmpTime = TimeUtils.getTimeOfCur(currentTime) - TimeUtils.getTimeOfCur(timeStamp);
            long s3 = tmpTime / 1000 / 60;

            // The just-now window here is ten minutes, wider than the one minute used by the
            // epoch-based methods.
            if (s3 < 10) s = "刚刚";
            else if (s3 >= 10 && s3 < 60) s = String.valueOf(s3) + "分钟以前";
            else s = getHourMin(timeStamp);
        } else {
            // Another day gives MM-dd from getMonthDay(String), a \b, and HH:mm.
            s = getMonthDay(curDate) + "\b" + getHourMin(timeStamp);
        }
        return s;
    }

    public static String getTimeFormatForAStock(String curDate, String timeStamp) {
        String s = "";

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sf.format(new Date(System.currentTimeMillis()));
        if (curDate.equals(date)) {
            String currentTime = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
            long tmpTime = TimeUtils.getTimeOfCur(currentTime) - TimeUtils.getTimeOfCur(timeStamp);
            long s3 = tmpTime / 1000 / 60;

            if (s3 < 10) s = "刚刚";
            else if (s3 >= 10 && s3 < 60) s = String.valueOf(s3) + "分钟以前";
            else s = getHourMin(timeStamp);
        } else {
            // Unlike getTimeFormat, other days show only MM-dd, without the time.
            s = getMonthDay(curDate);
        }
        return s;
    }

    /**
     * 获取时间——时
     *
     * @param date
     * @return
     */
    public static int getTimeOfHour(String date) {
        // Returns the hour, 0 to 23, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdfhour = new SimpleDateFormat("HH");
        String stringhour = sdfhour.format(d);

        return Integer.valueOf(stringhour);
    }

    /**
     * 获取时间——时:分
     *
     * @param date
     * @return
     */
    public static String getTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        String cdate = sdf2.format(d);
        return cdate;
    }

    /**
     * 获取时间——时:分:秒
     *
     * @param date
     * @return
     */
    public static String getTimeHourMinSecond(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        String cdate = sdf2.format(d);
        return cdate;
    }

    public static String getHourMin(String time) {
        // Parses and reformats, so "09:30:15" becomes "09:30"; anything not in hour:minute:second
        // form gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        String cdate = sdf2.format(d);
        return cdate;
    }

    /**
     * Formats with the caller's own formatter, so the result is comparable to strings that
     * formatter produced.
     */
    private static String getYesterdayYmd(SimpleDateFormat format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format.format(c.getTime());
    }

    public static String getHourMin(Date time) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        String cdate = sdf2.format(time);
        return cdate;
    }

    /**
     * 获取当前时间 时:分:秒
     *
     * @return
     */
    public static String getCurTime() {

        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
        String cdate = dateformat.format(new Date(System.currentTimeMillis()));
        return cdate;
    }

    /**
     * 将 时:分:秒 解析为毫秒值，解析失败返回0
     *
     * @return
     */
    public static long getTimeOfCur(String curTime) {

        // Parses onto the formatter's base day in the default time zone, so the value is
        // meaningful only as a difference between two calls, the way getTimeFormat uses it.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        long timestamp = 0;
        try {
            date = format.parse(curTime);

            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Java将Unix时间戳转换成指定格式日期字符串
     *
     * @param timestampString 时间戳（秒）
     * @return 日期字符串 yyyy-MM-dd
     */
    public static String timestampToDate(String timestampString) {
        // A ten-digit seconds string becomes milliseconds; non-numeric input throws
        // NumberFormatException, and the date is taken in the default time zone.
        Long timestamp = Long.valueOf(timestampString) * 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
        return date;
    }

    /**
     * Java将Unix时间戳转换成指定格式日期字符串
     *
     * @param timestampString 时间戳（秒）
     * @return 时间字符串 HH:mm:ss
     */
    public static String timestampToTime(String timestampString) {
        // Only the time of day is kept; the date part is dropped.
        Long timestamp = Long.valueOf(timestampString) * 1000;
        String date = new SimpleDateFormat("HH:mm:ss").format(new Date(timestamp));
        return date;
    }


    /**
     * Java将Unix时间戳转换成指定格式日期字符串
     *
     * @param timestampString 时间戳（秒）
     * @return 日期字符串 yyyy年MM月dd日 HH:mm:ss
     */
    public static String secondToDate(String timestampString) {
        Long timestamp = Long.valueOf(timestampString) * 1000;
        String date = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(timestamp));
        return date;
    }

    /**
     * Java将时间戳转换成指定格式日期字符串
     *
     * @param timestampString 时间戳（毫秒）
     * @return 日期字符串 yyyy年MM月dd日 HH:mm:ss
     */
    public static String timesToDate(String timestampString) {
        // Unlike secondToDate, the value is taken as milliseconds and not multiplied.
        Long timestamp = Long.valueOf(timestampString);
        String date = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(timestamp));
        return date;
    }

    /**
     * 由 yyyyMMdd 取月份的英文缩写
     *
     * @return
     */
    public static String getMonth(String date) {

        // Characters 4 and 5 of yyyyMMdd are the month digits: "03" gives "Mar", a value outside
        // 01 to 12 gives "", and a string shorter than six characters throws.
        String month = date.substring(4, 6);
        String cmonth = "";
        switch (month) {
            case "01":
                cmonth = "Jan";
                break;
            case "02":
                cmonth = "Feb";
                break;
            case "03":
                cmonth = "Mar";
                break;
            case "04":
                cmonth = "Apr";
                break;
            case "05":
                cmonth = "May";
                break;
            case "06":
                cmonth = "Jun";
                break;
            case "07":
                cmonth = "Jul";
                break;
            case "08":
                cmonth = "Aug";
                break;
            case "09":
                cmonth = "Sep";
                break;
            case "10":
                cmonth = "Oct";
                break;
            case "11":
                cmonth = "Nov";
                break;
            case "12":
                cmonth = "Dec";
                break;
        }
        return cmonth;
    }

    /**
     * 获取一个月零一天之前的日期
     *
     * @return
     */
    public static String getLastMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The day is subtracted before the month, so the month step starts from yesterday; when
        // yesterday's day of month does not exist in the earlier month, Calendar clamps it to that
        // month's last day.
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.add(Calendar.MONTH, -1);
        String startDate = formatter.format(c.getTime());
        return startDate;
    }

    /**
     * 获取昨天的日期
     *
     * @return
     */
    public static String getYesterday() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar steps back across month and year boundaries, in the default time zone.
        c.add(Calendar.DAY_OF_MONTH, -1);
        String startDate = formatter.format(c.getTime());
        return startDate;
    }
}
