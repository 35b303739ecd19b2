package com.nortevio.io.scheduler;

/**
 * Told of each event IoManager could not send before the policy's timeout.
 */
public abstract class ResultListener<T extends IoEvent> {
    public void onEvent(IoEvent event) {
        onFailure(event);
    }

    public abstract void onFailure(IoEvent data);
}
