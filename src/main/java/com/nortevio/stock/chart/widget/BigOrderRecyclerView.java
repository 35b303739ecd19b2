/*
 * A RecyclerView that limits nested pre-scrolling. The typed pre-scroll hands vertical movement to
 * the parent only when dy is zero, or when the list cannot scroll further in the finger's
 * direction. The untyped pre-scroll and the pre-fling variants never forward to the parent and
 * always return false.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BigOrderRecyclerView extends RecyclerView {
    public BigOrderRecyclerView(Context context) {
        super(context);
    }

    public BigOrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigOrderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Example: dy 12 with the list already at its bottom goes to the parent; dy 12 mid-list
        // returns false, so the list keeps the movement itself.
        if (dy > 0) {
            // 手指向上滑动
            if (!canScrollVertically(1)) {
                // 已滑动到底部，交给父View处理，让外面的父View可以滑动
                return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
            }
        } else if (dy < 0) {
            // 手指向下滑动
            if (!canScrollVertically(-1)) {
                // 已滑动到顶部，交给父View处理，让外面的父View可以滑动
                return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
            }
        } else {
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        }
        // Reached when the list can still scroll in the finger's direction, so nothing is reported
        // as consumed by a parent.
        return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // 不向父View分发嵌套预滚动
        if (dy > 0) {
            canScrollVertically(1);
        } else if (dy < 0) {
            canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // 不向父View分发嵌套预抛掷
        if (velocityY < 0) {
            canScrollVertically(-1);
        } else if (velocityY > 0) {
            canScrollVertically(1);
        }
        return false;
    }
}
