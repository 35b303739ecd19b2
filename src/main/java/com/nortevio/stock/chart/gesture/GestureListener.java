package com.nortevio.stock.chart.gesture;

import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.nortevio.stock.chart.listener.OnChartTapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls and zooms the K-line charts attached to it as one: a drag moves the visible window of
 * bars, a pinch changes how many bars it holds, and every attached chart is told the new range.
 * A long press shows the cross-hair on all of them at the same bar; a tap hides it.
 */
public class GestureListener implements OnChartGestureListener {
    public static final String MOVE_LEFT = "left";
    public static final String MOVE_RIGHT = "right";
    public static final String MOVE_NONE = "none";
    private static final int MIN_COUNT = 20;
    private static final int MAX_COUNT = 200;

    /** A chart whose visible range follows the gestures. */
    public interface Attachable {
        void updateRange(int maxCount, int from, int to, String moveDirection);
    }

    private final List<Attachable> views = new ArrayList<>();
    private OnChartTapListener tapListener;
    private int totalCount;
    private int maxCount = 66;
    private int from;
    private float dragRemainder;

    public void attach(Attachable view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void detach(Attachable view) {
        views.remove(view);
    }

    public void setOnChartTapListener(OnChartTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /** The number of bars; the window then shows the newest ones. */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        from = Math.max(0, totalCount - maxCount);
        notifyRange(MOVE_NONE);
    }

    public int getFrom() {
        return from;
    }

    public int getMaxCount() {
        return maxCount;
    }

    private void notifyRange(String direction) {
        int to = Math.min(totalCount, from + maxCount);
        for (Attachable view : new ArrayList<>(views)) {
            view.updateRange(maxCount, from, to, direction);
        }
    }

    private float slotWidth() {
        for (Attachable view : views) {
            if (view instanceof BarLineChartBase) {
                float width = ((BarLineChartBase) view).getViewPortHandler().contentWidth();
                if (width > 0) return width / maxCount;
            }
        }
        return 0;
    }

    /** Moves the window by whole bars: dragging right shows older bars. */
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        float slot = slotWidth();
        if (slot <= 0 || totalCount <= maxCount) return;
        dragRemainder += dX;
        int bars = (int) (dragRemainder / slot);
        if (bars == 0) return;
        dragRemainder -= bars * slot;
        int newFrom = Math.max(0, Math.min(totalCount - maxCount, from - bars));
        if (newFrom != from) {
            String direction = newFrom < from ? MOVE_RIGHT : MOVE_LEFT;
            from = newFrom;
            notifyRange(direction);
        }
    }

    /** Spreading the fingers shows fewer bars, pinching more; the newest bar stays in view. */
    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        if (scaleX <= 0 || scaleX == 1f) return;
        int newCount = Math.max(MIN_COUNT, Math.min(MAX_COUNT, Math.round(maxCount / scaleX)));
        if (newCount == maxCount) return;
        int to = Math.min(totalCount, from + maxCount);
        maxCount = newCount;
        from = Math.max(0, to - maxCount);
        notifyRange(MOVE_NONE);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Highlight highlight = null;
        for (Attachable view : views) {
            if (view instanceof BarLineChartBase && highlight == null) {
                highlight = ((BarLineChartBase) view).getHighlightByTouchPoint(me.getX(), me.getY());
            }
        }
        if (highlight == null) return;
        for (Attachable view : views) {
            if (view instanceof BarLineChartBase) {
                BarLineChartBase chart = (BarLineChartBase) view;
                Highlight h = chart.getHighlightByTouchPoint(me.getX(), chart.getViewPortHandler().contentTop());
                if (h != null) h.setTouch(me.getRawX(), me.getRawY(), me.getRawX() - me.getX(), me.getRawY() - me.getY());
                chart.highlightValue(h);
            }
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        for (Attachable view : views) {
            if (view instanceof BarLineChartBase) {
                ((BarLineChartBase) view).highlightValue(null);
            }
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {
        dragRemainder = 0;
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        if (tapListener != null) tapListener.onDoubleTap();
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }
}
