/* Stand-in for the Tongdun FraudMetrix SDK (cn.tongdun.android.shell): the device-fingerprint service is not rebuilt; it collects nothing. */
package cn.tongdun.android.shell;

import android.content.Context;

public class FMAgent {
    /** The device fingerprint to send with a request; empty, as nothing is collected. */
    public static String onEvent(Context context) {
        return "";
    }
}
