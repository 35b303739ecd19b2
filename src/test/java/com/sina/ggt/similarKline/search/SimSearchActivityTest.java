/*
 * Opens SimSearchActivity with no input and checks its two fragments. The landing fragment must be
 * present and shown, while the results fragment must already be added but hidden. Both are looked
 * up by class among the fragments the activity's support fragment manager holds.
 */
package com.sina.ggt.similarKline.search;

import android.support.v4.app.Fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimSearchActivityTest {

    @Test
    public void emptyInputShowsHotAndHistoryPageNotResults() {
        SimSearchActivity activity = Robolectric.buildActivity(SimSearchActivity.class).setup().get();

        Fragment landing = null;
        Fragment results = null;
        // One pass over all fragments, without stopping early, keeps the last fragment of each
        // class, so both are found together.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimSearchFragment) landing = f;
            if (f instanceof SimSearchResultFragment) results = f;
        }
        assertTrue(landing != null && !landing.isHidden());
        assertTrue(results != null);
        assertTrue(results.isHidden());
    }
}
