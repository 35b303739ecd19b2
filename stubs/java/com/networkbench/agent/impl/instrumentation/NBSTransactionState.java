/* Stand-in for the Tingyun APM agent (com.networkbench): plain pass-through, records and sends nothing. */
package com.networkbench.agent.impl.instrumentation;

public class NBSTransactionState {
}
