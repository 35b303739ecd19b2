/*
 * Binds the views of PhoneLoginFragment from a root view into the fragment's fields. It also wires
 * the login and get-code buttons to onLoginClick and onGetCodeClick through debouncing click
 * listeners. unbind reverses this: it nulls every field and detaches both listeners. The title bar
 * id comes from com.lorneza.trade.R, while every other id comes from com.sina.ggt.R.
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

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private PhoneLoginFragment target;

  /**
   * The clickable views are kept separately so unbind can remove their listeners after the target
   * fields have been nulled.
   */
  private View loginBtnView;
  private View codeBtnView;

  public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.phoneView = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.phone_view, "field 'phoneView'", EditText.class);
    // Required lookups throw an exception naming the field and method if the id isn't found under
    // source; castView then checks the view's type.
    view = Utils.findRequiredView(source, com.sina.ggt.R.id.login_btn, "field 'loginBtn' and method 'onLoginClick'");
    target.loginBtn = Utils.castView(view, com.sina.ggt.R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a double
    // tap doesn't start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.sina.ggt.R.id.code_btn, "field 'codeBtn' and method 'onGetCodeClick'");
    target.codeBtn = Utils.castView(view, com.sina.ggt.R.id.code_btn, "field 'codeBtn'", TextView.class);
    codeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCodeClick(v);
      }
    });
    target.codeView = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.code_view, "field 'codeView'", EditText.class);
    target.userProtocol = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.tv_user_protocol, "field 'userProtocol'", TextView.class);
    target.loginContainer = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.login_container, "field 'loginContainer'", LinearLayout.class);
    target.loginChoose = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.login_choose, "field 'loginChoose'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhoneLoginFragment target = this.target;
    // A second call fails instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.phoneView = null;
    target.loginBtn = null;
    target.codeBtn = null;
    target.codeView = null;
    target.userProtocol = null;
    target.loginContainer = null;
    target.loginChoose = null;

    // Detaching the listeners lets the views drop their references to the fragment, since each
    // listener captures target.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
  }
}
