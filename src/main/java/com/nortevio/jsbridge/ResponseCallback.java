package com.nortevio.jsbridge;

/**
 * Receives the page's answer to a message sent from native code.
 */
public interface ResponseCallback {
    void callback(String data);
}
