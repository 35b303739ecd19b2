/*
 * Binds the activity's update-date text views and wires the upgrade button's click to upgrad. The
 * one-argument constructor searches the activity's window decor view, so the content view must
 * already be set; unbind clears the two fields and the button's listener, and throws if called
 * twice.
 */
package com.sina.ggt.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class OrderedServicesActivity_ViewBinding implements Unbinder {
  private OrderedServicesActivity target;

  private View viewUpgrade;

  public OrderedServicesActivity_ViewBinding(OrderedServicesActivity target) {
    // Uses the window's decor view as the search root, so every id below must be in the layout
    // already attached to the activity.
    this(target, target.getWindow().getDecorView());
  }

  public OrderedServicesActivity_ViewBinding(final OrderedServicesActivity target, View source) {
    this.target = target;

    View view;
    target.lastestUpdate = Utils.findRequiredViewAsType(source, R.id.tv_lastest_update, "field 'lastestUpdate'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.valid_date, "field 'date'", TextView.class);
    // The upgrade view has no field on the target; it is kept only in viewUpgrade so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "method 'upgrad'");
    viewUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upgrad(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrderedServicesActivity target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastestUpdate = null;
    target.date = null;

    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
  }
}
