package com.nortevio.io.scheduler;

/**
 * How IoManager works: the time an event may wait to be sent (under one second means the
 * default 20 s), and whether it runs in session or service mode.
 */
public class IoPolicy {
    private long timeout = 20000L;
    private boolean sessionMode;
    private boolean serviceMode;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public boolean isSessionMode() {
        return sessionMode;
    }

    public void setSessionMode(boolean sessionMode) {
        this.sessionMode = sessionMode;
    }

    public boolean isServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(boolean serviceMode) {
        this.serviceMode = serviceMode;
    }
}
