/*
 * Opens the upgrade screen from the FD home's upgrade button and checks the HK title and button
 * text. It checks that the button stays disabled until the agreement box is ticked. After the
 * submit it polls for the started finish screen and checks its path and its isHK extra.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.MainActivity;
import com.sina.ggt.trade.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /trade/account/update as the FD home's 升级账户 opens it (fd_trade.json's cash account, upgrade_status 1): 提交升级 waits
 * for the agreement box; then the request is sent and the finish screen follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class AccountUpgradeFragmentTest {

    /**
     * Runs the test as an FD user via TestHost's rule.
     */
    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void submitsTheUpgradeAndOpensTheFinishScreen() throws Exception {
        // The FD trade home as prepared by TestHost.
        MainActivity home = TestHost.fdHome();
        View[] upgrade = new View[1];
        // Waits until the upgrade button exists, is scrolled into view and can be tapped; the
        // array lets the lambda hand the found view out.
        assertTrue(waitFor(() -> (upgrade[0] = home.findViewById(R.id.btn_upgrade)) != null && scrolledTo(upgrade[0]) && tappable(upgrade[0])));
        upgrade[0].performClick();
        // Builds the CommonActivity that the upgrade tap started.
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // fd_trade.json's account is an HK one
        assertEquals(activity.getString(R.string.mine_upgrade_title_hk), ((TextView) activity.findViewById(R.id.text_upgrade_title)).getText().toString());
        Button button = activity.findViewById(R.id.btn_continue);
        assertEquals(activity.getString(R.string.mine_upgrade_button_open), button.getText().toString());
        // unticked, the button takes no tap
        assertFalse(button.isEnabled());
        View agree = activity.findViewById(R.id.checkbox_user_agree);
        assertTrue(tappable(agree));
        agree.performClick();
        // Ticking the box must enable the button and leave it tappable.
        assertTrue(button.isEnabled() && tappable(button));
        button.performClick();

        // The upgrade request answers asynchronously, so this polls for up to 10 s, idling the
        // main looper every 50 ms, until the activity has started the next screen.
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(CommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/trade/account/update_finish", next.getStringExtra(ArouterConstants.INTENT_PATH));
        // the finish screen reads the account's HK flag from the extras CommonActivity hands on as its arguments
        assertTrue(next.hasExtra("isHK"));
    }
}
