/*
 * Binds StockHolderActivity's view fields to views found by id, implementing Butterknife's
 * Unbinder so the fields can be released later. Construction performs every lookup at once, and
 * each lookup is required, so a layout missing any of these ids fails during binding instead of
 * leaving a null field. unbind reverses this by clearing the same fields and may be called only
 * once.
 */
package com.sina.ggt.quote.detail.introduction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class StockHolderActivity_ViewBinding implements Unbinder {
    private StockHolderActivity target;

    @UiThread
    public StockHolderActivity_ViewBinding(StockHolderActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockHolderActivity_ViewBinding(StockHolderActivity target, View source) {
        // The target is kept so unbind can clear its fields; a non-null target also marks the
        // binding as live.
        this.target = target;

        // The title bar id comes from com.lorneza.trade.R rather than the app's own R, so the layout
        // must include that module's title bar.
        target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // Fields typed as ViewGroup, TextView, RecyclerView or ProgressContent are cast during
        // lookup, so an id that points to a different view class fails here. lineLimitView is
        // taken as a plain View with no cast.
        target.stockHolderLimitContainerView = Utils.findRequiredViewAsType(source, R.id.stock_holder_limit_container, "field 'stockHolderLimitContainerView'", ViewGroup.class);
        target.lineLimitView = Utils.findRequiredView(source, R.id.line_limit, "field 'lineLimitView'");
        target.flowStockHolderContainerView = Utils.findRequiredViewAsType(source, R.id.flow_stock_holder_container, "field 'flowStockHolderContainerView'", ViewGroup.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.limitTimeView = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'limitTimeView'", TextView.class);
        target.numberView = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberView'", TextView.class);
        target.totalMoneyPercentView = Utils.findRequiredViewAsType(source, R.id.tv_total_money_percent, "field 'totalMoneyPercentView'", TextView.class);
        target.typeView = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeView'", TextView.class);
        target.flowTimeView = Utils.findRequiredViewAsType(source, R.id.tv_flow_time, "field 'flowTimeView'", TextView.class);
        target.flowRecyclerView = Utils.findRequiredViewAsType(source, R.id.flow_stock_holder_recycler_view, "field 'flowRecyclerView'", RecyclerView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.stock_holder_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StockHolderActivity target = this.target;
        // A second call throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views; this list must match
        // the fields set in the constructor.
        target.titleBar = null;
        target.stockHolderLimitContainerView = null;
        target.lineLimitView = null;
        target.flowStockHolderContainerView = null;
        target.progressContent = null;
        target.limitTimeView = null;
        target.numberView = null;
        target.totalMoneyPercentView = null;
        target.typeView = null;
        target.flowTimeView = null;
        target.flowRecyclerView = null;
        target.timeView = null;
        target.recyclerView = null;
    }
}
