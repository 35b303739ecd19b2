/*
 * Binding helper for StockListHeadWrap, loaded by the ButterKnife.bind call in its initContainer.
 * Its constructor fills the two header TextViews and the divider from the inflated layout by
 * resource id, and fails when one is absent or has the wrong type.
 */
package com.sina.ggt.quote.optional.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class StockListHeadWrap_ViewBinding implements Unbinder {
    private StockListHeadWrap target;

    public StockListHeadWrap_ViewBinding(StockListHeadWrap target) {
        this(target, target);
    }

    public StockListHeadWrap_ViewBinding(StockListHeadWrap target, View source) {
        this.target = target;
        target.tvHeadQuotedPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_head_quoted_price_change, "field 'tvHeadQuotedPriceChange'", TextView.class);
        target.tvHeadQuotedPrice = Utils.findRequiredViewAsType(source, R.id.tv_head_lastest_quoted_price, "field 'tvHeadQuotedPrice'", TextView.class);
        target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
    }

    public void unbind() {
        StockListHeadWrap target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes a second unbind throw instead of clearing the fields
        // twice.
        this.target = null;
        target.tvHeadQuotedPriceChange = null;
        target.tvHeadQuotedPrice = null;
        target.cutLine = null;
    }
}
