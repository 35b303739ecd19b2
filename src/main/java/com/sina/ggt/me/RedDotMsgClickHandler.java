/*
 * Click action for the red-dot message icon, passed as a Kotlin Function0. invoke sends a
 * logged-in user to the message centre. Otherwise it opens login with type 2, which
 * LoginActivity.gotoIntent turns into the message centre once login succeeds.
 */
package com.sina.ggt.me;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.me.message.MessageCenterActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click on the red-dot message icon: the message centre, or login (type 2) when logged out.
 */
public class RedDotMsgClickHandler implements Function0<Unit> {
    private final FragmentManager fragmentManager;
    private final Activity activity;

    public RedDotMsgClickHandler(FragmentManager fragmentManager, Activity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // Without an activity the click does nothing; Unit is still returned because Function0
        // must yield a value.
        if (activity == null) {
            return Unit.INSTANCE;
        }
        if (!UserHelper.getInstance().isLogin()) {
            activity.startActivity(LoginActivity.buildIntent(activity, 2));
        } else {
            MessageCenterActivity.start(activity);
        }
        return Unit.INSTANCE;
    }
}
