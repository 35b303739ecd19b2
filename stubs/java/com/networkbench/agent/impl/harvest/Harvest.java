/* Stand-in for the Tingyun APM agent (com.networkbench): plain pass-through, records and sends nothing. */
package com.networkbench.agent.impl.harvest;

public class Harvest {
    /** No agent runs here, so network tracing is off. */
    public static boolean isHttp_network_enabled() {
        return false;
    }
}
