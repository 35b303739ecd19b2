/*
 * Confirms a successful payment with a single OK button, outside touches disabled, that closes the
 * host activity.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;

public class PaySuccessDialog extends BaseDialog {
    public PaySuccessDialog(Context context) {
        super(context);
        setLeftText("");
        setRightText("确定");
        setTitleText("提示");
        setContentText("支付成功");
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStete) {
        super.onCreate(savedInstanceStete);
    }

    @Override
    protected void onRightAction() {
        super.onRightAction();
        // The certificate page opens only when a fee has been paid but the user is not yet flagged
        // as paid, and it is started from the dialog context.
        if (UserHelper.getInstance().paidFee() && !UserHelper.getInstance().isUserPaid()) {
            getContext().startActivity(WebViewActivityUtil.buildIntentOfCertificate(getContext()));
        }
        // The host activity finishes in either case, whether or not the certificate page was
        // opened.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
