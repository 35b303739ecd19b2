package com.sina.ggt.trade.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.quote.detail.GGTQuotationFragment;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.MainActivity;
import com.sina.ggt.trade.R;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /trade/order/detail, opened from the FD trade home's order row: the order's amount and one row per fee (FdTradeRoutes);
 * before it, a pending row's 撤单 confirms the quantity left and its amount;
 * the order's name opens the stock's quote page (route /quotation/stock/detail); the title and the up arrow in the action bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class OrderDetailsFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void showsTheOrderWithItsFees() throws Exception {
        // the FD home's today's orders: the sold 00005 order (7002, below the header and 7001) opens its detail
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        View todayTab = home.findViewById(R.id.trade_tab_today);
        assertTrue(scrolledTo(todayTab));
        todayTab.performClick();
        RecyclerView orders = home.findViewById(R.id.list_trade_tab_content_today);
        assertTrue(waitFor(() -> orders.getAdapter().getItemCount() == 3));
        // the pending 00700 order (7001)'s 撤单, after the trade login: its confirm shows what is left of it, 200 at 301.5
        View pending = orders.getLayoutManager().findViewByPosition(1);
        assertTrue(scrolledTo(pending));
        pending.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View cancel = orders.getLayoutManager().findViewByPosition(1).findViewById(R.id.list_item_order_cancel);
        assertTrue(scrolledTo(cancel));
        cancel.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edit_content_login_password)).setText("135790");
        View logIn = login.findViewById(R.id.dialog_common_right);
        assertTrue(tappable(logIn));
        logIn.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != login));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("200", ((TextView) confirm.findViewById(R.id.text_content_cancel_qty)).getText().toString());
        assertEquals("60,300.00", ((TextView) confirm.findViewById(R.id.text_content_cancel_amount)).getText().toString());
        View keep = confirm.findViewById(R.id.dialog_common_left);
        assertTrue(tappable(keep));
        keep.performClick();
        // the page scrolls to the row, and then to the row's actions
        View row = orders.getLayoutManager().findViewByPosition(2);
        assertTrue(scrolledTo(row));
        row.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frame lays the actions out
        TextView detailButton = orders.getLayoutManager().findViewByPosition(2).findViewById(R.id.list_item_order_detail);
        assertEquals("详情", detailButton.getText().toString());
        assertTrue(scrolledTo(detailButton));
        detailButton.performClick();
        CommonTabActivity activity = Robolectric.buildActivity(CommonTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // its title in the action bar
        assertEquals(activity.getString(R.string.order_details), ((TextView) activity.findViewById(com.sina.ggt.R.id.actionbar_main_title)).getText().toString());

        TextView amount = activity.findViewById(R.id.text_order_details_amount);
        long end = System.currentTimeMillis() + 10000;
        while (amount.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // 400 shares filled at 62.10
        assertEquals("24840.00", amount.getText().toString());
        View stampDuty = activity.findViewById(R.id.layout_order_details_1 + 1);
        assertEquals(View.VISIBLE, stampDuty.getVisibility());
        assertEquals("印花税", ((TextView) stampDuty.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("24.84", ((TextView) stampDuty.findViewById(android.R.id.text2)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("the fee row is drawn", stampDuty.getHeight() > 0);

        activity.findViewById(R.id.text_order_details_name).performClick();
        ShadowLooper.idleMainLooper();
        Intent quote = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QotationDetailActivity detail = Robolectric.buildActivity(QotationDetailActivity.class, quote).setup().get();
        Fragment page = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof GGTQuotationFragment);
        assertEquals("00005", ((Stock) page.getArguments().getParcelable(GGTQuotationFragment.KEY_STOCK)).symbol);
        // the up arrow goes back
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
