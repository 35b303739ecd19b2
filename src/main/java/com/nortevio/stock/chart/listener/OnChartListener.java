package com.nortevio.stock.chart.listener;

import com.nortevio.stock.chart.model.LineType;

/**
 * What a chart fragment tells its host: period changes, drags, the cross-hair showing or hiding,
 * and requests to rotate the screen (true when the host handled it).
 */
public interface OnChartListener {
    void onLineTypeChanged(LineType lineType, String indexName);

    void onChartDragStart();

    void onChartDragEnd();

    void onShowHighLight();

    void onHideHighLight();

    boolean onRequestOrientation(int requestedOrientation);
}
