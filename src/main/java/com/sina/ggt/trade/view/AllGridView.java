/*
 * A grid view that lays out at full content height. onMeasure replaces the height spec with an
 * AT_MOST bound of Integer.MAX_VALUE >> 2, a size that fits in the bits MeasureSpec leaves beside
 * its mode bits, so every row is measured and the grid itself does not need to scroll inside a
 * scrolling parent.
 */
package com.sina.ggt.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AllGridView extends GridView {
    public AllGridView(Context context) {
        super(context);
    }

    public AllGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
