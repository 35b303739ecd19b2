/*
 * Click listener that, once the activity's checkCommand() passes, sets the WebView debug flag
 * through ENVUtil.openWebViewDebug and toasts a confirmation. Nothing in this listener turns the
 * flag back off.
 */
package com.sina.ggt.support.env;

import android.view.View;

import com.nortevio.support.core.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;

@NBSInstrumented
class ENVActivityWebViewDebugClickListener implements View.OnClickListener {
  final ENVActivity activity;

  ENVActivityWebViewDebugClickListener(ENVActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    if (activity.checkCommand()) {
      ENVUtil.openWebViewDebug();
      ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.open_webview_debug));
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
