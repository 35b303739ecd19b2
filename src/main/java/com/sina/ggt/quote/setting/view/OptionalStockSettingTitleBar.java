/*
 * Title bar for a stock settings screen. It supplies quote_setting_title_bar as its layout and
 * turns taps on the complete view into calls on a CompleteClickListener that the screen sets.
 */
package com.sina.ggt.quote.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.R;

public class OptionalStockSettingTitleBar extends TitleBar implements View.OnClickListener {
    private TextView tvComplete;
    CompleteClickListener completeClickListener;

    public OptionalStockSettingTitleBar(Context context) {
        this(context, null);
    }

    public OptionalStockSettingTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.quote_setting_title_bar;
    }

    /**
     * Runs after the superclass constructor and needs the iv_complete lookup to succeed; a null
     * result would make setOnClickListener throw.
     */
    private void initView() {
        tvComplete = (TextView) findViewById(R.id.iv_complete);
        tvComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is set are dropped.
        if(completeClickListener!=null){
            completeClickListener.onCompleteClick();
        }
    }

    public void setCompleteClickListener(CompleteClickListener completeClickListener) {
        this.completeClickListener = completeClickListener;
    }

    public interface CompleteClickListener{
        void onCompleteClick();
    }
}
