package com.nortevio.stock.chart.listener;

import com.nortevio.stock.chart.model.LineType;

/**
 * Tab bar callback when another period tab is chosen; index is the indicator the new tab shows.
 */
public interface OnLineTypeChangeListener {
    OnLineTypeChangeListener EMPTY = new OnLineTypeChangeListener() {
        @Override
        public void onLineTypeChanged(LineType lineType, LineType oldLineType, String index) {
        }
    };

    void onLineTypeChanged(LineType lineType, LineType oldLineType, String index);
}
