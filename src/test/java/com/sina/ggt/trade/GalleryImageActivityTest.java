/*
 * Hosts CashInFragment in a BaseActivity. It waits until the fragment's sender field has text,
 * then taps the receipt sample. It builds the GalleryImageActivity that the tap started and checks
 * its image resource and close button. Last, it checks that the close button finishes the screen.
 */
package com.sina.ggt.trade;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.fragment.CashInFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cash in's receipt sample, full screen: the sample of the deposit way the broker lists first (a bank transfer), closed by its button. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class GalleryImageActivityTest {
    /**
     * Runs the test as an FD user via TestHost's rule.
     */
    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void showsTheReceiptSampleOfTheDepositWay() throws Exception {
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CashInFragment()).commitNow();
        EditText sender = host.findViewById(R.id.edit_trade_cash_in_sender);
        // Polls the main looper for up to 10 s until the sender field has text; the test takes
        // this as the sign that the fragment's data has arrived before the sample is tapped.
        long end = System.currentTimeMillis() + 10000;
        while (sender.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        host.findViewById(R.id.image_trade_cash_in_demo).performClick();

        Intent show = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryImageActivity.class.getName(), show.getComponent().getClassName());
        GalleryImageActivity screen = Robolectric.buildActivity(GalleryImageActivity.class, show).setup().get();
        ImageView image = screen.findViewById(R.id.gallery_image);
        // getCreatedFromResId checks that the drawable was loaded from the bank transfer sample
        // mipmap.
        assertEquals(R.mipmap.ic_voucher_remit_big, shadowOf(image.getDrawable()).getCreatedFromResId());
        Button close = screen.findViewById(R.id.gallery_image_action);
        assertEquals(screen.getString(R.string.trade_cash_in_action_close), close.getText().toString());
        close.performClick();
        // The close button must finish the screen.
        assertTrue(screen.isFinishing());
    }
}
