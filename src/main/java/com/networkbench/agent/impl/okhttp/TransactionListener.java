/*
 * Contract for observing one HTTP transaction: it reports whether listening is enabled and active,
 * and receives the request, the response or an IOException together with the transaction state
 * they update.
 */
package com.networkbench.agent.impl.okhttp;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface TransactionListener {
    boolean isEnabled();

    void handleError(NBSTransactionState nBSTransactionState, IOException iOException) throws Exception;

    void handleRequest(Request request, NBSTransactionState nBSTransactionState) throws Exception;

    void handleResponse(Response response, NBSTransactionState nBSTransactionState) throws Exception;

    boolean isActive();
}
