/*
 * Looks up the three views of the day watch-list header by id, stores them in its fields, and
 * clears them on unbind. The one-argument constructor searches the header view itself, since the
 * header inflates its layout into itself. A second unbind throws IllegalStateException.
 */
package com.sina.ggt.quote.optional.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class DayOpticalStockListHeadWrap_ViewBinding implements Unbinder {
  private DayOpticalStockListHeadWrap target;

  public DayOpticalStockListHeadWrap_ViewBinding(DayOpticalStockListHeadWrap target) {
    this(target, target);
  }

  public DayOpticalStockListHeadWrap_ViewBinding(DayOpticalStockListHeadWrap target,
      View source) {
    this.target = target;

    target.tvHeadQuotedPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_head_quoted_price_change, "field 'tvHeadQuotedPriceChange'", TextView.class);
    target.tvHeadQuotedPrice = Utils.findRequiredViewAsType(source, R.id.tv_head_lastest_quoted_price, "field 'tvHeadQuotedPrice'", TextView.class);
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
  }

  @Override
  public void unbind() {
    DayOpticalStockListHeadWrap target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadQuotedPriceChange = null;
    target.tvHeadQuotedPrice = null;
    target.cutLine = null;
  }
}
