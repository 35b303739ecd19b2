/*
 * Drives TradeHelper.goToTradeUi for a logged-in user twice. The first call must start
 * TradeSplashActivity, whose image steps through two drawables on taps, then starts MainActivity
 * on the trade tab and finishes. The second call must skip the introduction and open the trade tab
 * directly. The user's trade account is filled in only after saving, so the test polls for it
 * before the first call.
 */
package com.sina.ggt.support.fdzq;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade introduction: shown the first time a user with a trade account (user centre, stubs/server/data/user.json) asks for the trade tab, page by page, then the trade tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class TradeSplashActivityTest {

    @After
    public void logout() {
        // UserHelper is a shared singleton; clearing it keeps the next test from starting with
        // this user.
        UserHelper.getInstance().clearUserData();
    }

    /**
     * Both the target class and the tab extra are checked, and the -1 default makes a missing
     * extra fail the comparison.
     */
    private static void assertTradeTab(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MainActivity.TAB_TRADE, intent.getIntExtra(MainActivity.KEY_SELECTED_TAB, -1));
    }

    @Test
    public void showsOnceThenTheTradeTabOpensDirectly() throws Exception {
        User user = new User();
        user.token = "t2";
        // Only a token is saved, leaving the trade account null; the loop below waits for it to be
        // filled in.
        UserHelper.getInstance().saveUser(user);
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Polls for up to ten seconds, running queued main-looper tasks and sleeping 50 ms each
        // round; if the account never arrives the loop just ends and the later assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (UserHelper.getInstance().getUser().tradeAccount == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        TradeHelper.goToTradeUi(caller);
        Intent start = shadowOf(caller).getNextStartedActivity();
        assertEquals(TradeSplashActivity.class.getName(), start.getComponent().getClassName());

        TradeSplashActivity splash = Robolectric.buildActivity(TradeSplashActivity.class, start).setup().get();
        ImageView page = splash.findViewById(R.id.iv_trade_splash);
        // getCreatedFromResId tells which drawable resource the image was made from, so each page
        // is identified by its resource id.
        assertEquals(R.drawable.trade_splash_1, shadowOf(page.getDrawable()).getCreatedFromResId());
        page.performClick();
        assertEquals(R.drawable.trade_splash_2, shadowOf(page.getDrawable()).getCreatedFromResId());
        page.performClick();
        assertTradeTab(shadowOf(splash).getNextStartedActivity());
        // The splash closes itself once it has started the trade tab.
        assertTrue(splash.isFinishing());

        // Same caller and same user again; this time no introduction is started, which shows that
        // having seen it was recorded.
        TradeHelper.goToTradeUi(caller);
        assertTradeTab(shadowOf(caller).getNextStartedActivity());
    }
}
