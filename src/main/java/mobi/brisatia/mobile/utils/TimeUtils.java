package mobi.brisatia.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the mobile core: dates as "yyyy-MM-dd", times as "yyyy-MM-dd HH:mm:ss", local time zone.
 */
public final class TimeUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Today, "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format(DATE, System.currentTimeMillis());
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format(DATE_TIME, System.currentTimeMillis());
    }

    /** This year, "yyyy". */
    public static String getCurrentYear() {
        return format("yyyy", System.currentTimeMillis());
    }

    /** The "yyyy-MM-dd" date days after date (before it when days is negative); date itself if unreadable. */
    public static String addDay(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** millis as "yyyy-MM-dd HH:mm:ss". */
    public static String convertString(long millis) {
        return format(DATE_TIME, millis);
    }

    /** millis as "yyyy-MM-dd HH:mm:ss". */
    public static String formatYmdHms(long millis) {
        return format(DATE_TIME, millis);
    }
}
