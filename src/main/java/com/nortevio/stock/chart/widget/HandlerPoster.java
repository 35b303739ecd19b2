package com.nortevio.stock.chart.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on a view's handler; without one (the view is not attached) on the main thread.
 */
public class HandlerPoster {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Handler handler, Runnable task) {
        (handler != null ? handler : MAIN).post(task);
    }
}
