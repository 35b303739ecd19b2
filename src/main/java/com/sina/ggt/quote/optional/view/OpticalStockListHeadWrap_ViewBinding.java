/*
 * Wires three views found under a source view into fields of an OpticalStockListHeadWrap and
 * clears them again. The constructor looks each view up by resource id and fails if one is missing
 * or has the wrong type. unbind nulls the target and the fields, and may run only once.
 */
package com.sina.ggt.quote.optional.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class OpticalStockListHeadWrap_ViewBinding implements Unbinder {
    private OpticalStockListHeadWrap target;

    public OpticalStockListHeadWrap_ViewBinding(OpticalStockListHeadWrap target) {
        // Uses the target itself as the view tree to search.
        this(target, target);
    }

    public OpticalStockListHeadWrap_ViewBinding(OpticalStockListHeadWrap target, View source) {
        this.target = target;
        target.tvHeadQuotedPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_head_quoted_price_change, "field 'tvHeadQuotedPriceChange'", TextView.class);
        target.tvHeadQuotedPrice = Utils.findRequiredViewAsType(source, R.id.tv_head_lastest_quoted_price, "field 'tvHeadQuotedPrice'", TextView.class);
        target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
    }

    public void unbind() {
        OpticalStockListHeadWrap target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvHeadQuotedPriceChange = null;
        target.tvHeadQuotedPrice = null;
        target.cutLine = null;
    }
}
