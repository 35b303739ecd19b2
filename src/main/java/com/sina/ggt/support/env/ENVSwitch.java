/*
 * A plain view whose clicks are counted. A run of clicks, each within 600 ms of the one before,
 * opens ENVActivity, and any slower click restarts the count.
 */
package com.sina.ggt.support.env;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ENVSwitch extends View {

    private static final long MIN_CLICK_INTERVAL = 600;
    private static final int FIVE_SECRET_NUMBER = 5;

    private long lastClickTime;
    /**
     * Counts consecutive short gaps, not clicks. It resets to 0 on a slow click and after a
     * launch.
     */
    private int secretNumber = 0;

    public ENVSwitch(Context context) {
        super(context);
        init();
    }

    public ENVSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ENVSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onEVNSwitch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // Five quick clicks in a row open the environment settings screen
    private void onEVNSwitch() {
        long startTime = SystemClock.uptimeMillis();
        long intervalTime = startTime - lastClickTime;
        // Every click becomes the baseline for the next one, including a slow click that resets
        // the count.
        lastClickTime = startTime;
        // Trace from rest: the first click has a long gap and resets the count to 0, then five
        // quick clicks raise it from 1 through 5, so six taps are needed. After the launch, a
        // further quick tap counts as 1 again.
        if (intervalTime < MIN_CLICK_INTERVAL) {
            secretNumber++;
            if (FIVE_SECRET_NUMBER == secretNumber) {
                getContext().startActivity(new Intent(getContext(), ENVActivity.class));
                secretNumber = 0;
            }
        } else {
            secretNumber = 0;
        }
    }

}
