/*
 * Delays packages on a dedicated Android HandlerThread and hands each one to the TaskCallback when
 * its delay runs out. schedule starts the thread on first use, posts a DelayedTask and records it
 * by package id in pending. That record lets cancel and cancelAll remove the task from the handler
 * before it runs. The length of the delay comes from the dispatcher's policy timeout.
 */
package com.nortevio.io.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Scheduler queue for packages
 */
class IoTaskQueue {

    private IoDispatcher dispatcher;
    private HandlerThread thread;
    private Handler handler;
    private TaskCallback callback;

    private ConcurrentHashMap<String, DelayedTask> pending = new ConcurrentHashMap<String, DelayedTask>();

    public interface TaskCallback {
        void onPackageReady(IoPackage ioPackage);
    }

    public IoTaskQueue(IoDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Synchronized so that concurrent schedule calls cannot start two threads; a thread that has
     * died is replaced with a new thread and handler.
     */
    private synchronized void ensureThread() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("IOPackageTask");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    class DelayedTask implements Runnable {

        private IoPackage packet;

        public DelayedTask(IoPackage packet) {
            this.packet = packet;
        }

        // Timeouts under one second fall back to 20 seconds
        public long getDelay() {
            if (dispatcher.getPolicy().getTimeout() < 1000L) {
                return 20000L;
            } else {
                return dispatcher.getPolicy().getTimeout();
            }
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onPackageReady(packet);
            }
        }
    }

    private DelayedTask createTask(IoPackage packet) {
        return (packet != null) ? new DelayedTask(packet) : null;
    }

    public void schedule(IoPackage packet) {
        DelayedTask task = createTask(packet);
        if (task != null) {
            ensureThread();
            handler.postDelayed(task, task.getDelay());
            // Keyed by package id, so a later package with the same id replaces the entry that
            // cancel will look up.
            pending.put(packet.getId(), task);
        }
    }

    public void cancel(IoPackage packet) {
        // Before the first schedule there is no handler, so cancel does nothing.
        if (handler != null && packet != null) {
            DelayedTask task = pending.get(packet.getId());
            if (task != null) {
                handler.removeCallbacks(task);
                pending.remove(packet.getId());
            }
        }
    }

    public void cancelAll() {
        if (handler != null) {
            for (DelayedTask task : pending.values()) {
                handler.removeCallbacks(task);
            }
        }
        pending.clear();
    }

}
