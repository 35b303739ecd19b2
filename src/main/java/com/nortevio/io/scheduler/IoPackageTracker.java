package com.nortevio.io.scheduler;

import java.util.ArrayList;

/**
 * Gives each package the policy's timeout; when it runs out the package is cleaned up, and one
 * that was never sent is reported to the ResultListener.
 */
class IoPackageTracker implements IoTaskQueue.TaskCallback {
    private final IoDispatcher dispatcher;
    private final IoTaskQueue queue;

    IoPackageTracker(IoDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        queue = new IoTaskQueue(dispatcher);
        queue.setCallback(this);
    }

    void track(IoPackage ioPackage) {
        queue.schedule(ioPackage);
    }

    @Override
    public void onPackageReady(IoPackage ioPackage) {
        ArrayList<IoPackage> list = new ArrayList<>();
        list.add(ioPackage);
        dispatcher.clearUp(list);
    }
}
