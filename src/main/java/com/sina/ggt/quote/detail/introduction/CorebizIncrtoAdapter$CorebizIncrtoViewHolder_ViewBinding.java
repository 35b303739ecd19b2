/*
 * Binds and releases the three row views of CorebizIncrtoAdapter's holder. The constructor looks
 * up each id in the source view and stores it on the target holder. unbind() clears the holder's
 * fields and drops its own reference.
 */
package com.sina.ggt.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class CorebizIncrtoAdapter$CorebizIncrtoViewHolder_ViewBinding implements Unbinder {
  private CorebizIncrtoAdapter.CorebizIncrtoViewHolder target;

  public CorebizIncrtoAdapter$CorebizIncrtoViewHolder_ViewBinding(
      CorebizIncrtoAdapter.CorebizIncrtoViewHolder target, View source) {
    this.target = target;

    target.colorView = Utils.findRequiredView(source, R.id.color, "field 'colorView'");
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.moneyView = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'moneyView'", TextView.class);
  }

  @Override
  public void unbind() {
    CorebizIncrtoAdapter.CorebizIncrtoViewHolder target = this.target;
    // target is set to null below, so a second unbind() throws here; each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorView = null;
    target.nameView = null;
    target.moneyView = null;
  }
}
