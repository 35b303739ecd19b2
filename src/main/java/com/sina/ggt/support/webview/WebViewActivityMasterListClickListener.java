/*
 * A single shared click listener that forwards each click to WebViewActivity.onMasterListClick,
 * wrapped in instrumentation enter and exit calls.
 */
package com.sina.ggt.support.webview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class WebViewActivityMasterListClickListener implements View.OnClickListener {
    /**
     * The constructor is private, so this is the only instance and is meant to be reused.
     */
    static final View.OnClickListener INSTANCE = new WebViewActivityMasterListClickListener();

    private WebViewActivityMasterListClickListener() {
    }

    @Override
    public void onClick(View view) {
        // Enter runs before the handler and exit after it, so the handler's work falls inside the
        // recorded click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        WebViewActivity.onMasterListClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
