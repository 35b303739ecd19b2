package com.lorneza.trade.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.sina.ggt.skin.SkinManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.TestHost.startServersWithoutTheApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shows the currency-conversion dialog for an HKD total and checks three things: that it fetches
 * rates from the stub gateway, that it converts the amount into USD and CNY, and that it labels
 * each non-HKD row with its rate. It also checks that the dialog closes on its dismiss button. The
 * stub server is started once for the class, before any dialog asks it for rates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CashChangeDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // no user token yet; the gateway's rates (stubs/server/data/trade_account.json): 1 USD = 7.8 HKD, 1 CNY = 1.25 HKD
        startServersWithoutTheApp();
    }

    /**
     * Finds a text view inside one currency row: the row id picks the currency, and the view id
     * picks the amount or the rate-tag field within that row.
     */
    private static TextView row(CashChangeDialog dialog, int rowId, int viewId) {
        return (TextView) dialog.findViewById(rowId).findViewById(viewId);
    }

    /**
     * As the asset header opens it for an HKD total: the amount in all three currencies at the
     * fetched rates, the HKD row without its own rate tag, the others quoted in HKD.
     */
    @Test
    public void hkdTotalShowsInThreeCurrencies() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinManager.getInstance().init(activity);
        CashChangeDialog dialog = new CashChangeDialog(activity, 1);
        dialog.setCash("HK", 1000);
        dialog.setTitle("multi");
        dialog.show();

        // The rates arrive asynchronously, so the USD amount stays empty until the fetch
        // completes. Waiting for it keeps the assertions below from reading blank rows.
        waitFor(() -> row(dialog, R.id.USD, R.id.cash_num).length() > 0);
        assertEquals("multi", ((TextView) dialog.findViewById(R.id.cash_title)).getText().toString());
        assertEquals("1,000.0000HKD", row(dialog, R.id.HKD, R.id.cash_num).getText().toString());
        // With 1 USD = 7.8 HKD, 1000 HKD divided by 7.8 is about 128.2, shown with four decimals.
        // With 1 CNY = 1.25 HKD, 1000 divided by 1.25 gives the 800 below.
        assertEquals("128.2000USD", row(dialog, R.id.USD, R.id.cash_num).getText().toString());
        assertEquals("800.0000CNY", row(dialog, R.id.CNY, R.id.cash_num).getText().toString());
        assertEquals(View.GONE, row(dialog, R.id.HKD, R.id.cash_tag).getVisibility());
        assertEquals("1USD = 7.8HKD", row(dialog, R.id.USD, R.id.cash_tag).getText().toString());
        assertEquals("1CNY = 1.2500HKD", row(dialog, R.id.CNY, R.id.cash_tag).getText().toString());

        dialog.findViewById(R.id.cash_diss_btn).performClick();
        // Idles the main looper so that any work the dismiss click posted has run before isShowing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }
}
