package com.sina.ggt.quote.select.hotnugget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to the activity's initViews handler. The enter and exit calls around it let the
 * trace engine time the click.
 */
@NBSInstrumented
final /* synthetic */ class HotNuggetDetailActivity$$Lambda$0 implements View.OnClickListener {
    private final HotNuggetDetailActivity activity;

    HotNuggetDetailActivity$$Lambda$0(HotNuggetDetailActivity hotNuggetDetailActivity) {
        this.activity = hotNuggetDetailActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity._lambda$initViews$0$HotNuggetDetailActivity(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
