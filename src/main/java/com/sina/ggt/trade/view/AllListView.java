/*
 * A list view that lays out at full content height. onMeasure swaps the height spec for an AT_MOST
 * bound of Integer.MAX_VALUE >> 2, a size that fits beside MeasureSpec's mode bits, so every item
 * is measured and the list can sit inside a scrolling parent without its own scrolling.
 */
package com.sina.ggt.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AllListView extends ListView {
    public AllListView(Context context) {
        super(context);
    }

    public AllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
