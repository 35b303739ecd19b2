/*
 * Connects an IoManager to a lifecycle, a package store and a tracker that it creates itself, and
 * passes results back to the manager. dispatch adds an incoming package to the store and then
 * gives it to the lifecycle. register takes a package out of the store and hands it to the
 * tracker. clearUp removes a batch of packages from the store and reports any that are not yet
 * handled. start and stop drive the lifecycle and, when one is set, an attached service, with the
 * policy choosing between session mode and service mode.
 */
package com.nortevio.io.scheduler;

import java.util.ArrayList;

/**
 * Routes IO packages between the manager, lifecycle, store and tracker.
 */
class IoDispatcher {
    private IoLifecycle lifecycle;
    private IoManager manager;
    private IoListener listener;
    private IoPolicy policy;
    private IoService service;
    private IoSessionHandler sessionHandler;
    private IoPackageStore store;
    private IoPackageTracker tracker;

    public IoPolicy getPolicy() {
        return policy;
    }

    /**
     * Null is ignored, so the constructor's default policy stays in place and getPolicy never
     * returns null, which IoTaskQueue relies on when it reads timeouts.
     */
    public void setPolicy(IoPolicy policy) {
        if (policy != null) {
            this.policy = policy;
        }
    }

    public void setService(IoService service) {
        this.service = service;
    }

    public IoDispatcher(IoManager manager) {
        this.manager = manager;
        lifecycle = new IoLifecycle(this);
        policy = new IoPolicy();
        store = new IoPackageStore(this);
        tracker = new IoPackageTracker(this);
    }


    public IoListener getListener() {
        return listener;
    }

    public void setListener(IoListener listener) {
        this.listener = listener;
    }

    public void start() {
        IoLog.log("----start");
        lifecycle.start();
        // Outside session mode the lifecycle becomes active as soon as it starts.
        if (!policy.isSessionMode()) {
            lifecycle.setActive(true);
        }
        if (service != null && policy.isServiceMode()) {
            service.attach(this);
            service.bind();
        }

        if (sessionHandler != null && policy.isSessionMode()) {
            sessionHandler.open();
        }
    }

    public void stop() {
        IoLog.log("----stop");
        lifecycle.stop();
        if (service != null) {
            service.unbind();
        }
    }

    public void clear() {
        IoLog.log("----clear");
        lifecycle.clear();
        store.clear();
    }

    public void dispatch(IoPackage ioPackage) {
        if (ioPackage != null) {
            store.add(ioPackage);
            lifecycle.onPackage(ioPackage);
        }
    }

    void deliver(IoPackage ioPackage) {
        manager.notifyResult(ioPackage);
    }

    void clearUp(ArrayList<IoPackage> packageList) {
        if (packageList != null && !packageList.isEmpty()) {
            for (IoPackage ioPackage : packageList) {
                IoLog.log("clearup IOPackage: " + ioPackage.getId());
                store.remove(ioPackage);
                // Only packages not marked handled are reported to the manager; handled ones are
                // just dropped from the store.
                if (!ioPackage.isHandled()) {
                    manager.notifyResult(ioPackage);
                }
            }
        }
    }

    void register(IoPackage ioPackage) {
        store.remove(ioPackage);
        tracker.track(ioPackage);
    }

    void registerPending(IoPackage ioPackage) {
        store.remove(ioPackage);
        tracker.track(ioPackage);
    }

    void handleEvent(IoEvent e) {
        if (e != null) {
            // The event is wrapped in a new package only to remove its entry from the store; an
            // event of type 2 also closes the session handler if one is set.
            IoPackage pkg = new IoPackage(e);
            store.remove(pkg);
            if (e.getType() == 2 && sessionHandler != null) {
                sessionHandler.close();
            }
        }
    }

    public void routePackage(IoPackage ioPackage) {
        // Packages with status 2 are only delivered while the session handler is not ready
        boolean shouldNotify = true;
        if (ioPackage.getStatus() == 2 && sessionHandler != null) {
            shouldNotify = !sessionHandler.isReady();
        }
        if (shouldNotify) {
            manager.notifyResult(ioPackage);
        }

    }
}
