package mobi.brisatia.mobile.logging;

/**
 * Log of the mobile core: writes to the Android log under the caller's tag ("mobile" when none is given).
 */
public final class Log {
    private static final String TAG = "mobile";

    private Log() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
