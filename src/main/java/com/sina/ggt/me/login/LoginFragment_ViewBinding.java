/*
 * Wires a LoginFragment to its inflated layout: it looks up each view by id, casts it into the
 * fragment's fields, and attaches debounced click handlers that forward to the fragment's methods.
 * The constructor does all the binding at once. unbind reverses it by nulling the fragment's
 * fields and detaching the four click listeners. The four View fields keep the clickable views so
 * that unbind can still reach them after the fragment's references are gone.
 */
package com.sina.ggt.me.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;
    /**
     * Clickable views kept for unbind; each holds the same object as the matching fragment field.
     */
    private View viewGetCode;
    private View viewLogin;
    private View viewWechatLogin;
    private View viewClose;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw, naming the quoted field, when the id is absent, so a
        // layout missing any of these views fails here rather than later.
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneView'", EditText.class);
        target.codeView = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'codeView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'getCodeView' and method 'onGetCodeClick'");
        // castView reuses the view already looked up, so the field and the click handler refer to
        // one object; a type mismatch throws.
        target.getCodeView = Utils.castView(view, R.id.tv_get_code, "field 'getCodeView'", TextView.class);
        this.viewGetCode = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so rapid taps do
        // not trigger onGetCodeClick several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onGetCodeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'loginView' and method 'onLoginClick'");
        target.loginView = Utils.castView(view, R.id.tv_login, "field 'loginView'", TextView.class);
        this.viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onLoginClick(v);
            }
        });
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarView'", ImageView.class);
        target.loginTitleView = Utils.findRequiredViewAsType(source, R.id.tv_login_hint_title, "field 'loginTitleView'", TextView.class);
        target.loginDescView = Utils.findRequiredViewAsType(source, R.id.tv_login_hint_desc, "field 'loginDescView'", TextView.class);
        target.wechartHintView = Utils.findRequiredViewAsType(source, R.id.ll_wechat_hint, "field 'wechartHintView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_wechat_login, "field 'wechatLoginView' and method 'onWechatLogin'");
        target.wechatLoginView = Utils.castView(view, R.id.iv_wechat_login, "field 'wechatLoginView'", ImageView.class);
        this.viewWechatLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // Unlike the other handlers, onWechatLogin takes no argument, so the clicked view
                // is not passed on.
                target.onWechatLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClose'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClose(v);
            }
        });
    }

    public void unbind() {
        LoginFragment target2 = this.target;
        // A second unbind throws, because target is already null.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail fast.
        this.target = null;
        target2.phoneView = null;
        target2.codeView = null;
        target2.getCodeView = null;
        target2.loginView = null;
        target2.avatarView = null;
        target2.loginTitleView = null;
        target2.loginDescView = null;
        target2.wechartHintView = null;
        target2.wechatLoginView = null;
        target2.ivClose = null;
        // Removing the listeners drops the anonymous handlers, which capture the fragment.
        this.viewGetCode.setOnClickListener((View.OnClickListener)null);
        this.viewGetCode = null;
        this.viewLogin.setOnClickListener((View.OnClickListener)null);
        this.viewLogin = null;
        this.viewWechatLogin.setOnClickListener((View.OnClickListener)null);
        this.viewWechatLogin = null;
        this.viewClose.setOnClickListener((View.OnClickListener)null);
        this.viewClose = null;
    }
}
