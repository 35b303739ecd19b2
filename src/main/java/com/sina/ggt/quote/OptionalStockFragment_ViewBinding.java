/*
 * Sets OptionalStockFragment's title bar and pager from a root view and nulls them on unbind.
 * ButterKnife.bind in the fragment's onViewCreated creates this binding, and onDestroy calls
 * unbind, which throws if run a second time.
 */
package com.sina.ggt.quote;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneza.trade.R;
import com.sina.ggt.quote.view.OptionalTitleBar;

public class OptionalStockFragment_ViewBinding implements Unbinder {
    private OptionalStockFragment target;

    /**
     * title_bar comes from com.lorneza.trade.R and vp from com.sina.ggt.R. Both ids must exist in the
     * inflated layout, or the lookup throws.
     */
    public OptionalStockFragment_ViewBinding(OptionalStockFragment target, View source) {
        this.target = target;

        target.optionalTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'optionalTitleBar'", OptionalTitleBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OptionalStockFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind reaches the check above and
        // throws.
        this.target = null;

        target.optionalTitleBar = null;
        target.viewPager = null;
    }
}
