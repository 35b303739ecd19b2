package mobi.brisatia.mobile.utils;

import android.net.Uri;

/**
 * URL helpers of the mobile core.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The host of url ("" when it has none), e.g. to set cookies for the page's domain. */
    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
