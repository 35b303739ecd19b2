/*
 * Fills the nine view fields of a HotStockViewHolder from its item view and clears them again in
 * unbind. Seven lookups are cast to TextView, while the two quote containers stay plain Views. Any
 * id missing from the layout makes construction fail with the quoted field description, and unbind
 * throws if called twice.
 */
package com.sina.ggt.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class HomeViewHolder$HotStockViewHolder_ViewBinding implements Unbinder {
  private HomeViewHolder.HotStockViewHolder target;

  /**
   * Each id is searched for in source, and target receives the views directly, so its fields are
   * usable as soon as this returns.
   */
  public HomeViewHolder$HotStockViewHolder_ViewBinding(HomeViewHolder.HotStockViewHolder target,
      View source) {
    this.target = target;

    target.totalPercentView = Utils.findRequiredViewAsType(source, R.id.tv_up_percent, "field 'totalPercentView'", TextView.class);
    target.selectTimeView = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'selectTimeView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'codeView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
    target.quoteUpPercentView = Utils.findRequiredViewAsType(source, R.id.tv_quote_up_percent, "field 'quoteUpPercentView'", TextView.class);
    target.lookmoreView = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'lookmoreView'", TextView.class);
    // Container views are stored without a cast because the holder declares them as plain View.
    target.quoteTotalview = Utils.findRequiredView(source, R.id.ll_quote_total_container, "field 'quoteTotalview'");
    target.quoteview = Utils.findRequiredView(source, R.id.ll_quote_container, "field 'quoteview'");
  }

  @Override
  public void unbind() {
    HomeViewHolder.HotStockViewHolder target = this.target;
    // Clearing this.target first makes a repeated unbind fail fast instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the holder no longer references the item's
    // views.
    target.totalPercentView = null;
    target.selectTimeView = null;
    target.nameView = null;
    target.codeView = null;
    target.priceView = null;
    target.quoteUpPercentView = null;
    target.lookmoreView = null;
    target.quoteTotalview = null;
    target.quoteview = null;
  }
}
