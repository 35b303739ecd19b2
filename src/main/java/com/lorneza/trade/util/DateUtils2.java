/*
 * Date helpers that turn timestamps into display text. formatRelativeTime turns a "yyyy-MM-dd
 * HH:mm:ss" timestamp into a short label relative to the device clock. The other methods return
 * today, or a date shifted back from now, as yyyy-MM-dd text. Each call builds its own
 * SimpleDateFormat and reads the current time itself, so there is no shared state and no call
 * order to keep.
 */
package com.lorneza.trade.util;

import com.nortevio.logutil.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */

public class DateUtils2 {

    /**
     * 格式化动态时间
     */
    public static String formatRelativeTime(String date) {

        // Null or empty input gives "", but text that does not parse gives null, so callers may
        // see either one.
        if (date == null || "".equals(date))
            return "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        Date input, now;

        try {

            input = formatter.parse(date);

            now = Calendar.getInstance().getTime();


        } catch (ParseException e1) {

            Logger.debug(e1.getMessage());
            return null;

        }


        // Seconds elapsed since the timestamp; for example, a timestamp 25 minutes ago gives 1500.
        Long diff = (now.getTime() - input.getTime()) / 1000;

        // Minutes within the last day: 1500 seconds gives (1500 % 86400) / 60 = 25, which is shown
        // as "25分钟前".
        Long diff2 = ((diff % (24 * 60 * 60)) / 60);


        String re = "";
        // Day, month and year are all compared, so only the same calendar date counts as the
        // same day. Times in the future give a negative diff and fall through to "刚刚".
        if (input.getDate() != now.getDate() || input.getMonth() != now.getMonth()
                || input.getYear() != now.getYear()) {
            SimpleDateFormat sd1 = new SimpleDateFormat("MM-dd HH:mm");

            re = re + sd1.format(input);
        } else if (diff > 3600) {
            // Same day and over an hour (3600 s) ago shows only the clock time. From 10 to 60
            // minutes it shows minutes ago, and up to 10 minutes (600 s) it shows "刚刚".
            SimpleDateFormat sd1 = new SimpleDateFormat("HH:mm");
            re = re + sd1.format(input);
        } else if (diff > 600) {
            re = re + diff2 + "分钟前";
        } else {
            re = re + "刚刚";
        }
        return re;

    }


    /**
     * 获取今天
     */
    public static String today() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * 获取当前日期的一周前的日期
     */
    public static String getDateOneWeekAgo() {
        String OldData;

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        Date E = calendar.getTime();
        OldData = sdf.format(E);
        return OldData;
    }

    /**
     * 获取一个月前的日期
     */
    public static String getDateOneMonthAgo() {
        String OldData;

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Calendar.add on MONTH keeps the day of month where it can and clamps it otherwise, so 31
        // March gives the last day of February.
        calendar.add(Calendar.MONTH, -1);
        Date E = calendar.getTime();
        OldData = sdf.format(E);
        return OldData;
    }

    /**
     * 获取三个月前的日期
     */
    public static String getDateThreeMonthsAgo() {
        String OldData;

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        Date E = calendar.getTime();
        OldData = sdf.format(E);
        return OldData;
    }



}
