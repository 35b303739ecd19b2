/*
 * Binds the five TextViews of a HotStockAdapter.DSZXStocksViewHolder from its item view and clears
 * them in unbind. A missing id or a view that is not a TextView fails construction with the quoted
 * field name, and a second unbind throws.
 */
package com.sina.ggt.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class HotStockAdapter$DSZXStocksViewHolder_ViewBinding implements Unbinder {
  private HotStockAdapter.DSZXStocksViewHolder target;

  public HotStockAdapter$DSZXStocksViewHolder_ViewBinding(
      HotStockAdapter.DSZXStocksViewHolder target, View source) {
    this.target = target;

    target.totalUpPercentView = Utils.findRequiredViewAsType(source, R.id.tv_total_up_percent, "field 'totalUpPercentView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'codeView'", TextView.class);
    // addOptionalView has to be filled here before the holder's constructor attaches its click
    // listener to it.
    target.addOptionalView = Utils.findRequiredViewAsType(source, R.id.tv_add_optional, "field 'addOptionalView'", TextView.class);
  }

  @Override
  public void unbind() {
    HotStockAdapter.DSZXStocksViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any later unbind into an IllegalStateException.
    this.target = null;

    target.totalUpPercentView = null;
    target.timeView = null;
    target.nameView = null;
    target.codeView = null;
    target.addOptionalView = null;
  }
}
