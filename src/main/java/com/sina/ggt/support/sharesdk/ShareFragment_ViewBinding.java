/*
 * Wires three clickable views in a share fragment's layout to the fragment's onClose,
 * onWechatShare and onWechatFriendsShare handlers, and releases them again in unbind. The
 * constructor looks up each required view and stores it in a field so unbind can later detach its
 * listener. Each click goes through a debouncing listener before reaching the fragment. unbind may
 * run only once, because it throws when the target has already been cleared.
 */
package com.sina.ggt.support.sharesdk;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  /**
   * These view fields exist only so unbind can remove the listeners; they are null after unbind.
   */
  private View view2131296957;

  private View view2131298803;

  private View view2131298804;

  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    view2131296957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onWechatShare'");
    view2131298803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_friend, "method 'onWechatFriendsShare'");
    view2131298804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatFriendsShare(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing the target first makes a second unbind call fail fast instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296957.setOnClickListener(null);
    view2131296957 = null;
    view2131298803.setOnClickListener(null);
    view2131298803 = null;
    view2131298804.setOnClickListener(null);
    view2131298804 = null;
  }
}
