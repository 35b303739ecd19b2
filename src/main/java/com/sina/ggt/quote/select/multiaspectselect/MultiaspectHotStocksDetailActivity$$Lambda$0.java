package com.sina.ggt.quote.select.multiaspectselect;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to the activity's initView handler and keeps the activity alive while the view
 * holds it. The enter and exit calls bracket the handler for tracing.
 */
@NBSInstrumented
final /* synthetic */ class MultiaspectHotStocksDetailActivity$$Lambda$0 implements View.OnClickListener {
    private final MultiaspectHotStocksDetailActivity activity;

    MultiaspectHotStocksDetailActivity$$Lambda$0(MultiaspectHotStocksDetailActivity multiaspectHotStocksDetailActivity) {
        this.activity = multiaspectHotStocksDetailActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity._lambda$initView$0$MultiaspectHotStocksDetailActivity(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
