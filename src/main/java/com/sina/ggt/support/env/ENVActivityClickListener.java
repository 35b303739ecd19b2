/*
 * Click listener that forwards every click straight to the activity's onTradeSwitchClick, wrapped
 * in the instrumentation enter and exit calls. Unlike its sibling listeners, it runs no
 * checkCommand gate.
 */
package com.sina.ggt.support.env;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ENVActivityClickListener implements View.OnClickListener {
  private final ENVActivity activity;

  ENVActivityClickListener(ENVActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onTradeSwitchClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
