/* Stand-in for the Tingyun APM agent (com.networkbench): plain pass-through, records and sends nothing. */
package com.networkbench.agent.impl.log;

import android.util.Log;

public class AgentLog {
    public void error(String message) {
        Log.e("NBSAgent", message);
    }

    public void error(String message, Throwable t) {
        Log.e("NBSAgent", message, t);
    }
}
