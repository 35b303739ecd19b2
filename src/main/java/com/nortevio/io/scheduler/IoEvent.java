package com.nortevio.io.scheduler;

/**
 * One message handed to IoManager: its id (an answer carries the id of its request) and type.
 */
public interface IoEvent {
    String getId();

    int getType();
}
