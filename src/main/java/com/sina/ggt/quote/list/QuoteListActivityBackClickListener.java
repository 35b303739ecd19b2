/*
 * Routes clicks on a view to the list activity's onBackClick, with calls to the network
 * instrumentation library placed before and after it.
 */
package com.sina.ggt.quote.list;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class QuoteListActivityBackClickListener implements View.OnClickListener {
    /**
     * The listener keeps a strong reference to the activity for as long as the listener itself
     * lives.
     */
    private final QuoteListActivity activity;

    QuoteListActivityBackClickListener(QuoteListActivity quoteListActivity) {
        this.activity = quoteListActivity;
    }

    @Override
    public void onClick(View view) {
        // The enter call must precede and the exit call must follow the delegated call, so that
        // the instrumentation brackets the whole handler.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.activity.onBackClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
