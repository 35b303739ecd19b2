/*
 * onInterceptTouchEvent takes the gesture once the finger has moved up past the touch slop while
 * the first child cannot scroll further down, and onTouchEvent then moves that child up by half
 * the finger's travel. jumpState records whether the pull is past the jump distance, so
 * onStateJump and onStateCancel fire only when that line is crossed, not on every move. On lift or
 * cancel the child animates back and both flags are reset.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a list; once the list is at its end, dragging further up pulls the content up. Past the jump distance the
 * listener hears onStateJump (onStateCancel when pulled back), and letting go there calls onReleaseToJump. The
 * content then springs back. setForceNoDrag(true) turns the pull off.
 */
public class DragLayout extends FrameLayout {

    public interface OnDragUpListener {
        void onReleaseToJump();

        void onStateJump();

        void onStateCancel();
    }

    private static final float DRAG_RATE = 0.5f;

    private OnDragUpListener onDragUpListener;
    private boolean forceNoDrag;
    private final int touchSlop;
    /**
     * 60 dp in pixels; at density 3 that is 180 px, reached after 360 px of finger travel at
     * DRAG_RATE 0.5.
     */
    private final int jumpDistance;
    private float downY;
    private boolean dragging;
    private boolean jumpState;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        jumpDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnDragUpListener(OnDragUpListener onDragUpListener) {
        this.onDragUpListener = onDragUpListener;
    }

    public void setForceNoDrag(boolean forceNoDrag) {
        this.forceNoDrag = forceNoDrag;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // forceNoDrag is read only here, so a drag already under way when it is set carries on
        // until the finger lifts.
        if (forceNoDrag || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // canScrollVertically(1) is false at the list's end; downY moves to the current
                // point so the pull starts at zero rather than at the slop.
                if (downY - ev.getY() > touchSlop && !content.canScrollVertically(1)) {
                    dragging = true;
                    downY = ev.getY();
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
        // Example: takeover at y 800, finger at 600 gives distance 100 and the content moves 100
        // px up; below the start it clamps to 0.
        float distance = Math.max(0, (downY - event.getY()) * DRAG_RATE);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(-distance);
                // Example with a 180 px jump distance: moving from 170 to 190 fires onStateJump
                // once; dropping back to 150 fires onStateCancel once.
                if (distance >= jumpDistance && !jumpState) {
                    jumpState = true;
                    if (onDragUpListener != null) {
                        onDragUpListener.onStateJump();
                    }
                } else if (distance < jumpDistance && jumpState) {
                    jumpState = false;
                    if (onDragUpListener != null) {
                        onDragUpListener.onStateCancel();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture has to be intercepted afresh.
                dragging = false;
                content.animate().translationY(0).start();
                // Past the line, a lift gives onReleaseToJump then onStateCancel and a cancel
                // gives only onStateCancel; under the line nothing is reported, since
                // onStateCancel was already sent when the pull crossed back.
                if (jumpState) {
                    jumpState = false;
                    if (onDragUpListener != null) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            onDragUpListener.onReleaseToJump();
                        }
                        onDragUpListener.onStateCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
