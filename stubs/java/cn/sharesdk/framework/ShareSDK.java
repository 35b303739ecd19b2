// Stand-in for the MobTech ShareSDK entry point (not on a public registry). Plain pass-through: it
// only records whether it was initialised.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
    private static boolean initialized;
    private static boolean removeCookieOnAuthorize;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        initialized = true;
    }

    public static void stopSDK(Context context) {
        initialized = false;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }
}
