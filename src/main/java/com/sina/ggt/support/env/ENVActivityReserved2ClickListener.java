/*
 * Click listener that wraps each click in the instrumentation enter and exit calls and invokes the
 * activity's checkCommand() between them. Whatever that check returns, no further step follows
 * here.
 */
package com.sina.ggt.support.env;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ENVActivityReserved2ClickListener implements View.OnClickListener {
  final ENVActivity activity;

  ENVActivityReserved2ClickListener(ENVActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    if (activity.checkCommand()) {
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
