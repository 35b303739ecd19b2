/*
 * GridView that measures its height with AT_MOST and a very large limit, so it takes the full
 * height of all its rows instead of a scrolling window. That lets it sit inside another scrolling
 * container.
 */
package com.lorneza.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AllGridView extends GridView {
    public AllGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AllGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使全部条目展开
        int expandTheSize = Integer.MAX_VALUE >> 2;
        // A MeasureSpec keeps its mode in the top two bits, so a size shifted right by 2 is the
        // largest that fits in the remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(expandTheSize, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
