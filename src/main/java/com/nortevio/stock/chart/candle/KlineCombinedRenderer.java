package com.nortevio.stock.chart.candle;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.h.k;
import com.github.mikephil.charting.h.q_2;
import com.github.mikephil.charting.i.j;

/**
 * Combined renderer that swaps in KlineCandleStickRenderer for candle data.
 */
public class KlineCombinedRenderer extends com.github.mikephil.charting.h.f {
    public KlineCombinedRenderer(CombinedChart chart, com.github.mikephil.charting.a.a_2 animator, j viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Rebuilds the sub-renderers in the chart's draw order, so later types paint on top. If the
     * chart is null the list stays empty.
     */
    @Override
    public void a() {
        a.clear();

        CombinedChart chart = (CombinedChart) b.get();

        if (chart == null)
            return;

        for (CombinedChart.a_2 type : chart.getDrawOrder()) {

            switch (type) {
                case BAR:
                    a.add(new com.github.mikephil.charting.h.b_2(chart, mAnimator, mViewPortHandler));
                    break;
                case LINE:
                    a.add(new k(chart, mAnimator, mViewPortHandler));
                    break;
                case CANDLE:
                    // Candle data goes through the K-line renderer so buy/sell markers are drawn.
                    a.add(new KlineCandleStickRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case BUBBLE:
                    a.add(new com.github.mikephil.charting.h.d(chart, mAnimator, mViewPortHandler));
                    break;
                case SCATTER:
                    a.add(new q_2(chart, mAnimator, mViewPortHandler));
                    break;

            }

        }
    }
}
