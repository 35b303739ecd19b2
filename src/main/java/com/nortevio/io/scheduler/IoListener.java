package com.nortevio.io.scheduler;

/**
 * The connection that writes events out (set with IoManager.setCallback).
 */
public interface IoListener {
    void send(IoEvent event) throws Exception;
}
