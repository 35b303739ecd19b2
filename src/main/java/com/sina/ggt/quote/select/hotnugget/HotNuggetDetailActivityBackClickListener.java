/*
 * Routes a back click on the hot nugget detail screen to the activity's onBackClick, with trace
 * engine calls around it.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class HotNuggetDetailActivityBackClickListener implements View.OnClickListener {
    private final HotNuggetDetailActivity activity;

    HotNuggetDetailActivityBackClickListener(HotNuggetDetailActivity hotNuggetDetailActivity) {
        this.activity = hotNuggetDetailActivity;
    }

    /**
     * The click is reported to the trace engine before the activity handles it and after, so the
     * traced span covers the handler.
     */
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.onBackClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
