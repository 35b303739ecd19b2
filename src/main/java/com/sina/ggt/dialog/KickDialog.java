/*
 * Forced-logout dialog with a single login button. Pressing the button opens login through the
 * hosting activity. Whenever the dialog is dismissed, it clears the cached optional-stock data and
 * the user data, then posts a KickEvent on the default EventBus.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.eventbus.KickEvent;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;

import org.greenrobot.eventbus.EventBus;

public class KickDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public KickDialog(Context context) {
        super(context);
        setTitleText("");
        setContentText("您的账号已在其他设备上登录，请重新登录");
        setRightText("立即登录");
        setLeftText("");
        // Outside touches do not dismiss the dialog, so the logout cleanup in onDismiss is not run
        // by a stray tap.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @Override
    protected void onRightAction() {
        super.onRightAction();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // An NBBaseActivity host runs its own login flow, and any other FragmentActivity host gets
        // LoginActivity started directly. Any other activity type gets nothing.
        if (activity instanceof NBBaseActivity) {
            ((NBBaseActivity) activity).showLogin();
        } else if (activity instanceof FragmentActivity) {
            activity.startActivity(LoginActivity.buildIntent(getContext()));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        OptionalStockDataManager.clearCache();
        UserHelper.getInstance().clearUserData();
        EventBus.getDefault().post(new KickEvent());
    }

}
