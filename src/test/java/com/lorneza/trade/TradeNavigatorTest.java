/*
 * Robolectric tests for TradeNavigation. setUp initialises the skin, trade and trade-account
 * singletons and builds a bare activity. Each test calls one navigation method, then reads the
 * intent it started through next(), which also asserts the target is DynamicActivity. The screen's
 * fragment class travels in EXTRA_CLASS and its arguments in the EXTRA_ARGS bundle. The Saxo test
 * first sets a user, whose account and login URL end up in the page's arguments.
 */
package com.lorneza.trade;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.fragment.WebFragment;
import com.lorneza.trade.fragment.trade.IBTradeResetPasswordFragment;
import com.lorneza.trade.fragment.trade.TradePlaceFragment;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.fdzq.NBTradeNavigator;
import com.sina.ggt.support.fdzq.TradeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The navigation the trade module hands its callers: each screen opens in DynamicActivity with its class and args. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeNavigatorTest {
    /**
     * Bare activity used as the starting context; Robolectric records each intent started from it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // All three singletons are set up before the activity is built, and TradeManager is given
        // an NBTradeNavigator and the shared TradeHelper.
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        TradeManager.getInstance().init(RuntimeEnvironment.getApplication(), null, new NBTradeNavigator(), TradeHelper.getInstance());
        TradeAccountManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent next() {
        // Returns the oldest recorded intent not yet read, or null when nothing was started. In
        // that case getComponent throws instead of the assert failing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The reset of the trade password opens its form. */
    @Test
    public void resetPasswordOpensItsForm() {
        TradeNavigation.openResetIBPassword(activity);
        assertEquals(IBTradeResetPasswordFragment.class.getName(), next().getStringExtra(DynamicActivity.EXTRA_CLASS));
    }

    /** Buy or sell from outside a trade screen opens the order form with the default price. */
    @Test
    public void buyOrSellOpensTheOrderFormWithThePrice() {
        // Called with a null stock, false and the price "342.0". The arguments must carry that
        // price string unchanged and bsflag "S".
        TradeNavigation.openBuyOrSell(activity, null, false, "342.0");
        Intent intent = next();
        assertEquals(TradePlaceFragment.class.getName(), intent.getStringExtra(DynamicActivity.EXTRA_CLASS));
        assertEquals("342.0", intent.getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("price"));
        assertEquals("S", intent.getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("bsflag"));
    }

    /** The Saxo login page is titled with the account number. */
    @Test
    public void saxoLoginIsTitledWithTheAccount() {
        // The user is parsed from JSON into TradeUser with Gson. It is set before openSaxoLogin
        // because the page's URL and title come from it.
        TradeAccountManager.getInstance().setUser(new Gson().fromJson("{\"uid\":\"10086\",\"trade_account\":\"8800123\","
                + "\"saxo_login_url\":\"https://t2.broker.example/saxo/login\"}", TradeUser.class));
        TradeNavigation.openSaxoLogin(activity);
        Bundle args = next().getBundleExtra(DynamicActivity.EXTRA_ARGS);
        assertEquals("https://t2.broker.example/saxo/login", args.getString("web_url"));
        // The title is the trade_account_sb string followed by the account in parentheses, so it
        // ends with "(8800123)".
        assertEquals(activity.getString(R.string.trade_account_sb) + "(8800123)", args.getString("web_title"));
    }
}
