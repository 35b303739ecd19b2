package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** /trade/account/update as the trade home's upgrade button opens it: the request is sent and the finish screen follows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class AccountUpgradeFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void submitsTheUpgradeAndOpensTheFinishScreen() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/account/update");
        bundle.putString("key_trade_account_upgrade_status", "1");
        // the route (/trade/account/update in CommonActivity) does not resolve under Robolectric: the screen is added as it adds it
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        AccountUpgradeFragment fragment = new AccountUpgradeFragment();
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_protocol).getVisibility());
        Button button = activity.findViewById(R.id.btn_continue);
        assertEquals(activity.getString(R.string.mine_upgrade_button_open), button.getText().toString());
        button.performClick();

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
