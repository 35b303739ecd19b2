/*
 * Builds ToolsActivity and checks that clicking the back icon in its title bar finishes the
 * activity.
 */
package com.sina.ggt.newhome.activity.MasterList;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class ToolsActivityTest {

    @Test
    public void backInTheTitleBarClosesTheToolsPage() {
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();

        // isFinishing is true only after finish has been called.
        activity.findViewById(R.id.iv_back).performClick();

        assertTrue(activity.isFinishing());
    }
}
