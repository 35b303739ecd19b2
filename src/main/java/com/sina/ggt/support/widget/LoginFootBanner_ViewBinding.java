/*
 * Connects LoginFootBanner's tv_login view to its onLoginClick method and detaches that click
 * listener on unbind.
 */
package com.sina.ggt.support.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class LoginFootBanner_ViewBinding implements Unbinder {

    private LoginFootBanner target;

    private View loginView;

    public LoginFootBanner_ViewBinding(LoginFootBanner target) {
        this(target, target);
    }

    public LoginFootBanner_ViewBinding(final LoginFootBanner target, View source) {
        this.target = target;

        View view;

        // Throws if source has no tv_login; the message text names the method that needed the
        // view.
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onLoginClick'");
        loginView = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, then calls
        // onLoginClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLoginClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFootBanner target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        loginView.setOnClickListener(null);
        loginView = null;
    }
}
