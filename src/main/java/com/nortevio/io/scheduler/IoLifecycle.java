/*
 * Keeps packages in order on one sender thread. While the lifecycle is started and active,
 * onPackage sends at once and registers the package with the dispatcher; otherwise it parks the
 * package in waiting and registers it as pending. setActive(true) flushes waiting, and every state
 * change holds the object's lock.
 */
package com.nortevio.io.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the dispatched packages, one after another on its own thread, through the dispatcher's
 * IoListener while it is started and active; packages that arrive otherwise wait until it
 * becomes active (or their timeout runs out).
 */
class IoLifecycle {
    private final IoDispatcher dispatcher;
    private final List<IoPackage> waiting = new ArrayList<>();
    private ExecutorService sender;
    private boolean active;

    IoLifecycle(IoDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    synchronized void start() {
        if (sender == null) {
            sender = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * stop also clears active, so after a later start nothing goes out until setActive(true);
     * shutdown still lets tasks already queued run.
     */
    synchronized void stop() {
        active = false;
        if (sender != null) {
            sender.shutdown();
            sender = null;
        }
    }

    synchronized void clear() {
        waiting.clear();
    }

    synchronized void setActive(boolean active) {
        this.active = active;
        if (active && sender != null) {
            // Waiting packages already marked handled are skipped; packages that arrive while
            // inactive or before start stay in waiting until this flush.
            List<IoPackage> list = new ArrayList<>(waiting);
            waiting.clear();
            for (IoPackage ioPackage : list) {
                if (!ioPackage.isHandled()) {
                    send(ioPackage);
                }
            }
        }
    }

    synchronized void onPackage(IoPackage ioPackage) {
        if (active && sender != null) {
            send(ioPackage);
            dispatcher.register(ioPackage);
        } else {
            waiting.add(ioPackage);
            dispatcher.registerPending(ioPackage);
        }
    }

    private void send(final IoPackage ioPackage) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                IoListener listener = dispatcher.getListener();
                // Without a listener, or when send throws, the package is not marked handled, so
                // it does not count as sent.
                if (listener == null) {
                    return;
                }
                try {
                    listener.send(ioPackage.getEvent());
                    ioPackage.setHandled(true);
                } catch (Exception e) {
                    IoLog.log("send failed: " + ioPackage.getId() + " " + e);
                }
            }
        });
    }
}
