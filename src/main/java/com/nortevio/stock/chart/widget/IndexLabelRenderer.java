/*
 * Contract for objects that accept a list of index labels and draw labels onto a chart canvas.
 */
package com.nortevio.stock.chart.widget;

import android.graphics.Canvas;

import com.nortevio.stock.chart.model.IndexLabel;

import java.util.List;

public interface IndexLabelRenderer {
    void setLabels(List<IndexLabel> indexLabels);

    void drawLabels(Canvas canvas, List<IndexLabel> xLabels);

    boolean isEnabled();

    boolean isViewRenderer();
}
