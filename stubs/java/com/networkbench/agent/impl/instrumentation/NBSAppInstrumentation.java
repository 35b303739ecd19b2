/* Stand-in for the Tingyun APM agent (com.networkbench): plain pass-through, records and sends nothing. */
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

public class NBSAppInstrumentation {
    public static void attachBaseContextBeginIns(Context context) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }
}
