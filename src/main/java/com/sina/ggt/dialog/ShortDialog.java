/*
 * Preset BaseDialog whose four texts come from string resources and whose left button opens a
 * short introduction web page. Outside touches do not cancel it.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.content.Context;

import com.sina.ggt.R;
import com.sina.ggt.support.webview.WebViewActivityUtil;

public class ShortDialog extends BaseDialog {
    public ShortDialog(Context context) {
        super(context);
        setTitleText(context.getResources().getString(R.string.short_title));
        setContentText(context.getResources().getString(R.string.short_content));
        setLeftText(context.getResources().getString(R.string.short_left));
        setRightText(context.getResources().getString(R.string.short_right));
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onLeftAction() {
        super.onLeftAction();
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(WebViewActivityUtil.buildShortIntroduction(activity));
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
