/*
 * Binds the five views of a MultiaspectHotStocksPondAdapter.NormalViewHolder from an inflated row
 * by resource id, and nulls them again on unbind. The lookups go through ButterKnife's
 * required-view helpers, which fail when an id is missing. Only one unbind call is allowed.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class MultiaspectHotStocksPondAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private MultiaspectHotStocksPondAdapter.NormalViewHolder target;

  public MultiaspectHotStocksPondAdapter$NormalViewHolder_ViewBinding(
      MultiaspectHotStocksPondAdapter.NormalViewHolder target, View source) {
    this.target = target;

    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'stockCode'", TextView.class);
    target.lastestPrice = Utils.findRequiredViewAsType(source, R.id.tv_latest_price, "field 'lastestPrice'", TextView.class);
    target.priceChange = Utils.findRequiredViewAsType(source, R.id.tv_pert, "field 'priceChange'", TextView.class);
    // cutLine is only used for visibility, so it is bound as a plain View with no type check.
    target.cutLine = Utils.findRequiredView(source, R.id.view_cut_line, "field 'cutLine'");
  }

  @Override
  public void unbind() {
    MultiaspectHotStocksPondAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockName = null;
    target.stockCode = null;
    target.lastestPrice = null;
    target.priceChange = null;
    target.cutLine = null;
  }
}
