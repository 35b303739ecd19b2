/*
 * Robolectric tests of LineTypeTabContainer's tab clicks and of the (type, old, index) callback of
 * its OnLineTypeChangeListener. Each callback is stored in order as a three-slot array. The
 * recorded old types show that the container starts on k1d and that each click's type becomes the
 * old type of the next.
 */
package com.nortevio.stock.chart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.LineType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineTypeTabContainerTest {

    /** The minute tab opens the LineTypePopup; picking 15分 there switches the bar to k15m. */
    @Test
    public void minuteTabOpensPopupAndPickedPeriodIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineTypeTabContainer container = new LineTypeTabContainer(activity);
        activity.setContentView(container);
        final List<Object[]> changes = new ArrayList<>();
        // Each entry holds the new type, the previous type and the indicator name, in that order.
        container.setOnLineTypeChangeListener((type, old, index) -> changes.add(new Object[]{type, old, index}));

        // The minute tab opens a LineTypePopup instead of reporting a change; the shadow
        // application gives the latest popup shown.
        container.findViewById(R.id.tv_5m).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof LineTypePopup && popup.isShowing());

        popup.getContentView().findViewById(R.id.tv_15m).performClick();
        // Exactly one change: opening the popup reported nothing, and the 15分 pick is reported
        // with k1d, the starting type, as old.
        assertEquals(1, changes.size());
        assertEquals(LineType.k15m, changes.get(0)[0]);
        assertEquals(LineType.k1d, changes.get(0)[1]);
        assertTrue(!popup.isShowing());
        // The minute tab's tv_text now shows the picked period.
        TextView title = container.findViewById(R.id.tv_5m).findViewById(R.id.tv_text);
        assertEquals("15分", title.getText().toString());
    }

    /** A plain tab reports its own period and indicator; the KP tab is the day line with KP. */
    @Test
    public void plainTabsReportTheirPeriodAndIndicator() {
        // Here the container is never set as content; the click handlers work on the unattached
        // view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineTypeTabContainer container = new LineTypeTabContainer(activity);
        final List<Object[]> changes = new ArrayList<>();
        container.setOnLineTypeChangeListener((type, old, index) -> changes.add(new Object[]{type, old, index}));

        container.findViewById(R.id.tv_AVG).performClick();
        container.findViewById(R.id.tv_kp).performClick();
        assertEquals(LineType.avg, changes.get(0)[0]);
        // The second change's old type is avg, set by the first click; the KP tab reports k1d with
        // "KP" as its indicator name.
        assertEquals(LineType.k1d, changes.get(1)[0]);
        assertEquals(LineType.avg, changes.get(1)[1]);
        assertEquals("KP", changes.get(1)[2]);
    }
}
