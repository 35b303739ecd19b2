/*
 * Maps each tag to a HandlerThread and Handler, both created on first use and reused afterwards.
 * runOnThread runs the task inline when the caller is already on that tag's looper, otherwise it
 * posts the task there. shutdown quits every thread and empties the map, so a later call starts
 * fresh threads.
 */
package com.nortevio.stock.chart.view.adapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChartThreadPool {

    public Map<String, Pair<HandlerThread, Handler>> threads = new ConcurrentHashMap<>();

    //每个tag对应一个复用的HandlerThread，已在该线程上时直接执行
    public void runOnThread(String tag, Runnable runnable) {
        Handler handler;
        if (!threads.containsKey(tag)) {
            HandlerThread thread = new HandlerThread(tag);
            thread.start();
            handler = new Handler(thread.getLooper());
            threads.put(tag, new Pair<>(thread, handler));
        } else {
            handler = threads.get(tag).second;
        }
        // A task sent to its own tag from that thread runs synchronously instead of being queued
        // behind itself.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }


    public void shutdown() {
        for (String key : threads.keySet()) {
            try {
                Pair<HandlerThread, Handler> pair = threads.get(key);
                pair.second.removeCallbacks(null);
                // quit stops the looper without running messages still in its queue.
                pair.first.quit();
            } catch (Throwable ignore) {
            }
        }
        // After clearing, the next runOnThread for a tag creates a new thread.
        threads.clear();
    }

}
