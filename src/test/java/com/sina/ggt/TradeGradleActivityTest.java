/*
 * Seeds a logged-in user and a three-entry account list in the "TradeHelper" shared preferences,
 * then drives the trade-account choice under Robolectric from the navigation call through to the
 * confirm button. The intent that navigation records is replayed into a built TradeGradleActivity,
 * whose RecyclerView rows are checked for labels, check state and visibility. Tapping the third
 * row's check box moves the selection off the first row. Confirming then starts MainActivity on
 * its trade tab and finishes the screen. The @After hook clears the user so it does not carry into
 * later tests.
 */
package com.sina.ggt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorneza.trade.TradeNavigation;
import com.sina.ggt.httpprovider.data.AccountInfoList;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade account choice the trade module opens (NBTradeNavigator): the accounts TradeHelper keeps, and a confirmed choice
 * carries on to the trade tab of a user with a trade account (user centre, stubs/server/data/user.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class TradeGradleActivityTest {

    @After
    public void logout() {
        // UserHelper is reached through getInstance, so clearing here keeps the user saved by this
        // test from reaching tests that run after it.
        UserHelper.getInstance().clearUserData();
    }

    /**
     * Sets only market, status and account number, leaving every other field at its default; the
     * unopened entry below passes null as its number.
     */
    private static AccountInfoList.Account account(String market, String status, String number) {
        AccountInfoList.Account account = new AccountInfoList.Account();
        account.openMarket = market;
        account.status = status;
        account.tradeAccount = number;
        return account;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, so this
     * throws NullPointerException if that row has not been laid out yet.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheAccountsAndTheChosenOneGoesOnToTheTradeTab() throws Exception {
        User user = new User();
        user.token = "t2";
        UserHelper.getInstance().saveUser(user);
        UserHelper.getInstance().setFirstLoginTrade(false);
        // TradeHelper's store of the account list: no code of the app writes it (no API fills it).
        AccountInfoList accounts = new AccountInfoList();
        accounts.accountList = Arrays.asList(account("FDHongKong", "HAVE_OPEN_ACCOUNT", "6600321"),
                account("FDSaxo", "NOT_OPEN_ACCOUNT", null), account("FDInternational", "COMPLETED", "7700456"));
        // commit() writes synchronously, so the JSON is stored before any activity reads the
        // preferences; apply() would only schedule the write.
        RuntimeEnvironment.getApplication().getSharedPreferences("TradeHelper", Context.MODE_PRIVATE).edit()
                .putString("fd_account_list", new Gson().toJson(accounts)).commit();

        Activity caller = Robolectric.setupActivity(Activity.class);
        // Polls for up to 10 seconds, idling the main looper every 50 ms, until the saved user has
        // a trade account; on timeout the loop just ends, and the assertions below report the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (UserHelper.getInstance().getUser().tradeAccount == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Under Robolectric this only records an intent on the caller; nothing runs until that
        // intent is passed to buildActivity below.
        TradeNavigation.navChooseTradeAccount(caller);
        Intent start = shadowOf(caller).getNextStartedActivity();
        assertEquals(TradeGradleActivity.class.getName(), start.getComponent().getClassName());
        TradeGradleActivity screen = Robolectric.buildActivity(TradeGradleActivity.class, start).setup().get();
        // Lets work posted during setup run before any row is looked up.
        ShadowLooper.idleMainLooper();

        RecyclerView list = screen.findViewById(R.id.trade_grade_rv);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 holds the first seeded entry (FDHongKong, number 6600321) and starts checked; its
        // type label is not the raw market string, so the screen maps markets to labels.
        assertEquals("环球账户", ((TextView) row(list, 0).findViewById(R.id.tv_account_type)).getText().toString());
        assertEquals("6600321", ((TextView) row(list, 0).findViewById(R.id.tv_account_id)).getText().toString());
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.account_check)).isChecked());
        // Row 1 is the NOT_OPEN_ACCOUNT entry: it shows a status text and an open-account view in
        // place of a check box.
        assertEquals("未开户", ((TextView) row(list, 1).findViewById(R.id.tv_account_status)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_open_check_account).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.account_check).getVisibility());

        View check = row(list, 2).findViewById(R.id.account_check);
        // performClick runs the listener whatever the view's state, so tappability is asserted
        // separately through TestHost.
        assertTrue(TestHost.tappable(check));
        check.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.account_check)).isChecked());
        // Checking row 2 unchecks row 0, so the list keeps a single selection.
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.account_check)).isChecked());

        // Confirms with row 2 chosen, the COMPLETED account 7700456.
        screen.findViewById(R.id.tv_trade_grade_confirm).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.TAB_TRADE, next.getIntExtra(MainActivity.KEY_SELECTED_TAB, -1));
        assertTrue(screen.isFinishing());
    }
}
