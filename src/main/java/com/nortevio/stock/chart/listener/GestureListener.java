/*
 * Forwards the gestures of one chart to a list of attached charts. A long press sets a
 * highlighting flag and highlights the touched x in every attached chart, and drags repeat that
 * while the flag holds. A single tap clears the flag and every highlight, while the end of any
 * gesture clears only the flag. Double taps go to the optional tap listener.
 */
package com.nortevio.stock.chart.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cross-hair of the intraday charts attached to it together: a long press (and a drag
 * after it) highlights the same minute in every chart, a tap hides it.
 */
public class GestureListener implements OnChartGestureListener {
    /** An intraday chart that follows the shared cross-hair. */
    public interface ThemedView {
    }

    /**
     * Attached views in attach order; attachView skips a view already in the list, so each view is
     * highlighted once per event.
     */
    private final List<ThemedView> views = new ArrayList<>();
    private OnChartTapListener tapListener;
    private boolean highlighting;

    public void attachView(ThemedView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void detachView(ThemedView view) {
        views.remove(view);
    }

    public void setOnChartTapListener(OnChartTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Only views that are BarLineChartBase charts are touched. The y is each chart's own content
     * top, so the point is picked by the touch x alone.
     */
    private void highlightAt(MotionEvent me) {
        for (ThemedView view : views) {
            if (view instanceof BarLineChartBase) {
                BarLineChartBase chart = (BarLineChartBase) view;
                Highlight h = chart.getHighlightByTouchPoint(me.getX(), chart.getViewPortHandler().contentTop());
                chart.highlightValue(h);
            }
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        highlighting = true;
        highlightAt(me);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // Without an earlier long press in the same gesture, a drag moves no highlight.
        if (highlighting) {
            highlightAt(me);
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        highlighting = false;
        for (ThemedView view : views) {
            if (view instanceof BarLineChartBase) {
                ((BarLineChartBase) view).highlightValue(null);
            }
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
        // Clearing the flag here stops the next drag from moving the highlight unless it starts
        // with a long press; the highlight itself stays on screen.
        highlighting = false;
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        if (tapListener != null) tapListener.onDoubleTap();
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }
}
