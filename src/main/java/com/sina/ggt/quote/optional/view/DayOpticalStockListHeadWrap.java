/*
 * Header bar above the day watch list, with two sortable columns: price change and latest price.
 * Each column keeps its own QuoteSortType. A click does not change that state; it passes the
 * current value to OptionalStockHeadCallBack. The stored state and its arrow icon change only when
 * setCurrentTitleBarRaiseAndDownState or setCurrentTitleBarPriceState is called. Both columns
 * start at Normal with the default sort icon.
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
 * 当日自选列表头指示器
 */
@NBSInstrumented
public class DayOpticalStockListHeadWrap extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.tv_head_quoted_price_change)
    TextView tvHeadQuotedPriceChange;
    @BindView(R.id.tv_head_lastest_quoted_price)
    TextView tvHeadQuotedPrice;
    @BindView(R.id.cut_line)
    View cutLine;

    private OptionalStockHeadCallBack optionalStockHeadCallBack;
    /**
     * Sort state of the change column, reported by doListenerCallBack and replaced by
     * setCurrentTitleBarRaiseAndDownState.
     */
    QuoteSortType quoteSortType = QuoteSortType.Normal;
    QuoteSortType priceQuoteSortType = QuoteSortType.Normal;

    public DayOpticalStockListHeadWrap(Context context) {
        this(context, null);
    }

    public DayOpticalStockListHeadWrap(Context context, AttributeSet attrs) {
        // Delegates with a defStyleAttr of -1; all setup happens in the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    public DayOpticalStockListHeadWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer(context);
    }


    public void setTabClickListener(OptionalStockHeadCallBack optionalStockHeadCallBack) {
        this.optionalStockHeadCallBack = optionalStockHeadCallBack;
    }

    private void initContainer(Context context) {
        // Inflates the layout into this FrameLayout and binds the fields. The bind has to come
        // first because the next lines use the bound TextViews.
        View view = LayoutInflater.from(context).inflate(R.layout.day_op_s_list_head, this, true);
        ButterKnife.bind(this, view);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_sort_default);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height.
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
        // The instrumentation enter and exit calls wrap the dispatch. The exit call also runs when
        // the id matches neither header.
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
     * Maps the change column's state to an icon: Normal to default, HighDown to descending,
     * DownHigh to ascending. A value outside these cases leaves the icon as it is.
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
     * Uses the same state-to-icon mapping for the price column, read from priceQuoteSortType.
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
     * Does nothing until setTabClickListener has supplied a callback.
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
     * Stores the order the owner chose and redraws the change column's icon at once.
     */
    public void setCurrentTitleBarRaiseAndDownState(QuoteSortType quoteSortType) {
        this.quoteSortType = quoteSortType;

        updateHeadTabItemRaiseAndDownsIcon();
    }

    public void setCurrentTitleBarPriceState(QuoteSortType priceQuoteSortType) {
        this.priceQuoteSortType = priceQuoteSortType;

        updateHeadTabItemPriceIcon();
    }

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
     * Removes the price column's sort icon. The next setCurrentTitleBarPriceState call puts one
     * back.
     */
    public void setPriceIconNull() {
        tvHeadQuotedPrice.setCompoundDrawables(null, null, null, null);

    }
}
