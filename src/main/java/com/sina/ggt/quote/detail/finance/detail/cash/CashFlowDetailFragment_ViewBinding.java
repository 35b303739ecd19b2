/*
 * Fills the fragment's six view fields from the inflated layout and clears them again; the
 * fragment's ButterKnife.bind call returns an instance of this class as its Unbinder. The title
 * bar id comes from the imported R, and the other ids come from com.sina.ggt.R.
 */
package com.sina.ggt.quote.detail.finance.detail.cash;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.sina.ggt.widget.FixedIndicatorTabLayout;
import com.sina.ggt.widget.ProgressContent;

public class CashFlowDetailFragment_ViewBinding implements Unbinder {

    private CashFlowDetailFragment target;

    public CashFlowDetailFragment_ViewBinding(CashFlowDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout mismatch fails at bind time rather than later.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.dateList = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.date_list, "field 'dateList'", RecyclerView.class);
        target.contentList = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.content_list, "field 'contentList'", RecyclerView.class);
        target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.fixed_indicator, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
        target.stockView = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.tv_stock, "field 'stockView'", TextView.class);
    }

    @Override
    public void unbind() {
        CashFlowDetailFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views after they are destroyed.
        target.titleBar = null;
        target.progressContent = null;
        target.dateList = null;
        target.contentList = null;
        target.fixedIndicatorTabLayout = null;
        target.stockView = null;
    }
}
