/*
 * A LoadMoreRecycleView that adds no behaviour of its own; its three constructors only pass the
 * context, attributes and style on to the parent class.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import fc.recycleview.LoadMoreRecycleView;

/**
 * The load-more list the subject news page puts inside a FixedNestedScrollView.
 */
public class FixedLoadMoreRecycleView extends LoadMoreRecycleView {

    public FixedLoadMoreRecycleView(Context context) {
        super(context);
    }

    public FixedLoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedLoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
