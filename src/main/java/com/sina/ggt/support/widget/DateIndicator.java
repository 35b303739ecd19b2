/*
 * A scrollable TabLayout that asks for more tabs when the user scrolls right near its end.
 * onMeasure records the last tab's width, and onScrollChanged uses it to detect the end, appends a
 * ProgressBar to the tab strip and calls onLoad. The caller then adds tabs, calls stopLoad to
 * remove the bar, and calls resumePosition to scroll back and allow the next load.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class DateIndicator extends TabLayout {

    private static final String TAG = "DateIndicator";

    private boolean isLoading;

    private ProgressBar progressBar;

    private OnLoadMoreInterface onLoadMoreInterface;

    private int lastTabWidth;
    private boolean loadAll;

    private int lastScrollX;

    public void setLoadingPageNum(int loadingPageNum) {
        this.loadingPageNum = loadingPageNum;
    }

    private int loadingPageNum = 5;

    public DateIndicator(Context context) {
        super(context);
        init();
    }

    public DateIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnLoadMoreInterface(OnLoadMoreInterface onLoadMoreInterface) {
        this.onLoadMoreInterface = onLoadMoreInterface;
    }

    private void init() {
        setTabMode(MODE_SCROLLABLE);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getTabCount() > 1) {
            // The first child is the tab strip; the width of its last child widens the trigger
            // zone.
            lastTabWidth = ((LinearLayout) getChildAt(0)).getChildAt(getTabCount() - 1).getMeasuredWidth();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Example: a 1200 px strip, a 400 px view and a 100 px last tab give a threshold of 700,
        // so scrolling right past scrollX 700 with at least loadingPageNum tabs triggers one load.
        if (getTabCount() >= loadingPageNum && getScrollX() >= getChildAt(0).getMeasuredWidth() - getMeasuredWidth() - lastTabWidth
                && !isLoading && l > oldl && !loadAll) {
            // This always becomes true, because the guard required false; only resumePosition
            // clears it.
            isLoading = !isLoading;
            LinearLayout layout = (LinearLayout) getChildAt(0);
            // One ProgressBar is created and reused for every load.
            if (progressBar == null) {
                progressBar = new ProgressBar(getContext());
                progressBar.setBackgroundColor(Color.WHITE);
            }

            layout.addView(progressBar);

            if (onLoadMoreInterface != null) {
                onLoadMoreInterface.onLoad();
            }
        }
    }


    /**
     * Passing true blocks all later loads. The scroll position is saved only when the bar was
     * attached.
     */
    public void stopLoad(boolean loadAll) {
        this.loadAll = loadAll;
        if (progressBar != null && progressBar.getParent() != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
            lastScrollX = getScrollX();
        }
    }

    public void resumePosition() {
        scrollTo(lastScrollX, 0);
        isLoading = false;
    }

    public interface OnLoadMoreInterface {
        void onLoad();
    }

}
