package com.sina.ggt.trade;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.trade.fragment.FundHistoryTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** /trade/common and /trade/common_tab: CommonActivity shows the screen its path routes to, with the intent's extras as that screen's arguments. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @Test
    public void showsTheRoutedScreenWithTheExtras() {
        // as the account upgrade opens its finish screen for an HK account
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra(ArouterConstants.INTENT_PATH, "/trade/account/update_finish").putExtra("isHK", true);
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        TextView tips = activity.findViewById(R.id.text_apply_commit_tips);
        assertEquals(activity.getString(R.string.mine_upgrade_apply_commit_hk_tips), tips.getText().toString());
        // the page's own title row is its only title bar
        assertEquals(activity.getString(R.string.mine_upgrade_account), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    /** As the cash-out screen opens the fund history: the path comes inside the intent's bundle. */
    @Test
    public void tabHostShowsTheScreenOfTheBundledPath() {
        Bundle bundle = new Bundle();
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/history/fund");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonTabActivity.class)
                .putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        CommonTabActivity activity = Robolectric.buildActivity(CommonTabActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof FundHistoryTabFragment);
    }
}
