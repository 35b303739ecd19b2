/*
 * Connects WXLoginFragment's annotated fields and click methods to views in the inflated layout,
 * and undoes that on unbind. The constructor looks up each required view and stores it on the
 * target. For the three clickable views it also keeps its own reference and installs a debounced
 * listener that calls the matching fragment method. unbind clears the fragment fields and detaches
 * those listeners, and it may run only once.
 */
package com.sina.ggt.me.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;

public class WXLoginFragment_ViewBinding implements Unbinder {
  private WXLoginFragment target;

  private View loginContainerView;
  private View btnContainerView;
  private View goToPhoneLoginView;

  public WXLoginFragment_ViewBinding(final WXLoginFragment target, View source) {
    this.target = target;

    View view;
    // title_bar resolves against com.lorneza.trade.R, as in the fragment's annotation, while the
    // other ids use com.sina.ggt.R. The required lookups throw with the quoted description if a
    // view is missing or has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.loginChoose = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.login_choose, "field 'loginChoose'", ImageView.class);
    view = Utils.findRequiredView(source, com.sina.ggt.R.id.login_container, "field 'loginContainer' and method 'loginChooseClick'");
    target.loginContainer = Utils.castView(view, com.sina.ggt.R.id.login_container, "field 'loginContainer'", LinearLayout.class);
    // The view is kept here because unbind needs it to remove the listener after the target's
    // field has been nulled.
    loginContainerView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks until the next main-thread cycle, so
    // a quick double tap reaches loginChooseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginChooseClick();
      }
    });
    view = Utils.findRequiredView(source, com.sina.ggt.R.id.btn_container, "field 'btnContainer' and method 'btnContainerClick'");
    target.btnContainer = Utils.castView(view, com.sina.ggt.R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
    btnContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnContainerClick();
      }
    });
    view = Utils.findRequiredView(source, com.sina.ggt.R.id.go_to_phone_login, "field 'goToPhoneLogin' and method 'setGoToPhoneLogin'");
    target.goToPhoneLogin = Utils.castView(view, com.sina.ggt.R.id.go_to_phone_login, "field 'goToPhoneLogin'", TextView.class);
    goToPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setGoToPhoneLogin();
      }
    });
    target.loginText = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.login_text, "field 'loginText'", TextView.class);
    target.userProtocol = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.tv_user_protocol, "field 'userProtocol'", TextView.class);
  }

  @Override
  public void unbind() {
    WXLoginFragment target = this.target;
    // A second unbind fails fast rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.loginChoose = null;
    target.loginContainer = null;
    target.btnContainer = null;
    target.goToPhoneLogin = null;
    target.loginText = null;
    target.userProtocol = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so the views stop
    // referencing it.
    loginContainerView.setOnClickListener(null);
    loginContainerView = null;
    btnContainerView.setOnClickListener(null);
    btnContainerView = null;
    goToPhoneLoginView.setOnClickListener(null);
    goToPhoneLoginView = null;
  }
}
