package com.sina.ggt.quote.detail.plate;

import android.support.v4.app.Fragment;

import com.lorneza.data.Stock;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.quote.detail.QotationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class PlateFragmentTest {

    /** A sector stock opens the plate page: its pankou above, its member stocks below, its detail fetched. */
    @Test
    public void sectorOpensThePlatePageWithPankouAndMembers() throws Exception {
        Stock plate = new Stock();
        plate.market = "HKSECTOR";
        plate.exchange = "HKSECTOR";
        plate.symbol = "BK1001";
        plate.name = "银行";
        QotationDetailActivity activity = Robolectric.buildActivity(QotationDetailActivity.class,
                QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), plate)).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof PlateFragment);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.pankou_container) instanceof PlatePankouFragment);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.fl_plate_stock_container) instanceof PlateStockFragment);
        Stock shown = ((PlateFragment) page).getStock();
        assertTrue(TestHost.waitFor(() -> shown.stockDetail != null));
        assertEquals("2001", shown.stockDetail.ei);
    }
}
