/*
 * Extends NestedScrollView to change how it shares touches and scrolling with nested children. A
 * ScrollHandler can stop it from intercepting a move in one direction. A no-scroll band on screen
 * makes it swallow gestures that start inside the band once it has scrolled to canScrollY. In
 * nested scrolling it takes downward-content scroll (dy > 0) for itself while it can still scroll.
 * It also takes scroll that a FixedJSWebView cannot use, ignores FixedRecycleView children that
 * disable dispatch, and flings itself when a child's fling is left unconsumed.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.logutil.LogUtil;
import com.nortevio.stock.chart.widget.FixedRecycleView;

import java.lang.reflect.Field;

public class FixedNestedScrollView extends NestedScrollView {

    /**
     * Compared with getScrollY on ACTION_DOWN. It defaults to 0, so any scroll position qualifies
     * unless it is set.
     */
    private int canScrollY;
    /**
     * -1 means unset. rangeStart, rangeEnd and touchOffset must all be >= 0 for the no-scroll band
     * to apply.
     */
    private float rangeStart = -1;
    private float rangeEnd = -1;
    private boolean cannotScroll;
    private int touchOffset = -1;

    /**
     * The previous event's y, truncated to int, used to tell the direction of each ACTION_MOVE.
     */
    private int lastY;
    public ScrollHandler scrollHandler;

    public FixedNestedScrollView(Context context) {
        super(context);
    }

    public FixedNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return super.startNestedScroll(axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
    }

    /**
     * With a handler set, a move toward larger y checks canHandleScrollDown and any other move
     * checks canHandleScrollUp. If the check returns false, the method returns false without
     * calling super, so the child keeps the gesture. lastY is updated on every path so the next
     * move compares against this one.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isInterceptTouch = false;
        if (scrollHandler == null) {
            isInterceptTouch = super.onInterceptTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (ev.getY() > lastY) {
                    if (!canHandleScrollDown()) {
                        lastY = (int) ev.getY();
                        return isInterceptTouch;
                    }
                } else {
                    if (!canHandleScrollUp()) {
                        lastY = (int) ev.getY();
                        return isInterceptTouch;
                    }
                }
            }
            lastY = (int) ev.getY();
            isInterceptTouch = super.onInterceptTouchEvent(ev);
        }

        return isInterceptTouch;
    }

    private boolean canHandleScrollUp() {
        return scrollHandler == null ? true : scrollHandler.canHandleScrollUp();
    }

    private boolean canHandleScrollDown() {
        return scrollHandler == null ? true : scrollHandler.canHandleScrollDown();
    }

    /**
     * The band decision is made only on ACTION_DOWN and holds for the whole gesture. Example:
     * range 100..300, touchOffset 50, canScrollY 400, scrollY 400. A down at raw y 200 falls in
     * 150..350, so cannotScroll is true. A down at raw y 400 gives false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && rangeStart >= 0
                && rangeEnd >= 0
                && touchOffset >= 0) {
            cannotScroll = getScrollY() >= canScrollY
                    && ev.getRawY() >= rangeStart + touchOffset
                    && ev.getRawY() <= rangeEnd + touchOffset;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * While cannotScroll is true, events are reported as handled without reaching super, so this
     * view does not scroll itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (rangeStart >= 0
                && rangeEnd >= 0
                && touchOffset >= 0) {
            return cannotScroll || super.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * An upward fling (negative velocity) while this view can still scroll up is not offered to
     * its own nested parent first.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
         boolean flag = velocityY < 0 && canScrollVertically(-1);
        if (flag) {
            return false;
        }
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Once the parent has consumed all of a non-zero dy, NestedScrollView's private
     * mIsBeingDragged is set through reflection. The lookup uses the direct superclass of the
     * runtime class. Any exception is printed and the flag stays as it was.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        boolean ret = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        try {
            if (dy == consumed[1] && dy != 0) {
                // mark the parent NestedScrollView as dragging once the whole scroll has been consumed
                Field isDragField = getClass().getSuperclass().getDeclaredField("mIsBeingDragged");
                isDragField.setAccessible(true);
                isDragField.set(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        LogUtil.log("FixedNestedScrollView", "fling--velocityY: " + velocityY);
    }

    /**
     * Super runs first, then this view scrolls by whatever is left and reports the whole dy as
     * consumed. Example: dy 30 with 10 already consumed gives scrollBy(0, 20) and consumed[1] =
     * 30. For a FixedJSWebView, the sign of dy picks the direction passed to canScrollVertically.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (!(target instanceof FixedRecycleView) || ((FixedRecycleView) target).isEnableDispatch()) {
            super.onNestedPreScroll(target, dx, dy, consumed);
            // 交给外层滑动
            if (dy > 0 && canScrollVertically(1)) {
                scrollBy(0, dy - consumed[1]);
                consumed[1] = dy;
            } else if (target instanceof FixedJSWebView) {
                if (!target.canScrollVertically(dy)) {
                    scrollBy(0, dy - consumed[1]);
                    consumed[1] = dy;
                }
            }
        }
    }

    /**
     * A FixedRecycleView with dispatch disabled keeps its leftover scroll; this view does not take
     * it.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (!(target instanceof FixedRecycleView) || ((FixedRecycleView) target).isEnableDispatch()) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * When super did not take the fling, this view flings at two thirds of the velocity, with at
     * least 1000 in magnitude. Example: 900 becomes 600 and is raised to 1000; -3000 becomes
     * -2000. Returning true stops the child from flinging.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean consumed = super.onNestedPreFling(target, velocityX, velocityY);
        if (!consumed) {
            if (velocityY > 0) {
                if (canScrollVertically(1)) {
                    fling((int) Math.max(velocityY * 2 / 3, 1000));
                    consumed = true;
                }
            } else if (velocityY < 0) {
                if (canScrollVertically(-1)) {
                    fling((int) Math.min(velocityY * 2 / 3, -1000));
                    consumed = true;
                }
            }
        }
        LogUtil.log("FixedNestedScrollView", "onNestedPreFling " + consumed);
        return consumed;
    }


    public void setCanScrollY(int canScrollY) {
        this.canScrollY = canScrollY;
    }

    /**
     * Raw screen y values; touchOffset is added to both ends before comparing.
     */
    public void setTouchNoScrollRange(float start, float end) {
        rangeStart = start;
        rangeEnd = end;
    }

    public void touchOffset(int offset) {
        touchOffset = offset;
    }

    /**
     * Consulted only from onInterceptTouchEvent, on ACTION_MOVE events.
     */
    public interface ScrollHandler {
        /**
         * 是否需要处理向下滑动
         */

        boolean canHandleScrollDown();

        /**
         * 是否需要处理向上滑动
         */
        boolean canHandleScrollUp();
    }
}
