/*
 * Shows a stock quote tile whose name and code come from XML attributes read at construction. The
 * content layout is inflated in onFinishInflate, where only the name label is filled. Callers
 * fetch the price and change text views through the getters to fill them in. Those getters return
 * null until inflation has finished.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.ggt.R;

public class QuoteRectangleLayout extends FrameLayout {

    private String stockCode;

    private String stockName;

    private TextView stockNameText;

    private TextView currentPriceText;

    private TextView upDownText;

    private TextView upDownPercentText;



    /**
     * Returns null until onFinishInflate has run.
     */
    public TextView getCurrentPriceText() {
        return currentPriceText;
    }

    public TextView getUpDownPercentText() {
        return upDownPercentText;
    }

    public TextView getUpDownText() {
        return upDownText;
    }

    public TextView getStockNameText() {
        return stockNameText;
    }

    public QuoteRectangleLayout(Context context) {
        // This constructor skips init, so stockName and stockCode stay null and the name label is
        // set to null text.
        super(context);
    }

    public QuoteRectangleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteRectangleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Null when the stock_code attribute is absent or the single-argument constructor was used.
     */
    public String getStockCode(){
        return stockCode;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The TypedArray must be recycled once both strings are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuoteRectangleLayout);
        stockName = a.getString(R.styleable.QuoteRectangleLayout_stock_name);
        stockCode = a.getString(R.styleable.QuoteRectangleLayout_stock_code);
        a.recycle();
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after any XML-declared children have been added, so the inflated content is
        // attached after them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_quote_rectangle, this, true);

        stockNameText = (TextView)findViewById(R.id.tv_stock_name);
        currentPriceText = (TextView)findViewById(R.id.tv_current_price);
        upDownText = (TextView)findViewById(R.id.tv_up_down);
        upDownPercentText = (TextView)findViewById(R.id.tv_up_down_percent);

        // Uses the name read in init, which is null when the attribute was not given.
        stockNameText.setText(stockName);
    }
}
