package com.nortevio.io.scheduler;

/**
 * The session of session mode: opened on start, closed by an event of type 2.
 */
public interface IoSessionHandler {
    void open();

    void close();

    boolean isReady();
}
