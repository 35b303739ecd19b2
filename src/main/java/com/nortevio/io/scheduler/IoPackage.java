package com.nortevio.io.scheduler;

/**
 * An event on its way out. Packages are equal when their events have the same id; handled means
 * the event was sent.
 */
public class IoPackage {
    private final IoEvent event;
    private volatile boolean handled;
    private int status;

    public IoPackage(IoEvent event) {
        this.event = event;
    }

    public IoEvent getEvent() {
        return event;
    }

    public String getId() {
        return event.getId();
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IoPackage && String.valueOf(getId()).equals(String.valueOf(((IoPackage) o).getId()));
    }

    @Override
    public int hashCode() {
        return String.valueOf(getId()).hashCode();
    }
}
