/*
 * Tests the price-warning screens under Robolectric with native graphics on a 360×640 dp xxhdpi
 * screen, so sizes, positions and tappable checks use real layout. The single-stock tests build
 * WarningActivity from its buildIntent or from the intent that the individual page's 预警 button
 * starts. They then set switches and fields, save, and wait for the latest toast. The list test
 * opens AllWarningActivity and checks grouping, row layout and deletion. Each test that logs in
 * clears the UserHelper preferences and restarts UserHelper in a finally block, so the next test
 * starts logged out even when an assertion fails.
 */
package com.sina.ggt.quote.detail.warning;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.dialog.LiveHintDialog;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.detail.individual.IndividualFragment;
import com.sina.ggt.quote.detail.individual.IndividualFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics makes measuring and layout real, which the getTop and TestHost.tappable checks
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarningActivityTest {

    /**
     * Builds a new US-market stock on every call, so one test's changes to it never reach another
     * test.
     */
    static Stock stock() {
        Stock stock = new Stock();
        stock.exchange = "NASDAQ";
        stock.market = "US";
        stock.symbol = "AAPL";
        stock.name = "苹果";
        return stock;
    }

    /** The warning page of a stock shows its name and code and fills in the warning already set for it. */
    @Test
    public void warningPageShowsTheStockAndItsSetWarning() throws Exception {
        // No user is logged in here, yet the page fills in a warning for this stock.
        WarningActivity activity = Robolectric.buildActivity(WarningActivity.class,
                WarningActivity.buildIntent(RuntimeEnvironment.getApplication(), stock())).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof WarningFragment);
        assertEquals("苹果", ((TextView) activity.findViewById(R.id.warning_tv_stock_name)).getText().toString());
        assertEquals("AAPL", ((TextView) activity.findViewById(R.id.tv_stock_id)).getText().toString());
        EditText priceDown = activity.findViewById(R.id.price_down_et);
        // The set warning reaches the field after setup, so the test polls before comparing with
        // 150.
        assertTrue(waitFor(() -> priceDown.getText().length() > 0));
        assertEquals("150", priceDown.getText().toString());
        assertEquals("保存", ((TextView) activity.findViewById(R.id.tv_add_warning)).getText().toString());
    }

    /**
     * Logged in, the 预警 button of an A share's page opens its warning page; a price rule saved there is held by the
     * stand-in for the user, so the page opened again shows it.
     */
    @Test
    public void aSavedWarningComesBackOnTheStocksWarningPage() throws Exception {
        TestHost.logIn("t33", "13800000033");
        // The try starts right after login so that the finally block always logs out again.
        try {
            IndividualFragment page = IndividualFragmentTest.openIndividual();
            page.getView().findViewById(R.id.tv_warning).performClick();
            // This one intent is reused below, so the second activity opens the same stock as the
            // first.
            Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
            WarningActivity activity = Robolectric.buildActivity(WarningActivity.class, intent).setup().get();
            ((Checkable) activity.findViewById(R.id.price_up_switch)).setChecked(true);
            ((EditText) activity.findViewById(R.id.price_up_et)).setText("25");
            assertEquals("保存", ((TextView) activity.findViewById(R.id.tv_add_warning)).getText().toString());
            activity.findViewById(R.id.tv_add_warning).performClick();
            // The 提交成功 toast marks a completed save; polling waits for the asynchronous submit.
            assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
            // A second, fresh activity has to load the saved rule again rather than keep the first
            // activity's field text.
            WarningActivity again = Robolectric.buildActivity(WarningActivity.class, intent).setup().get();
            EditText priceUp = again.findViewById(R.id.price_up_et);
            assertTrue(waitFor(() -> priceUp.getText().length() > 0));
            // Compares as a number with a 0.001 tolerance, so "25", "25.0" or "25.00" in the field
            // all pass.
            assertEquals(25, Double.parseDouble(priceUp.getText().toString()), 0.001);
        } finally {
            RuntimeEnvironment.getApplication().getSharedPreferences("UserHelper", Context.MODE_PRIVATE).edit().clear().commit();
            TestHost.restartUserHelper();
        }
    }

    /** A lone dot in the rise-percent field, its switch turned on, is no rule: saving saves the price rule. */
    @Test
    public void aLoneDotInAPercentFieldIsSavedAsNoRule() throws Exception {
        // Only the success toast is checked: a percent field holding just "." with its switch on
        // must not block saving the price rule of 250.
        TestHost.logIn("t34", "13800000034");
        try {
            WarningActivity activity = Robolectric.buildActivity(WarningActivity.class,
                    WarningActivity.buildIntent(RuntimeEnvironment.getApplication(), stock())).setup().get();
            ((Checkable) activity.findViewById(R.id.price_up_switch)).setChecked(true);
            ((EditText) activity.findViewById(R.id.price_up_et)).setText("250");
            ((EditText) activity.findViewById(R.id.per_up_et)).setText(".");
            ((Checkable) activity.findViewById(R.id.per_up_switch)).setChecked(true);
            activity.findViewById(R.id.tv_add_warning).performClick();
            assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            RuntimeEnvironment.getApplication().getSharedPreferences("UserHelper", Context.MODE_PRIVATE).edit().clear().commit();
            TestHost.restartUserHelper();
        }
    }

    /** With notifications off, saving asks to turn them on instead of saving. */
    @Test
    public void savingWithNotificationsOffAsksForThemFirst() {
        // Robolectric's notification manager is told that notifications are off for the app before
        // the page is built.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        WarningActivity activity = Robolectric.buildActivity(WarningActivity.class,
                WarningActivity.buildIntent(RuntimeEnvironment.getApplication(), stock())).setup().get();
        // No wait follows the click, so the dialog must be shown synchronously by the click
        // itself.
        activity.findViewById(R.id.tv_add_warning).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LiveHintDialog);
        assertTrue(dialog.isShowing());
    }

    /**
     * All warnings of the user come grouped by stock: two for Tencent, one for Apple make two rows, under the page's
     * name, each row's name and code on one line, its four warning values on one line, its 删除 and 编辑 whole on a
     * phone's screen; a row's 删除, confirmed, deletes its group.
     */
    @Test
    public void allWarningsAreGroupedByStock() throws Exception {
        // Own account, logged out again in finally like the other tests.
        TestHost.logIn("t51", "13800000051");
        try {
            AllWarningActivity activity = Robolectric.buildActivity(AllWarningActivity.class,
                    AllWarningActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(fragment instanceof AllWarningFragment);
            android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.all_warning_rv);
            // Waits for the first items, then asserts exactly 2, so two warnings of one stock must
            // merge into one row and an extra row fails.
            assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0));
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("我的全部预警", activity.getSupportActionBar().getTitle().toString());
            String[] names = {"腾讯控股", "苹果"};
            for (int i = 0; i < 2; i++) {
                // findViewByPosition returns only laid-out rows, so both rows must fit on the
                // screen set in the class's qualifiers.
                View row = list.getLayoutManager().findViewByPosition(i);
                assertTrue(TestHost.tappable(row.findViewById(R.id.delete_tv)));
                assertTrue(TestHost.tappable(row.findViewById(R.id.edit_tv)));
                assertEquals(names[i], TestHost.label(row.findViewById(R.id.tv_stock_id)));
                // Uses price-up's top as the reference; the other three values must share it to
                // stand on one line.
                int top = row.findViewById(R.id.all_warning_price_up).getTop();
                for (int value : new int[]{R.id.all_warning_price_down, R.id.all_warning_per_up, R.id.all_warning_per_down}) {
                    assertEquals(top, row.findViewById(value).getTop());
                }
            }
            // Deletes the first row's group, which names[0] above identifies.
            TextView delete = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.delete_tv);
            assertEquals("删除", delete.getText().toString());
            assertTrue(TestHost.tappable(delete));
            delete.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The confirm button (id right) must itself be tappable before the click that confirms
            // the deletion.
            assertTrue(TestHost.tappable(dialog.findViewById(R.id.right)));
            dialog.findViewById(R.id.right).performClick();
            // The count falls from 2 to 1 once the deletion lands.
            assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        } finally {
            RuntimeEnvironment.getApplication().getSharedPreferences("UserHelper", Context.MODE_PRIVATE).edit().clear().commit();
            TestHost.restartUserHelper();
        }
    }
}
