/*
 * Handles a choice in FqTypePopup: it shows the chosen label, stores the FQType, clears the NORMAL
 * chart data, and then requests NORMAL data again with the new type.
 */
package com.nortevio.stock.chart;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.widget.FqTypePopup;

class ChartFqSelectListener implements FqTypePopup.FqSelectListener {

    final ChartFragment fragment;

    ChartFqSelectListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFqSelected(String text, FQType fqType) {
        fragment.fqTypeText.setText(text);
        fragment.fqType = fqType;
        fragment.clearChartData(QueryType.NORMAL);
        fragment.dataManager.requestData(fragment.lineType, QueryType.NORMAL, fragment.fqType);
    }
}
