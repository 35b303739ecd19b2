/*
 * Detects bursts of calls: count() returns true once it has been called target times with each gap
 * shorter than duration milliseconds. Each call cancels the pending reset timer. If the target is
 * not yet reached, it schedules a new timer that zeroes the counter after duration; reaching the
 * target zeroes the counter at once. For example, with target 3 and duration 500, three calls each
 * within 500 ms of the last make the third call return true.
 */
package com.sina.ggt.utils;

import com.nortevio.logutil.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class Tremble {
    Timer timer;
    /**
     * Atomic because the TimerTask resets the counter on the Timer's own thread.
     */
    AtomicInteger counter = new AtomicInteger(0);

    private int target;
    private long duration;
    private static final String TAG = "Tremble";

    public Tremble(int target, long duration) {
        this.target = target;
        this.duration = duration;
    }

    public boolean count(){
        cancelTask();
        boolean flag = false;
        if (counter.addAndGet(1) >= target) {
            counter.set(0);
            flag = true;
        }else{
            flag = false;
            startTask();
        }
        return flag;
    }

    private void startTask() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug(TAG, "===reset counter");
                counter.set(0);
            }
        }, duration);
    }

    private void cancelTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
