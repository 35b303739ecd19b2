/*
 * Forwards a back click to the onBackClick method of the activity passed in at construction, and
 * reports the click to the trace engine.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class MultiaspectHotStocksDetailActivityBackClickListener implements View.OnClickListener {
    private final MultiaspectHotStocksDetailActivity activity;

    MultiaspectHotStocksDetailActivityBackClickListener(MultiaspectHotStocksDetailActivity multiaspectHotStocksDetailActivity) {
        this.activity = multiaspectHotStocksDetailActivity;
    }

    /**
     * onClickEventEnter and onClickEventExit sit on either side of the delegated call, so the
     * trace covers it. The view is passed through unchanged.
     */
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.onBackClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
