/* Stand-in for the Getui push SDK (com.igexin.sdk): push services are not rebuilt; no push channel, so no client id is ever issued. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The push client id; null while the push service has issued none (always, here). */
    public String getClientid(Context context) {
        return null;
    }
}
