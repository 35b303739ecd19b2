/*
 * RecyclerView that replaces the parent's height spec with an AT_MOST limit so large that its
 * height follows its content. It also never intercepts touch events.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixHeightRecyclerView extends RecyclerView {
    public FixHeightRecyclerView(Context context) {
        super(context);
    }

    public FixHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30-bit size field of a MeasureSpec,
        // so the AT_MOST mode bits stay intact.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Always false, so touch events are never taken away from child views.
        return false;
    }
}
