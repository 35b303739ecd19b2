/*
 * Login-expired prompt with fixed title and right text that cannot be dismissed by touching
 * outside it.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.content.Context;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.me.UserHelper;

public class TokenExpiredDialog extends BaseDialog {

    public TokenExpiredDialog(Context context) {
        super(context);
        setTitleText("您的登录已过期，请重新登录");
        setRightText("立即登录");
        setLeftText("");
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onRightAction() {
        super.onRightAction();
        Activity activity = getActivity();
        // Only an NBBaseActivity host gets user data cleared before showLogin; elsewhere just the
        // base right action runs.
        if (activity instanceof NBBaseActivity) {
            UserHelper.getInstance().clearUserData();
            ((NBBaseActivity) activity).showLogin();
        }
    }
}
