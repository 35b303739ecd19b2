package com.sina.ggt.support.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.logutil.Logger;

/**
 * Lets the first child of its LinearLayout (topView) scroll away before a nested scrolling child
 * moves. The last child is sized so that, once the header is gone, it and the middle children fill
 * the viewport.
 */
public class SelectStockScrollview extends NestedScrollView {

    private static final String TAG = "SelectStockScrollview";


    private View topView;
    private View mainContent;

    public SelectStockScrollview(Context context) {
        super(context);
    }

    public SelectStockScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectStockScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY();

        if (scrollY < getScrollLimit()) {
            Logger.debug(TAG, "onNestedPreScroll     scrollY: " + scrollY + " dy" + dy);
            int consumedY;
            // While the header is partly visible, upward scrolls move this view first. For
            // example, with a 200px limit, scrollY 50 and dy 10, it scrolls by 10 and reports 10
            // consumed.
            if (dy > 0) {
                scrollBy(0, Math.min(dy, getScrollLimit() - scrollY));
                consumedY = getScrollY() - scrollY;
            } else {
                consumedY = 0;
            }
            // report the distance scrolled here as consumed
            consumed[1] = consumedY;
        }

        // The parent receives the original dy.
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This view never intercepts. Children always get touches first, and this view moves
        // through the nested scroll callbacks.
        return false;
    }

    private int getScrollLimit() {
        return topView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mainContent = ((LinearLayout) getChildAt(0)).getChildAt(((LinearLayout) getChildAt(0)).getChildCount() - 1);
        if (mainContent != null) {
            setUpMainContent(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setUpMainContent(int widthMeasureSpec, int heightMeasureSpec) {
        mainContent.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        int topHeight = 0;
        // Skips child 0 (the header) and the last child (main content). The middle children must
        // have fixed pixel heights, because MATCH_PARENT or WRAP_CONTENT would be added as
        // negative values. For example, a 1000px viewport with middle heights 100 and 50 gives
        // main content 850.
        for (int i = 1; i < linearLayout.getChildCount() - 1; i++) {
            topHeight = topHeight + linearLayout.getChildAt(i).getLayoutParams().height;
        }
        mainContent.getLayoutParams().height = MeasureSpec.getSize(heightMeasureSpec) - topHeight;
    }


    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        int scrollY = getScrollY();
        boolean consumed = false;
        // Returns true only while the header is visible, so the child does not fling as well.
        // Otherwise nothing is consumed and super is not called.
        if (scrollY < getScrollLimit()) {
            fling((int) velocityY);
            consumed = true;
        }

        return consumed;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = ((LinearLayout) getChildAt(0)).getChildAt(0);
    }


}
