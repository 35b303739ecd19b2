/*
 * Wraps an OkHttp call built from the given client and request and forwards every Call method to
 * it unchanged, except enqueue. Before an asynchronous call is queued, enqueue tries to stamp the
 * request with its start time in a header by reflectively swapping the wrapped call's
 * originalRequest field for a rebuilt copy. Any failure there is only logged, so the call still
 * runs without the header.
 */
package com.networkbench.agent.impl.okhttp;

import android.text.TextUtils;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.log.AgentLog;
import com.networkbench.agent.impl.log.AgentLogManager;
import com.networkbench.agent.impl.util.Utils;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

public class TracedCall implements Call {
    private static final AgentLog LOG = AgentLogManager.getAgentLog();
    private Call call;

    public TracedCall(OkHttpClient okHttpClient, Request request) {
        this.call = okHttpClient.newCall(request);
    }

    @Override
    public Request request() {
        return this.call.request();
    }

    @Override
    public Response execute() throws IOException {
        // Synchronous execution is not stamped; only enqueue adds the header.
        return this.call.execute();
    }

    @Override
    public void enqueue(Callback callback) {
        try {
            // The returned request is ignored; the header reaches the network only through the
            // field swap inside addHeaderRequest.
            this.addHeaderRequest(this.call.request(), System.currentTimeMillis());
        } catch (Exception e) {
            LOG.error("addHeaderRequest error:");
        }
        this.call.enqueue(callback);
    }

    @Override
    public void cancel() {
        this.call.cancel();
    }

    @Override
    public boolean isExecuted() {
        return this.call.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return this.call.isCanceled();
    }

    @Override
    public Timeout timeout() {
        return this.call.timeout();
    }

    @Override
    public Call clone() {
        // Returns the wrapped call's clone, not a TracedCall, so enqueueing the clone adds no
        // header.
        return this.call.clone();
    }

    private Request addHeaderRequest(Request request, long j) {
        try {
            // Stamps only when network tracking is enabled and the header is absent, so a request
            // already carrying it keeps its first time.
            if (Utils.isEnabled(Harvest.isHttp_network_enabled()) && TextUtils.isEmpty(request.header("X-Tingyun-Qt"))) {
                // Replace the wrapped call's original request with a copy carrying the timestamp header
                Field declaredField = call.getClass().getDeclaredField("originalRequest");
                declaredField.setAccessible(true);
                // The header value is the decimal millisecond time passed in, e.g. 1234 becomes
                // "1234".
                Request request_copy = ((Request) declaredField.get(this.call)).newBuilder().header("X-Tingyun-Qt", String.valueOf(j)).build();
                declaredField.set(this.call, request_copy);
                return request_copy;
            }
        } catch (Exception e) {
            LOG.error("error ok3 addHeaderRequest e:", e);
        }
        // Reached when tracking is off, the header already exists, or reflection fails; the input
        // comes back unchanged.
        return request;
    }
}
