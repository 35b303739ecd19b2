/*
 * Connects a row view holder of the stock list adapter to the views of one row. The constructor
 * looks up each required view by id in the given row view and stores it in a holder field, and
 * unbind sets those fields back to null. Unbind works once; a second call throws because the
 * target reference is already null.
 */
package com.sina.ggt.quote.optional.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class OpticalStockListAdapter$OpticalStockItemViewHolder_ViewBinding implements Unbinder {
  private OpticalStockListAdapter.OpticalStockItemViewHolder target;

  /**
   * Each typed lookup fails with an error naming the field if the id is missing from source or the
   * view has another class. cutLine is looked up as a plain View, so any view type passes.
   */
  public OpticalStockListAdapter$OpticalStockItemViewHolder_ViewBinding(OpticalStockListAdapter.OpticalStockItemViewHolder target,
      View source) {
    this.target = target;

    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'stockId'", TextView.class);
    target.lastedQuotedPriced = Utils.findRequiredViewAsType(source, R.id.tv_lasted_quoted, "field 'lastedQuotedPriced'", TextView.class);
    target.raiseDownsData = Utils.findRequiredViewAsType(source, R.id.tv_raise_and_downs_data, "field 'raiseDownsData'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'container'", ConstraintLayout.class);
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line_item, "field 'cutLine'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'tag'", ImageView.class);
  }

  @Override
  public void unbind() {
    OpticalStockListAdapter.OpticalStockItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockName = null;
    target.stockId = null;
    target.lastedQuotedPriced = null;
    target.raiseDownsData = null;
    target.container = null;
    target.cutLine = null;
    target.tag = null;
  }
}
