package com.sina.ggt.quote.detail;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.assertTitleIsPortrait;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.openFromSearch;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.quote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With native graphics at a phone's size (a JVM of its own, see the pom): the title's texts are measured as drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QotationDetailTitleTest {

    /**
     * Stocks of a name longer than the title's room (quotes.json's HK 02883 and A-share 002999, whose code has six
     * digits): the title shows each name with its code, the code not cut, its bracket too.
     */
    @Test
    public void longNameGivesWayToTheCode() throws Exception {
        assertLongNameGivesWay("hk02883", "02883");
        assertLongNameGivesWay("sz002999", "002999");
    }

    private static void assertLongNameGivesWay(String marketCode, String symbol) throws Exception {
        Fragment page = openFromSearch(symbol);
        TextView code = page.getView().findViewById(R.id.tv_stock_name_id);
        assertTrue(waitFor(() -> code.length() > 0));
        assertEquals(quote(marketCode).get("name").getAsString() + "(" + symbol + ")", code.getText().toString());
        assertTitleIsPortrait(page);
    }
}
