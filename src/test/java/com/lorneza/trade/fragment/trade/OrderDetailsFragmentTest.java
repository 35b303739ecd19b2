/*
 * Checks that the order details page shows the order fetched for the number it is given. The stub
 * servers start once for the class without the app. The test then joins the trade module and
 * builds DynamicActivity hosting OrderDetailsFragment, with the order number in its arguments. The
 * static waitForText helper polls until a TextView has text, and TradeExchangeFragmentTest reuses
 * it.
 */
package com.lorneza.trade.fragment.trade;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.sina.ggt.TestHost;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.fdzq.NBTradeNavigator;
import com.sina.ggt.support.fdzq.TradeHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.sina.ggt.TestHost.startServersWithoutTheApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class OrderDetailsFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        startServersWithoutTheApp();
    }

    /**
     * Polls through TestHost.waitFor until the view exists and has non-empty text. The poll's
     * result is ignored, so after a timeout this returns whatever text is there, or null if the
     * view never appeared.
     */
    static String waitForText(DynamicActivity activity, int id) throws Exception {
        TestHost.waitFor(() -> activity.findViewById(id) != null && ((TextView) activity.findViewById(id)).length() > 0);
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * As the order lists open it: DynamicActivity with the fragment's class and the order number;
     * the page shows the order fetched for that number.
     */
    @Test
    public void showsTheOrderOfTheNumberPassed() throws Exception {
        Bundle args = new Bundle();
        // The assertions below expect the stub's answer for this number to be Tencent, 00700.HK.
        args.putString("orderNo", "900001");
        // EXTRA_CLASS names the fragment DynamicActivity hosts, and EXTRA_ARGS carries the bundle
        // it gets as arguments.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("com.sina.ggt", DynamicActivity.class.getName())
                .putExtra(DynamicActivity.EXTRA_CLASS, OrderDetailsFragment.class.getName())
                .putExtra(DynamicActivity.EXTRA_ARGS, args);
        // As the app's start joins the trade module (InitHelper).
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        // This must run before the activity is built, because the fragment uses the trade module
        // as soon as it is created.
        TradeManager.getInstance().init(RuntimeEnvironment.getApplication(), null, new NBTradeNavigator(), TradeHelper.getInstance());
        // setup() takes the activity through create, start and resume, so the fragment starts its
        // fetch here.
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();

        assertEquals("Tencent", waitForText(activity, R.id.text_order_details_name));
        assertEquals("00700.HK", waitForText(activity, R.id.text_order_details_symbol));
        // the order's rows (type, direction, quantity, price, validity) are on screen
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_order_infos);
        // getChildCount counts laid-out row views, not adapter items, so this waits until rows are
        // actually drawn.
        assertTrue(TestHost.waitFor(() -> rows.getChildCount() > 0));
        // A true result means part of the first row lies within the window, not scrolled or
        // clipped away.
        assertTrue(rows.getChildAt(0).getGlobalVisibleRect(new Rect()));
    }
}
