/*
 * Binds the seven views of a MultiaspectContentAdapter.ContentViewHolder from an inflated row by
 * resource id, and clears them again on unbind. The constructor looks up each view with
 * Utils.findRequiredViewAsType, which fails if the id is absent or the view has another type. Call
 * unbind at most once per binding.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class MultiaspectContentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, so a null value means the bindings are
   * already cleared.
   */
  private MultiaspectContentAdapter.ContentViewHolder target;

  public MultiaspectContentAdapter$ContentViewHolder_ViewBinding(
      MultiaspectContentAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'currentPrice'", TextView.class);
    target.upDownPercent = Utils.findRequiredViewAsType(source, R.id.tv_up_down_percent, "field 'upDownPercent'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", TextView.class);
    target.inflow = Utils.findRequiredViewAsType(source, R.id.tv_inflow, "field 'inflow'", TextView.class);
    target.inflowProportion = Utils.findRequiredViewAsType(source, R.id.tv_inflow_proportion, "field 'inflowProportion'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'content'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'empty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MultiaspectContentAdapter.ContentViewHolder target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPrice = null;
    target.upDownPercent = null;
    target.state = null;
    target.inflow = null;
    target.inflowProportion = null;
    target.content = null;
    target.empty = null;
  }
}
