/*
 * Click listener that, when the activity's checkCommand() passes, turns on the log switches
 * through ENVUtil.openLog and shows a confirmation toast. Each click is bracketed by the
 * instrumentation enter and exit calls.
 */
package com.sina.ggt.support.env;

import android.view.View;

import com.nortevio.support.core.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;

@NBSInstrumented
class ENVActivityOpenLogClickListener implements View.OnClickListener {
  final ENVActivity activity;

  ENVActivityOpenLogClickListener(ENVActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    if (activity.checkCommand()) {
      ENVUtil.openLog();
      ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.open_log_setting));
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
