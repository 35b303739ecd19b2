package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView inside a nested scroll view that can keep its scrolls to itself: while dispatch is
 * disabled the enclosing FixedNestedScrollView leaves the nested scrolls to this list.
 */
public class FixedRecycleView extends RecyclerView {
    private boolean enableDispatch = true;

    public FixedRecycleView(Context context) {
        super(context);
    }

    public FixedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableDispatch(boolean enableDispatch) {
        this.enableDispatch = enableDispatch;
    }

    public boolean isEnableDispatch() {
        return enableDispatch;
    }
}
