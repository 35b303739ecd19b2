/*
 * Assigns each of the fragment's six view fields by looking up its id in the given root view, and
 * sets them all back to null on unbind. findRequiredViewAsType fails when a view is missing or has
 * the wrong type, so the layout must contain all six ids.
 */
package com.sina.ggt.quote.detail.finance.detail.profit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.R;
import com.sina.ggt.widget.FixedIndicatorTabLayout;
import com.sina.ggt.widget.ProgressContent;

public class ProfitDetailFragment_ViewBinding implements Unbinder {
    private ProfitDetailFragment target;

    public ProfitDetailFragment_ViewBinding(ProfitDetailFragment target, View source) {
        this.target = target;

        target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.fixedIndicatorTabLayout, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
        target.dateList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'dateList'", RecyclerView.class);
        target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
        // The title bar id comes from com.lorneza.trade.R, not from the app's own R.
        target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_item, "field 'progressContent'", ProgressContent.class);
        target.stockText = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockText'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfitDetailFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields is what lets the fragment's progressContent null checks detect a
        // destroyed view.
        target.fixedIndicatorTabLayout = null;
        target.dateList = null;
        target.contentList = null;
        target.titleBar = null;
        target.progressContent = null;
        target.stockText = null;
    }
}
