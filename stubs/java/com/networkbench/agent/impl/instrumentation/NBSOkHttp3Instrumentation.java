/* Stand-in for the Tingyun APM agent (com.networkbench): plain pass-through, records and sends nothing. */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
