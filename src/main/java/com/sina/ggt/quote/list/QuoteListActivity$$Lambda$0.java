package com.sina.ggt.quote.list;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click listener that forwards every title-bar click to QuoteListActivity, wrapped in
 * instrumentation calls.
 */
@NBSInstrumented
final /* synthetic */ class QuoteListActivity$$Lambda$0 implements View.OnClickListener {
    private final QuoteListActivity arg$1;

    QuoteListActivity$$Lambda$0(QuoteListActivity quoteListActivity) {
        this.arg$1 = quoteListActivity;
    }

    @Override
    public void onClick(View view) {
        // Enter must precede the handler and exit must follow it, even though the handler does the
        // work.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.arg$1._lambda$initTitleBar$0$QuoteListActivity(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
