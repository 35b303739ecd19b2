/*
 * Sends clicks on the left text to WeexActivity.onLeftTextClick, with trace engine enter and exit
 * calls around it.
 */
package com.sina.ggt.support.weex;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class WeexActivityLeftTextClickListener implements View.OnClickListener {
    private final WeexActivity activity;

    WeexActivityLeftTextClickListener(WeexActivity weexActivity) {
        this.activity = weexActivity;
    }

    /**
     * The trace engine records the click on entry and again after the activity's handler returns.
     */
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.onLeftTextClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
