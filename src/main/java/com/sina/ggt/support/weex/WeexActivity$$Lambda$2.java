package com.sina.ggt.support.weex;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to the activity's third title handler. The enter and exit calls let the trace
 * engine time it.
 */
@NBSInstrumented
final /* synthetic */ class WeexActivity$$Lambda$2 implements View.OnClickListener {
    private final WeexActivity activity;

    WeexActivity$$Lambda$2(WeexActivity weexActivity) {
        this.activity = weexActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity._lambda$initTitleListener$2$WeexActivity(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
