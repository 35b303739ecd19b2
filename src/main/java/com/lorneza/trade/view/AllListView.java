/*
 * ListView that measures with AT_MOST and a very large height, so it sizes itself to the total
 * height of all its items instead of scrolling internally.
 */
package com.lorneza.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AllListView extends ListView {

    public AllListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使全部条目展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The width spec is passed through unchanged; only the height limit is replaced.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
