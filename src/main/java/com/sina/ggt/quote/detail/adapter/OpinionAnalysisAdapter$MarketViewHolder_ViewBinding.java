/*
 * Binds MarketViewHolder's descView to tv_market_desc when constructed, and sets the field back to
 * null on unbind.
 */
package com.sina.ggt.quote.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class OpinionAnalysisAdapter$MarketViewHolder_ViewBinding implements Unbinder {
  private OpinionAnalysisAdapter.MarketViewHolder target;

  public OpinionAnalysisAdapter$MarketViewHolder_ViewBinding(
      OpinionAnalysisAdapter.MarketViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or is not a TextView, and names the
    // field in its message.
    target.descView = Utils.findRequiredViewAsType(source, R.id.tv_market_desc, "field 'descView'", TextView.class);
  }

  @Override
  public void unbind() {
    OpinionAnalysisAdapter.MarketViewHolder target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descView = null;
  }
}
