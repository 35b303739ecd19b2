/*
 * Robolectric tests of the hidden environment switch. One test opens the About-us screen, taps its
 * switch view six times in a row and expects exactly one start of ENVActivity. The other opens
 * ENVActivity, types a command into its field and presses the debug button, then expects the
 * static DomainEnvironment.isTest flag to still be false.
 */
package com.sina.ggt.support.env;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nortevio.domain.DomainEnvironment;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.me.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class ENVSwitchTest {

    @Test
    public void quickTapsOpenTheEnvironmentScreenOnce() {
        // the switch lies over the logo of the About-us screen
        Activity activity = Robolectric.setupActivity(AboutUsActivity.class);
        View envSwitch = activity.findViewById(R.id.env_switch);
        // Six clicks are made back to back, and the checks below expect them to produce exactly
        // one started activity rather than one per click.
        for (int i = 0; i < 6; i++) {
            envSwitch.performClick();
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ENVActivity.class.getName(), opened.getComponent().getClassName());
        // The queue of started activities must now be empty, so any second launch caused by the
        // extra clicks fails here.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void switchesStayLockedWithoutTheConfiguredCommand() {
        ENVActivity activity = Robolectric.buildActivity(ENVActivity.class).setup().get();
        // The flag is static shared state, so it is forced to false first; an earlier test could
        // have left it true.
        DomainEnvironment.setTest(false);
        ((EditText) activity.findViewById(R.id.et_env_command)).setText("anything");
        activity.findViewById(R.id.btn_env_debug).performClick();
        assertFalse(DomainEnvironment.isTest);
    }
}
