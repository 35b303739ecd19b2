/*
 * Header bar above the watch list, with a price-change column and a latest-price column that can
 * be sorted. A click only reports the column's current QuoteSortType to OptionalStockHeadCallBack.
 * The owner then passes the new order to setCurrentTitleBarRaiseAndDownState or
 * setCurrentTitleBarPriceState, which store it and swap that column's arrow icon. Either column's
 * icon can also be removed, and the divider under the bar can be shown or hidden.
 */
package com.sina.ggt.quote.optional.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;
import com.sina.ggt.quote.QuoteSortType;
import com.sina.ggt.quote.optional.interfaces.OptionalStockHeadCallBack;

/**
 * 自选列表头指示器
 */
@NBSInstrumented
public class OpticalStockListHeadWrap extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.tv_head_quoted_price_change)
    TextView tvHeadQuotedPriceChange;
    @BindView(R.id.tv_head_lastest_quoted_price)
    TextView tvHeadQuotedPrice;

    @BindView(R.id.cut_line)
    View cutLine;

    private OptionalStockHeadCallBack optionalStockHeadCallBack;
    /**
     * Current order of each column; both start at Normal, matching the default icon set in
     * initContainer.
     */
    QuoteSortType quoteSortType = QuoteSortType.Normal;
    QuoteSortType priceQuoteSortType = QuoteSortType.Normal;


    public OpticalStockListHeadWrap(Context context) {
        this(context, null);
    }

    public OpticalStockListHeadWrap(Context context, AttributeSet attrs) {
        // Passes a defStyleAttr of -1 on to the three-argument constructor, where the layout is
        // built.
        this(context, attrs, -1);
    }

    public OpticalStockListHeadWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer(context);
    }


    public void setTabClickListener(OptionalStockHeadCallBack optionalStockHeadCallBack) {
        this.optionalStockHeadCallBack = optionalStockHeadCallBack;
    }

    private void initContainer(Context context) {
        // The bind must run before the icon lines, because they use tvHeadQuotedPriceChange and
        // tvHeadQuotedPrice.
        View view = LayoutInflater.from(context).inflate(R.layout.op_s_list_head, this, true);
        ButterKnife.bind(this, view);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_sort_default);
        // Compound drawables need bounds to be drawn, so the icon is given its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable, null);
        tvHeadQuotedPrice.setCompoundDrawables(null, null, drawable, null);
        initClickEvent();
    }

    private void initClickEvent() {
        tvHeadQuotedPriceChange.setOnClickListener(this);
        tvHeadQuotedPrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each click is wrapped in instrumentation enter and exit calls. Each id test is separate,
        // and a view matching neither only passes through the wrappers.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.tv_head_quoted_price_change) {
            doListenerCallBack();
        }
        if (view.getId() == R.id.tv_head_lastest_quoted_price) {
            doPriceListenerCallBack();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Chooses the change column's icon from quoteSortType: Normal to default, HighDown to
     * descending, DownHigh to ascending.
     */
    private void updateHeadTabItemRaiseAndDownsIcon() {
        switch (quoteSortType) {
            case Normal:
                Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_sort_default);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable1, null);
                break;
            case HighDown:
                Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_sort_descending);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable2, null);
                break;
            case DownHigh:
                Drawable drawable3 = getResources().getDrawable(R.mipmap.ic_sort_ascending);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable3, null);
                break;
        }
    }

    /**
     * Chooses the price column's icon from priceQuoteSortType with the same three cases. It
     * fetches a fresh drawable each time and sets its bounds before use.
     */
    private void updateHeadTabItemPriceIcon() {
        switch (priceQuoteSortType) {
            case Normal:
                Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_sort_default);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, drawable1, null);
                break;
            case HighDown:
                Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_sort_descending);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, drawable2, null);
                break;
            case DownHigh:
                Drawable drawable3 = getResources().getDrawable(R.mipmap.ic_sort_ascending);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, drawable3, null);

                break;
        }
    }

    /**
     * Reports the stored value, not a new one. For example, with Normal stored, a tap sends Normal
     * and the icon stays until the owner sets a new state.
     */
    private void doListenerCallBack() {
        if (optionalStockHeadCallBack != null) {
            optionalStockHeadCallBack.onHeadClick(quoteSortType);
        }
    }

    private void doPriceListenerCallBack() {
        if (optionalStockHeadCallBack != null) {
            optionalStockHeadCallBack.onPriceHeadClick(priceQuoteSortType);
        }
    }

    /**
     * Setting the state and redrawing are kept together, so the icon always shows the last state
     * passed in.
     */
    public void setCurrentTitleBarRaiseAndDownState(QuoteSortType quoteSortType) {
        this.quoteSortType = quoteSortType;

        updateHeadTabItemRaiseAndDownsIcon();
    }

    public void setCurrentTitleBarPriceState(QuoteSortType priceQuoteSortType) {
        this.priceQuoteSortType = priceQuoteSortType;

        updateHeadTabItemPriceIcon();
    }


    /**
     * The visibility toggles check cutLine for null before changing it. Hiding uses INVISIBLE, so
     * the line keeps its space.
     */
    public void showCutLine() {
        if (cutLine != null) {
            cutLine.setVisibility(VISIBLE);
        }
    }

    public void hideCutLine() {
        if (cutLine != null) {
            cutLine.setVisibility(INVISIBLE);
        }
    }

    /**
     * Clears the price column's icon. setCurrentTitleBarPriceState restores one.
     */
    public void setPriceIconNull() {
        tvHeadQuotedPrice.setCompoundDrawables(null, null, null, null);

    }

    /**
     * Clears the change column's icon. setCurrentTitleBarRaiseAndDownState restores one.
     */
    public void setPriceChangeIconNull() {
        tvHeadQuotedPriceChange.setCompoundDrawables(null, null, null, null);

    }
}
