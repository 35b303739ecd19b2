/*
 * Click listener that moves the app out of the test environment via ENVUtil.switchToRelease and
 * shows a confirmation toast, both only when the activity's checkCommand() passes. The click is
 * reported to instrumentation either way.
 */
package com.sina.ggt.support.env;

import android.view.View;

import com.nortevio.support.core.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;

@NBSInstrumented
class ENVActivityReleaseClickListener implements View.OnClickListener {
  final ENVActivity activity;

  ENVActivityReleaseClickListener(ENVActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    if (activity.checkCommand()) {
      ENVUtil.switchToRelease(activity);
      ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.open_release_setting));
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
