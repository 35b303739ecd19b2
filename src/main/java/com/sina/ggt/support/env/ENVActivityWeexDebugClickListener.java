/*
 * Click listener that, after the activity's checkCommand() passes, opens the main activity of a
 * separately installed debug app by explicit package and class name. It shows an install hint when
 * that activity cannot be started.
 */
package com.sina.ggt.support.env;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.utils.ToastUtils;

@NBSInstrumented
class ENVActivityWeexDebugClickListener implements View.OnClickListener {
  final ENVActivity activity;

  ENVActivityWeexDebugClickListener(ENVActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    if (activity.checkCommand()) {
      try {
        Intent weexIntent = new Intent();
        weexIntent.setClassName("com.belromex.weex.debug.example", "com.belromex.weex.debug.example.MainActivity");
        // Request code 100 tags the result delivered to the activity's onActivityResult. If the
        // app is not installed, the start throws ActivityNotFoundException, which is caught below.
        activity.startActivityForResult(weexIntent, 100);
      }
      catch (Exception e) {
        ToastUtils.show("请先安装weex debug app");
      }
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
