package com.sina.ggt.quote.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.ChartView;
import com.nortevio.stock.chart.view.IndexChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.assertTitleIsPortrait;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.openFromSearch;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.quote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With native graphics at a phone's size (a JVM of its own, see the pom): the title's texts are measured as drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QotationDetailTitleTest {

    /**
     * Stocks of a name longer than the title's room (quotes.json's HK 02883 and A-share 002999, whose code has six
     * digits): the title shows each name with its code, the code not cut, its bracket too.
     */
    @Test
    public void longNameGivesWayToTheCode() throws Exception {
        assertLongNameGivesWay("hk02883", "02883");
        assertLongNameGivesWay("sz002999", "002999");
    }

    /**
     * The stock's day K-line from the search (quotes.json's 002999, the quote stand-ins' bars): its date labels under
     * the chart stand apart, each whole inside the chart; the texts it draws (the high and low marks, the price labels)
     * stand clear of each other, its MA legend in the row above it, the index chart's (MACD) legend in the row above
     * that chart, not over its bars; on the 分时 tab the first time starts where the chart starts and the last ends
     * where it ends; below it each minute's volume (the stand-ins' minutes) stands as a bar of its
     * own height, not all at one.
     */
    @Test
    public void chartDateLabelsStandApartInsideTheChart() throws Exception {
        Fragment chart = TestHost.find(openFromSearch("002999").getChildFragmentManager(), ChartFragment.class);
        ChartView<?> kline = chartIn(chart.getView().findViewById(R.id.p05_kline_group), KlineChartView.class);
        List<float[]> dates = drawnLabels(kline, "\\d{4}-\\d{2}-\\d{2}");
        assertEquals(6, dates.size());
        for (int i = 0; i < dates.size(); i++) {
            assertTrue(dates.get(i)[0] >= 0 && dates.get(i)[1] <= kline.getWidth());
            assertTrue(i == 0 || dates.get(i)[0] > dates.get(i - 1)[1]);
        }
        List<float[]> texts = drawnLabels(kline, ".*", -1);
        for (int i = 0; i < texts.size(); i++) {
            for (int j = 0; j < i; j++) {
                assertTrue(texts.get(i)[0] > texts.get(j)[1] || texts.get(j)[0] > texts.get(i)[1]
                        || texts.get(i)[2] > texts.get(j)[3] || texts.get(j)[2] > texts.get(i)[3]);
            }
        }
        TextView legend = chart.getView().findViewById(R.id.p05_kline_index_label);
        ShadowLooper.idleMainLooper();
        assertTrue(legend.isShown() && legend.getText().toString().startsWith("MA5:"));
        ChartView<?> index = chartIn(chart.getView().findViewById(R.id.p05_kline_group), IndexChartView.class);
        assertTrue(drawnLabels(index, "(DIFF|DEA|MACD):.*", -1).isEmpty());
        TextView indexLegend = chart.getView().findViewById(R.id.p05_index_label);
        ShadowLooper.idleMainLooper();
        assertTrue(indexLegend.isShown() && indexLegend.getText().toString().startsWith("DIFF:"));

        View minuteTab = chart.getView().findViewById(R.id.tv_AVG);
        assertTrue(TestHost.tappable(minuteTab));
        minuteTab.performClick();
        ChartView<?> avg = chartIn(chart.getView().findViewById(R.id.p05_avg_group), AvgChartView.class);
        List<float[]> times = drawnLabels(avg, "\\d{2}:\\d{2}.*");
        assertEquals(avg.getViewPortHandler().contentLeft(), times.get(0)[0], 1f);
        assertEquals(avg.getViewPortHandler().contentRight(), times.get(times.size() - 1)[1], 1f);

        ChartView<?> volume = chartIn(chart.getView().findViewById(R.id.p05_avg_group), AvgVolumnChartView.class);
        List<float[]> bars = drawnBars(volume);
        assertEquals(volume.getAdapter().getQuoteDatas().size(), bars.size());
        float highest = Float.MAX_VALUE, lowest = 0;
        for (float[] bar : bars) {
            highest = Math.min(highest, bar[1]);
            lowest = Math.max(lowest, bar[1]);
        }
        assertTrue(lowest - highest > volume.getViewPortHandler().contentHeight() / 2);
    }

    /** The chart of that type in the group, once it holds its quotes. */
    private static ChartView<?> chartIn(ViewGroup group, Class<?> type) throws Exception {
        assertTrue(waitFor(() -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (type.isInstance(child) && ((ChartView<?>) child).getAdapter().getQuoteDatas() != null
                        && !((ChartView<?>) child).getAdapter().getQuoteDatas().isEmpty()) return true;
            }
            return false;
        }));
        ShadowLooper.idleMainLooper();
        for (int i = 0; ; i++) {
            if (type.isInstance(group.getChildAt(i))) return (ChartView<?>) group.getChildAt(i);
        }
    }

    /** The left and right edge of each text the chart draws below its content that matches the pattern. */
    private static List<float[]> drawnLabels(ChartView<?> chart, String pattern) {
        return drawnLabels(chart, pattern, chart.getViewPortHandler().contentBottom());
    }

    /** The left, right, top and bottom edge of each text the chart draws with its baseline below that y, matching the pattern. */
    private static List<float[]> drawnLabels(ChartView<?> chart, String pattern, float bottom) {
        List<float[]> labels = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (y > bottom && text.matches(pattern)) {
                    float width = paint.measureText(text);
                    float left = x - width * (paint.getTextAlign() == Paint.Align.CENTER ? 0.5f : paint.getTextAlign() == Paint.Align.RIGHT ? 1 : 0);
                    Rect ink = new Rect();
                    paint.getTextBounds(text, 0, text.length(), ink);
                    labels.add(new float[]{left, left + width, y + ink.top, y + ink.bottom});
                }
                super.drawText(text, x, y, paint);
            }
        });
        return labels;
    }

    /** The left, top, right and bottom of each bar the chart draws standing on its content's bottom. */
    private static List<float[]> drawnBars(ChartView<?> chart) {
        List<float[]> bars = new ArrayList<>();
        RectF content = chart.getViewPortHandler().getContentRect();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (left >= content.left && right <= content.right && bottom == content.bottom) {
                    bars.add(new float[]{left, top, right, bottom});
                }
                super.drawRect(left, top, right, bottom, paint);
            }
        });
        return bars;
    }

    private static void assertLongNameGivesWay(String marketCode, String symbol) throws Exception {
        Fragment page = openFromSearch(symbol);
        TextView code = page.getView().findViewById(R.id.tv_stock_name_id);
        assertTrue(waitFor(() -> code.length() > 0));
        assertEquals(quote(marketCode).get("name").getAsString() + "(" + symbol + ")", code.getText().toString());
        assertTitleIsPortrait(page);
    }
}
