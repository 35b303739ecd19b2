/*
 * Click listener that, when the activity's checkCommand() passes, turns off the debug logging
 * through ENVUtil.closeLog and shows a confirmation toast. The instrumentation exit call runs
 * whether or not the check passes.
 */
package com.sina.ggt.support.env;

import android.view.View;

import com.nortevio.support.core.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;

@NBSInstrumented
class ENVActivityCloseLogClickListener implements View.OnClickListener {
  final ENVActivity activity;

  ENVActivityCloseLogClickListener(ENVActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    if (activity.checkCommand()) {
      ENVUtil.closeLog();
      ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.open_close_setting));
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
