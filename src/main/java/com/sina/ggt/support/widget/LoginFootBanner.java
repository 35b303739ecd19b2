/*
 * Footer banner that inflates its layout into itself and forwards clicks on tv_login to an
 * optional LoginClick listener.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.ggt.R;

public class LoginFootBanner extends RelativeLayout {

    private LoginClick loginClick;

    public LoginFootBanner(Context context) {
        this(context, null);
    }

    public LoginFootBanner(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoginFootBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.foot_login_banner, this, true);
        // Binding must follow inflation because it looks up tv_login inside this view; it attaches
        // onLoginClick through LoginFootBanner_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @OnClick(R.id.tv_login)
    public void onLoginClick() {
        // With no listener set, clicks are ignored.
        if (loginClick != null) {
            loginClick.onLoginClick();
        }
    }

    public void setLoginClick(LoginClick loginClick) {
        this.loginClick = loginClick;
    }

    public interface LoginClick {
        void onLoginClick();
    }
}
