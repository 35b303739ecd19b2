/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends a page's request with HttpURLConnection on a worker thread, headers from paramMap. */
public class DefaultWXHttpAdapter implements IWXHttpAdapter {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                WXResponse response = new WXResponse();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setConnectTimeout(request.timeoutMs);
                    connection.setReadTimeout(request.timeoutMs);
                    if (request.method != null) {
                        connection.setRequestMethod(request.method.toUpperCase());
                    }
                    if (request.paramMap != null) {
                        for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                            connection.addRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (request.body != null && ("POST".equals(connection.getRequestMethod()) || "PUT".equals(connection.getRequestMethod()))) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(request.body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (listener != null) {
                        listener.onHeadersReceived(code, connection.getHeaderFields());
                    }
                    response.statusCode = String.valueOf(code);
                    InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, read);
                            if (listener != null) {
                                listener.onHttpResponseProgress(bytes.size());
                            }
                        }
                        in.close();
                    }
                    if (code >= 200 && code < 300) {
                        response.originalData = bytes.toByteArray();
                    } else {
                        response.errorCode = response.statusCode;
                        response.errorMsg = bytes.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    response.statusCode = "-1";
                    response.errorCode = "-1";
                    response.errorMsg = e.getMessage();
                }
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
            }
        });
    }
}
