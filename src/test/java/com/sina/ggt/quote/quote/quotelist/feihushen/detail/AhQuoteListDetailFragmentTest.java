package com.sina.ggt.quote.quote.quotelist.feihushen.detail;

import android.support.v7.widget.RecyclerView;

import com.lorneza.socketprovider.SocketManager;
import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuotelistFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The AH premium list: the five A/H pairs of market.json, priced over the quote socket from quotes.json, highest premium first. */
@RunWith(RobolectricTestRunner.class)
public class AhQuoteListDetailFragmentTest {

    @Test
    public void listsThePairsByPremium() throws Exception {
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)
        RecyclerView rows = host(new AhQuoteListDetailFragment()).findViewById(R.id.rv);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 5 && rows.getChildCount() > 0));
        // 中国平安: H 51.70 at the rate 1.10 is 47.00 against A 49.25, a premium of -4.57 %, the highest of the five
        assertEquals("中国平安", shown(rows, R.id.tv_code));
        assertEquals("51.700", shown(rows, R.id.tv_h_price));
        assertEquals("-4.57", shown(rows, R.id.tv_ah_price));
    }
}
