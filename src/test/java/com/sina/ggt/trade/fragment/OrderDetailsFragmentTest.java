package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.sina.arouter.ArouterConstants;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.quote.detail.GGTQuotationFragment;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.trade.BaseActivity;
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
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /trade/order/detail, opened as the trade home opens it: the order's amount and one row per fee (FdTradeRoutes);
 * the order's name opens the stock's quote page (route /quotation/stock/detail).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class OrderDetailsFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void showsTheOrderWithItsFees() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", "7002");
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/detail");
        // the route (/trade/order/detail in CommonTabActivity) does not resolve under Robolectric: the screen is added as it adds it
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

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
    }
}
