/*
 * Forwards a click to the activity's onCreateClick, enclosed between the instrumentation library's
 * enter and exit calls.
 */
package com.sina.ggt.me;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SetUpActivityOnClickListener implements View.OnClickListener {
  private final SetUpActivity activity;

  SetUpActivityOnClickListener(SetUpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // Unlike the debounced binding listeners, this one forwards every click it receives.
    activity.onCreateClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
