/*
 * Passes tab clicks to ChartFragment.onTabClick, between the NBS action instrumentation's enter
 * and exit calls so that each tab click is recorded as one event.
 */
package com.nortevio.stock.chart;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ChartTabClickListener implements View.OnClickListener {

private final ChartFragment fragment;

	ChartTabClickListener(ChartFragment chartFragment) {
		this.fragment = chartFragment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		this.fragment.onTabClick(v);
		NBSActionInstrumentation.onClickEventExit();
	}
}
