/*
 * Click listener that switches the app to the test environment through ENVUtil.switchToDebug and
 * toasts a confirmation, but only when the activity's checkCommand() passes.
 */
package com.sina.ggt.support.env;

import android.view.View;

import com.nortevio.library.onlineconfig.OnlineConfigAgent;
import com.nortevio.support.core.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;

@NBSInstrumented
class ENVActivityDebugClickListener implements View.OnClickListener {
  final ENVActivity activity;

  ENVActivityDebugClickListener(ENVActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // Runs before the check, so the online configuration is refreshed on every click, even when
    // the switch is refused.
    OnlineConfigAgent.getInstance().update(activity.getApplicationContext());
    if (activity.checkCommand()) {
      ENVUtil.switchToDebug(activity);
      ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.open_debug_setting));
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
