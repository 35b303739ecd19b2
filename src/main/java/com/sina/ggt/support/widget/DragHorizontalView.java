/*
 * onInterceptTouchEvent watches each gesture and takes it over once the finger has moved left past
 * the touch slop while the first child can no longer scroll right. From then on onTouchEvent moves
 * that child left by half the finger's travel and, on lift, animates it back and compares the pull
 * with the load distance. The dragging flag, cleared on each down, links the two methods.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a horizontal list; once the list is at its right end, dragging further left pulls the content along, and
 * letting go past the load distance calls the listener's onLoadMore. The content then springs back. Nothing is
 * pulled while the view is disabled.
 */
public class DragHorizontalView extends FrameLayout {

    public interface OnDragListener {
        void onLoadMore();
    }

    private static final float DRAG_RATE = 0.5f;

    private OnDragListener onDragListener;
    private final int touchSlop;
    /**
     * 50 dp in pixels; at density 2 that is 100 px, so at DRAG_RATE 0.5 the finger must travel 200
     * px beyond the takeover point.
     */
    private final int loadDistance;
    private float downX;
    private boolean dragging;

    public DragHorizontalView(Context context) {
        this(context, null);
    }

    public DragHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    private View content() {
        // Only the first child is pulled; with no child nothing is intercepted.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // canScrollHorizontally(1) is false at the right end. downX moves to the current
                // point so the pull starts at zero instead of jumping by the slop, and the parent
                // is asked not to take the gesture away mid-pull.
                if (downX - ev.getX() > touchSlop && !content.canScrollHorizontally(1)) {
                    dragging = true;
                    downX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (!dragging || content == null) {
            return super.onTouchEvent(event);
        }
        // Example: takeover at x 500, finger now at 300 gives distance 100 and the content shifts
        // 100 px left; moving right of the start clamps to 0, so the content is never pushed
        // right.
        float distance = Math.max(0, (downX - event.getX()) * DRAG_RATE);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(-distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.animate().translationX(0).start();
                // Only a real lift can load; a cancel just springs back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= loadDistance
                        && onDragListener != null) {
                    onDragListener.onLoadMore();
                }
                return true;
            default:
                // Other events, such as extra pointers, are consumed while a drag is under way.
                return true;
        }
    }
}
