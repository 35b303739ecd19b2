/*
 * Robolectric test of FqTypePopup on its own. It is built with the activity and 200 and shown as a
 * drop-down under a plain View anchor. Its listener records the picked name and type in an array.
 * The test checks the text colours from the ThemeColors tab palette and that the popup closes
 * after a pick.
 */
package com.nortevio.stock.chart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.theme.ThemeColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FqTypePopupTest {

    /** Shown under its anchor with the current type marked; a pick is reported and closes it. */
    @Test
    public void pickingAnAdjustmentReportsItAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        FqTypePopup popup = new FqTypePopup(activity, 200);
        // A two-slot array because the lambda can only capture effectively final locals; slot 0
        // gets the name and slot 1 the type.
        final Object[] picked = new Object[2];
        popup.setListener((name, fqType) -> {
            picked[0] = name;
            picked[1] = fqType;
        });
        // Setting HFQ before showing is what marks hfq with the selected colour and leaves qfq
        // with the normal one.
        popup.setFqType(FQType.HFQ);
        popup.showAsDropDown(anchor);
        assertTrue(popup.isShowing());
        TextView hfq = popup.getContentView().findViewById(R.id.hfq);
        TextView qfq = popup.getContentView().findViewById(R.id.qfq);
        assertEquals(ThemeColors.ColorPalette.tab.textSelected, hfq.getCurrentTextColor());
        assertEquals(ThemeColors.ColorPalette.tab.textNormal, qfq.getCurrentTextColor());

        // The pick is reported and the popup dismissed within the click itself, with no looper
        // idle before the assertions.
        qfq.performClick();
        assertEquals("前复权", picked[0]);
        assertEquals(FQType.QFQ, picked[1]);
        assertFalse(popup.isShowing());
    }
}
