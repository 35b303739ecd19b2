/*
 * Sortable list header with two tappable column titles, a change column and a price column, each
 * showing a sort-state icon, plus a divider line. Construction inflates the layout into this
 * frame, binds the views and gives both titles the default icon. A tap changes no state: it passes
 * that column's current sort state to the registered callback. The owner is expected to answer by
 * calling the matching setCurrent...State method, which stores the new state and redraws that
 * column's icon.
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

@NBSInstrumented
public class StockListHeadWrap extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.tv_head_quoted_price_change)
    TextView tvHeadQuotedPriceChange;
    @BindView(R.id.tv_head_lastest_quoted_price)
    TextView tvHeadQuotedPrice;
    @BindView(R.id.cut_line)
    View cutLine;
    /**
     * Sort state of the change column. It changes only through
     * setCurrentTitleBarRaiseAndDownState, and it is what a tap on that column reports.
     */
    QuoteSortType quoteSortType = QuoteSortType.Normal;
    /**
     * Same for the price column, which is set through setCurrentTitleBarPriceState.
     */
    QuoteSortType priceQuoteSortType = QuoteSortType.Normal;

    private OptionalStockHeadCallBack optionalStockHeadCallBack;

    public StockListHeadWrap(Context context) {
        this(context, null);
    }

    public StockListHeadWrap(Context context, AttributeSet attrs) {
        // Every constructor ends in initContainer, so the views are bound before any setter can
        // run.
        this(context, attrs, -1);
    }

    public StockListHeadWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer(context);
    }

    public void setTabClickListener(OptionalStockHeadCallBack optionalStockHeadCallBack) {
        this.optionalStockHeadCallBack = optionalStockHeadCallBack;
    }

    private void initContainer(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // frame, so ButterKnife can find them by id under it.
        View content = layoutInflater.inflate(R.layout.stock_s_list_head, this, true);
        ButterKnife.bind(this, content);
        Drawable defaultIcon = getResources().getDrawable(R.mipmap.ic_sort_default);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; without this the icon has zero size.
        defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());
        tvHeadQuotedPriceChange.setCompoundDrawables(null, null, defaultIcon, null);
        tvHeadQuotedPrice.setCompoundDrawables(null, null, defaultIcon, null);

        initClickEvent();
    }

    private void initClickEvent() {
        tvHeadQuotedPriceChange.setOnClickListener(this);
        tvHeadQuotedPrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The two ids are checked separately. A tap matches at most one of them, and a tap on any
        // other view sends no callback.
        if (v.getId() == R.id.tv_head_quoted_price_change) {
            doListenerCallBack();
        }
        if (v.getId() == R.id.tv_head_lastest_quoted_price) {
            doPriceListenerCallBack();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Maps the change column's state to an icon on the right of its text: Normal gives the default
     * icon, HighDown the descending one and DownHigh the ascending one. A state that none of these
     * cases matches leaves the icon as it is.
     */
    private void updateHeadTabItemRaiseAndDownsIcon() {
        switch (quoteSortType) {
            case Normal:
                Drawable defaultIcon = getResources().getDrawable(R.mipmap.ic_sort_default);
                defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, defaultIcon, null);
                break;
            case HighDown:
                Drawable descendingIcon = getResources().getDrawable(R.mipmap.ic_sort_descending);
                descendingIcon.setBounds(0, 0, descendingIcon.getMinimumWidth(), descendingIcon.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, descendingIcon, null);
                break;
            case DownHigh:
                Drawable ascendingIcon = getResources().getDrawable(R.mipmap.ic_sort_ascending);
                ascendingIcon.setBounds(0, 0, ascendingIcon.getMinimumWidth(), ascendingIcon.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, ascendingIcon, null);
                break;
        }
    }

    /**
     * Same mapping as above, applied to the price column from priceQuoteSortType.
     */
    private void updateHeadTabItemPriceIcon() {
        switch (priceQuoteSortType) {
            case Normal:
                Drawable defaultIcon = getResources().getDrawable(R.mipmap.ic_sort_default);
                defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, defaultIcon, null);
                break;
            case HighDown:
                Drawable descendingIcon = getResources().getDrawable(R.mipmap.ic_sort_descending);
                descendingIcon.setBounds(0, 0, descendingIcon.getMinimumWidth(), descendingIcon.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, descendingIcon, null);
                break;
            case DownHigh:
                Drawable ascendingIcon = getResources().getDrawable(R.mipmap.ic_sort_ascending);
                ascendingIcon.setBounds(0, 0, ascendingIcon.getMinimumWidth(), ascendingIcon.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, ascendingIcon, null);
                break;
        }
    }


    /**
     * Reports the stored state, not a new one; with no listener set the tap does nothing.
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
     * For example, passing HighDown stores it and swaps the change title's icon to the descending
     * one, so the next tap on that title reports HighDown.
     */
    public void setCurrentTitleBarRaiseAndDownState(QuoteSortType sortType) {
        this.quoteSortType = sortType;
        updateHeadTabItemRaiseAndDownsIcon();
    }

    public void setCurrentTitleBarPriceState(QuoteSortType sortType) {
        this.priceQuoteSortType = sortType;
        updateHeadTabItemPriceIcon();
    }

    public void showCutLine() {
        if (null != cutLine) {
            cutLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the divider's space in the layout, so hiding it does not shift the header.
     */
    public void hideCutLine() {
        if (null != cutLine) {
            cutLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes the price column icon; a later setCurrentTitleBarPriceState call draws one again.
     */
    public void setPriceIconNull(){
        tvHeadQuotedPrice.setCompoundDrawables(null, null, null, null);
    }
}
