/*
 * Passes clicks on the owning AvgChartFragment's views to its onViewClick, between the NBS action
 * instrumentation's enter and exit calls so that each handler run is recorded as one click event.
 */
package com.nortevio.stock.chart;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class AvgChartClickListener implements View.OnClickListener {

	private final AvgChartFragment fragment;

	AvgChartClickListener(AvgChartFragment chartFragment) {
		this.fragment = chartFragment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		this.fragment.onViewClick(v);
		NBSActionInstrumentation.onClickEventExit();
	}
}
