/*
 * Public entry point that owns an IoDispatcher and forwards configuration, start, stop, clear and
 * events to it. Submitted events are wrapped as IoPackages for dispatch, while handleEvent passes
 * the raw event through. Results come back through notifyResult, which unwraps the event for the
 * ResultListener or drops it when no listener is set.
 */
package com.nortevio.io.scheduler;

/**
 * External API for Io Action Manager
 */
public class IoManager {
    private IoDispatcher dispatcher;
    private ResultListener listener;
    public IoPolicy policy = new IoPolicy();

    public IoManager() {
        dispatcher = new IoDispatcher(this);
        dispatcher.setPolicy(policy);
    }

    public void setListener(ResultListener l){
        this.listener = l;
    }

    public void setPolicy(IoPolicy p) {
        policy = p;
        dispatcher.setPolicy(p);
    }

    public void setCallback(IoListener l) {
        dispatcher.setListener(l);
    }

    public void setService(IoService service) {
        dispatcher.setService(service);
    }

    public void start() {
        dispatcher.start();
    }

    public void stop() {
        dispatcher.stop();
    }

    public void clear() {
        dispatcher.clear();
    }

    public void submitEvent(IoEvent e) {
        dispatcher.dispatch(new IoPackage(e));
    }

    public void handleEvent(IoEvent e) {
        dispatcher.handleEvent(e);
    }

    void notifyResult(IoPackage ioPackage) {
        if (listener != null) {
            listener.onEvent(ioPackage.getEvent());
        }
    }
}
