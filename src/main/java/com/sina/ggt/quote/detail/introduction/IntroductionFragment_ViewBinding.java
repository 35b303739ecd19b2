/*
 * Copies views from a laid-out introduction screen into an IntroductionFragment's fields and
 * attaches click handlers to three of them, then undoes both in unbind. The constructor looks up
 * each id under source, checks it against the field's declared view type and assigns it. A missing
 * id or a wrong type throws, and the message quotes the description string. Three click targets
 * are also kept in this object's own fields so that unbind can detach their listeners after the
 * fragment's fields are nulled. Each instance can be unbound only once; a second call throws.
 */
package com.sina.ggt.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class IntroductionFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what marks this binding as already released.
     */
    private IntroductionFragment target;

    /**
     * These three fields are kept only so unbind can remove the listeners; the fragment itself has
     * a field for the expand/collapse view but none for the other two.
     */
    private View expandCollapseClickView;
    private View stockMoreClickView;
    private View profitDeliveryMoreClickView;

    /**
     * source must contain every id referenced below, because each lookup is a required one and
     * throws when the id is absent.
     */
    public IntroductionFragment_ViewBinding(final IntroductionFragment target, View source) {
        this.target = target;

        // Reused as a scratch reference for the three views that also get click listeners.
        View view;
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateView'", TextView.class);
        target.peRatioView = Utils.findRequiredViewAsType(source, R.id.tv_pe_ratio, "field 'peRatioView'", TextView.class);
        target.pbRatioView = Utils.findRequiredViewAsType(source, R.id.tv_pb_ratio, "field 'pbRatioView'", TextView.class);
        target.perProfitView = Utils.findRequiredViewAsType(source, R.id.tv_per_profit, "field 'perProfitView'", TextView.class);
        target.perNetMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_per_net_money, "field 'perNetMoneyView'", TextView.class);
        target.profitView = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'profitView'", TextView.class);
        target.profitPercentView = Utils.findRequiredViewAsType(source, R.id.tv_profit_percent, "field 'profitPercentView'", TextView.class);
        target.netProfitView = Utils.findRequiredViewAsType(source, R.id.tv_net_profit, "field 'netProfitView'", TextView.class);
        target.netProfitPercentView = Utils.findRequiredViewAsType(source, R.id.tv_net_profit_percent, "field 'netProfitPercentView'", TextView.class);
        target.companyNameView = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyNameView'", TextView.class);
        target.companyIntroView = Utils.findRequiredViewAsType(source, R.id.tv_company_intro, "field 'companyIntroView'", TextView.class);
        // The description names both the field and the click method, so a failure message shows
        // both uses of this one view.
        view = Utils.findRequiredView(source, R.id.tv_expand_collapse, "field 'expandCollapseView' and method 'onExpandOrCollapse'");
        // castView only checks and casts the view already found, so the fragment field and
        // expandCollapseClickView refer to the same view.
        target.expandCollapseView = Utils.castView(view, R.id.tv_expand_collapse, "field 'expandCollapseView'", TextView.class);
        expandCollapseClickView = view;
        // ButterKnife's debouncing listener drops further clicks on any debounced view until its
        // posted re-enable runs on the main thread, which stops double taps from running the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed straight through to the fragment's handler.
                target.onExpandOrCollapse(p0);
            }
        });
        target.industryView = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'industryView'", TextView.class);
        target.inMarketTimeView = Utils.findRequiredViewAsType(source, R.id.tv_in_market_time, "field 'inMarketTimeView'", TextView.class);
        target.issuePriceView = Utils.findRequiredViewAsType(source, R.id.tv_issue_price, "field 'issuePriceView'", TextView.class);
        target.workAddressView = Utils.findRequiredViewAsType(source, R.id.tv_work_address, "field 'workAddressView'", TextView.class);
        target.mainBusinessView = Utils.findRequiredViewAsType(source, R.id.tv_main_business, "field 'mainBusinessView'", TextView.class);
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.intro_pie_chart, "field 'pieChart'", PieChart.class);
        target.introRecyclerView = Utils.findRequiredViewAsType(source, R.id.intro_recycler_view, "field 'introRecyclerView'", RecyclerView.class);
        target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'totalMoneyView'", TextView.class);
        target.flowMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_flow_money, "field 'flowMoneyView'", TextView.class);
        target.stockHolderPersionsView = Utils.findRequiredViewAsType(source, R.id.tv_stock_holder_persons, "field 'stockHolderPersionsView'", TextView.class);
        target.persionsChangedView = Utils.findRequiredViewAsType(source, R.id.tv_persons_changed, "field 'persionsChangedView'", TextView.class);
        target.perHoldStockView = Utils.findRequiredViewAsType(source, R.id.tv_per_hold_stock, "field 'perHoldStockView'", TextView.class);
        target.firstStockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_first_stock_holder, "field 'firstStockHolderView'", TextView.class);
        target.top10StockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_top10_stock_holder, "field 'top10StockHolderView'", TextView.class);
        target.top10FlowStockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_top10_flow_stock_holder, "field 'top10FlowStockHolderView'", TextView.class);
        target.profitDeliveryRecyclerView = Utils.findRequiredViewAsType(source, R.id.profit_delivery_recycler_view, "field 'profitDeliveryRecyclerView'", RecyclerView.class);
        // No fragment field receives this view, so the description names only the method it
        // triggers.
        view = Utils.findRequiredView(source, R.id.tv_stock_more, "method 'onStockHolderMore'");
        stockMoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStockHolderMore(p0);
            }
        });
        // Same pattern as the stock-holder button: the view is only a click target, kept here for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_profit_delivery_stock_more, "method 'onProfitDeliveryMore'");
        profitDeliveryMoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProfitDeliveryMore(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the instance be marked unbound before the fragment's fields are
        // cleared.
        IntroductionFragment target = this.target;
        // Calling unbind twice on one instance throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the fragment from keeping the old view hierarchy alive after
        // its view is destroyed.
        target.progressContent = null;
        target.dateView = null;
        target.peRatioView = null;
        target.pbRatioView = null;
        target.perProfitView = null;
        target.perNetMoneyView = null;
        target.profitView = null;
        target.profitPercentView = null;
        target.netProfitView = null;
        target.netProfitPercentView = null;
        target.companyNameView = null;
        target.companyIntroView = null;
        target.expandCollapseView = null;
        target.industryView = null;
        target.inMarketTimeView = null;
        target.issuePriceView = null;
        target.workAddressView = null;
        target.mainBusinessView = null;
        target.pieChart = null;
        target.introRecyclerView = null;
        target.totalMoneyView = null;
        target.flowMoneyView = null;
        target.stockHolderPersionsView = null;
        target.persionsChangedView = null;
        target.perHoldStockView = null;
        target.firstStockHolderView = null;
        target.top10StockHolderView = null;
        target.top10FlowStockHolderView = null;
        target.profitDeliveryRecyclerView = null;

        // Removing the listeners drops the anonymous listener objects, each of which holds a
        // reference to target.
        expandCollapseClickView.setOnClickListener(null);
        expandCollapseClickView = null;
        stockMoreClickView.setOnClickListener(null);
        stockMoreClickView = null;
        profitDeliveryMoreClickView.setOnClickListener(null);
        profitDeliveryMoreClickView = null;
    }
}
