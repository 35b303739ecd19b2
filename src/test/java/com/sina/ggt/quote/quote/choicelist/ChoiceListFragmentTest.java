/*
 * Hosts a HK ChoiceListFragment in a bare FragmentActivity and hands it a ChoiceMainSubject of two
 * Hong Kong stocks built by stock. After the main looper idles, both stocks must be in the page's
 * list data.
 */
package com.sina.ggt.quote.quote.choicelist;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.lorneza.data.type.MarketType;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A market page of the choice lists shows the stocks of the subject the main page hands it. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceListFragmentTest {

    /**
     * Only code, name, exchange and market are set; every other field keeps its default.
     */
    private static ChoiceMainSubject.SelectStock stock(String code, String name) {
        ChoiceMainSubject.SelectStock s = new ChoiceMainSubject.SelectStock();
        s.code = code;
        s.name = name;
        s.exchange = "HKEX";
        s.market = "HK";
        return s;
    }

    @Test
    public void showsTheSubjectsStocks() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChoiceListFragment page = ChoiceListFragmentKt.buildFragment(MarketType.HK);
        // commitNow attaches the fragment synchronously, so its view exists before the subject is
        // handed to it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.setSubjectData(new ChoiceMainSubject(2, Arrays.asList(stock("00700", "腾讯控股"), stock("00005", "汇丰控股"))));
        // Idling runs any updates the page posts to the main looper before the list size is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.getListDatas().size());
    }
}
