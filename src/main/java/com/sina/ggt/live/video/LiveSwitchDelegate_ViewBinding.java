/*
 * Binds llContainer and attaches click listeners to the three tab views, forwarding to onClickAll,
 * onClickA and onClickH. The views are kept in fields so that unbind can detach their listeners
 * and drop every reference.
 */
package com.sina.ggt.live.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class LiveSwitchDelegate_ViewBinding implements Unbinder {
  private LiveSwitchDelegate target;

  /**
   * Kept only so that unbind can remove the listeners.
   */
  private View tvAllView;
  private View tvAView;
  private View tvHView;

  @UiThread
  public LiveSwitchDelegate_ViewBinding(final LiveSwitchDelegate target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClickAll'");
    tvAllView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_a, "method 'onClickA'");
    tvAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickA();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_h, "method 'onClickH'");
    tvHView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickH();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LiveSwitchDelegate target = this.target;
    // Throws on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;

    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvAView.setOnClickListener(null);
    tvAView = null;
    tvHView.setOnClickListener(null);
    tvHView = null;
  }
}
