/*
 * Implements Unbinder for a QuoteListViewHolder. The constructor fills the holder's six view
 * fields from a row view, and unbind clears them again. Each lookup by id fails at once if the
 * view is absent or has the wrong type, and the quoted field name goes into the error message.
 * unbind works once; a second call throws because the target was already cleared.
 */
package com.sina.ggt.quote.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class QuoteListAdapter$QuoteListViewHolder_ViewBinding implements Unbinder {
  /**
   * This is nulled by unbind, and that null is what marks the bindings as cleared.
   */
  private QuoteListAdapter.QuoteListViewHolder target;

  public QuoteListAdapter$QuoteListViewHolder_ViewBinding(QuoteListAdapter.QuoteListViewHolder target,
      View source) {
    this.target = target;

    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, R.id.stock_id, "field 'stockId'", TextView.class);
    target.lastedQuotedPriced = Utils.findRequiredViewAsType(source, R.id.lasted_quoted_priced, "field 'lastedQuotedPriced'", TextView.class);
    target.raiseDownsData = Utils.findRequiredViewAsType(source, R.id.raise_downs_data, "field 'raiseDownsData'", TextView.class);
    // The divider is bound as a plain View, so it needs no type check.
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'tag'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuoteListAdapter.QuoteListViewHolder target = this.target;
    // The target is read into a local before being nulled, so the fields below can still be
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockName = null;
    target.stockId = null;
    target.lastedQuotedPriced = null;
    target.raiseDownsData = null;
    target.cutLine = null;
    target.tag = null;
  }
}
