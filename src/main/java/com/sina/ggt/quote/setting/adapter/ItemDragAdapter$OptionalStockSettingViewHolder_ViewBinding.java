/*
 * Binds each row view of the stock setting list to the view holder's public fields, and unbinds
 * them again. ButterKnife.bind in the view holder constructor reaches this class. Every lookup
 * searches by id under the row's root, and any missing view throws at bind time. unbind sets all
 * nine fields to null and drops the target, so it can run only once per binding.
 */
package com.sina.ggt.quote.setting.adapter;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding implements Unbinder {
  private ItemDragAdapter.OptionalStockSettingViewHolder target;

  public ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding(
      ItemDragAdapter.OptionalStockSettingViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, R.id.tv_stock_id, "field 'stockId'", TextView.class);
    // The field names differ from the ids: stick uses iv_stick, drag uses iv_drag, and tag below
    // uses iv_market_label.
    target.stick = Utils.findRequiredViewAsType(source, R.id.iv_stick, "field 'stick'", ImageView.class);
    target.drag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'drag'", ImageView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rootContainer'", PercentRelativeLayout.class);
    target.checkboxContainer = Utils.findRequiredViewAsType(source, R.id.fl_checkbox_container, "field 'checkboxContainer'", FrameLayout.class);
    // cutLine is bound as a plain View, so it takes no type cast.
    target.cutLine = Utils.findRequiredView(source, R.id.cutline, "field 'cutLine'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.iv_market_label, "field 'tag'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemDragAdapter.OptionalStockSettingViewHolder target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.stockName = null;
    target.stockId = null;
    target.stick = null;
    target.drag = null;
    target.rootContainer = null;
    target.checkboxContainer = null;
    target.cutLine = null;
    target.tag = null;
  }
}
