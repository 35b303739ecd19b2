/*
 * Card view that inflates a grid-item layout into itself and shows a stock's name, code, price,
 * change percent and accumulated earnings. The child TextViews are looked up only in
 * onFinishInflate, so each setter checks its view for null and does nothing when called before
 * inflation or when the layout lacks that id. Price and earnings take their text colour from
 * QuotationFormatter by comparing a value with a reference value. The percent field takes both its
 * colour and its text from a Quotation.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.NBApplication;

public class QuantificatRectangleLayout extends FrameLayout{
    private TextView name, code, price, percent, earnings;

    /**
     * Public copy of the last code passed to setStockCode; it is updated only when the code
     * TextView exists, so it stays null if the setter runs before onFinishInflate.
     */
    public String stockCode;

    public QuantificatRectangleLayout(Context context) {
        this(context, null);
    }

    public QuantificatRectangleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public QuantificatRectangleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(com.sina.ggt.R.layout.item_vip_grid_item, this, true);

        name = (TextView) findViewById(com.sina.ggt.R.id.tv_tab_title);
        code = (TextView) findViewById(com.sina.ggt.R.id.tv_tab_code);
        price = (TextView) findViewById(com.sina.ggt.R.id.tv_tab_price);
        percent = (TextView) findViewById(com.sina.ggt.R.id.tv_tab_percent);
        earnings = (TextView) findViewById(com.sina.ggt.R.id.tv_tab_accumulated_earnings);
    }

    public void setName(String text){
        if (name != null){
            name.setText(text);
        }
    }

    public void setStockCode(String text){
        if (code != null){
            stockCode = text;
            code.setText(text);
        }
    }

    public void setPrice(double value, double up){
        if (price != null){
            price.setText(QuotationFormatter.formatNumber(value, true, 2));
            // Colour is chosen by comparing value with up, both narrowed to float, so the shown
            // number and its colour come from the same price.
            price.setTextColor(QuotationFormatter.colorOfChange(NBApplication.from(), (float)value, (float)up));
        }
    }

    public void setEarnings(double value, double last){
        if (earnings != null){
            // Text and colour are both derived from the same value and last pair, with two decimal
            // places in the text.
            earnings.setText(QuotationFormatter.formatChangePercent((float)value, (float)last ,2));
            earnings.setTextColor(QuotationFormatter.colorOfChange(NBApplication.from(), (float)value, (float)last));
        }
    }

    public void setPercent(Quotation quotation){
        if (percent != null){
            percent.setTextColor(QuotationFormatter.priceColor(NBApplication.from(), quotation));
            percent.setText(QuotationFormatter.formatUpDownPercent(quotation));
        }
    }
}
