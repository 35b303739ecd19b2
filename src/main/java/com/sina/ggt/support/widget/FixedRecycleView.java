package com.sina.ggt.support.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The list the home news pages put inside a FixedNestedScrollView; it is the chart module's FixedRecycleView under
 * the name those pages use.
 */
public class FixedRecycleView extends com.nortevio.stock.chart.widget.FixedRecycleView {

    public FixedRecycleView(Context context) {
        super(context);
    }

    public FixedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
