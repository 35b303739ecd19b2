/*
 * Offers each vertical finger move to the nested-scrolling parent before the web view scrolls. The
 * event is swallowed when the parent takes all of the move. A down event starts a vertical nested
 * scroll, and an up or cancel ends it. Between events, lastY and the two scratch arrays carry the
 * state, and they are reset or refilled on every move.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.jsbridge.JsBridgeWebView;

/**
 * A bridge web view that reports its vertical drags as nested scrolls, so an enclosing FixedNestedScrollView can
 * scroll first and take over once the page cannot move further.
 */
public class FixedJSWebView extends JsBridgeWebView {
    /**
     * Scratch array reused on every move: index 1 receives the vertical pixels the parent consumed
     * in the pre-scroll.
     */
    private final int[] consumed = new int[2];
    /**
     * Scratch array reused on every move: index 1 receives how far this view shifted on screen
     * while the parent scrolled.
     */
    private final int[] offset = new int[2];
    private float lastY;

    public FixedJSWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public FixedJSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public FixedJSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastY 300 and a new Y of 280
                // give dy = 20.
                int dy = (int) (lastY - event.getY());
                lastY = event.getY();
                consumed[1] = 0;
                offset[1] = 0;
                // A move shorter than one pixel truncates to 0 and is not offered to the parent.
                boolean preScrolled = dy != 0 && dispatchNestedPreScroll(0, dy, consumed, offset);
                // If the parent moved this view up 20 px, offset[1] is -20 and lastY rises by 20.
                // That matches the finger's view-relative Y, which rose by 20 without the finger
                // moving, so the next dy is not inflated.
                lastY -= offset[1];
                if (preScrolled && consumed[1] == dy) {
                    // The parent took the whole move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            default:
                break;
        }
        // Moves the parent took only partly, or not at all, reach the web view's own scrolling.
        return super.onTouchEvent(event);
    }
}
