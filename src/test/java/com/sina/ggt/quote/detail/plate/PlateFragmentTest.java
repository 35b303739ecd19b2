package com.sina.ggt.quote.detail.plate;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorneza.data.Stock;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.detail.QotationDetailActivity;

import org.junit.After;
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

    /** Later tests in this run start logged out, with no stock permissions. */
    @After
    public void logout() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserHelper", Context.MODE_PRIVATE).edit().clear().commit();
        TestHost.restartUserHelper();
    }

    /** The detail page of sector BK1001 (银行), as a sector row opens it. */
    private static QotationDetailActivity openBankSector() {
        Stock plate = new Stock();
        plate.market = "HKSECTOR";
        plate.exchange = "HKSECTOR";
        plate.symbol = "BK1001";
        plate.name = "银行";
        QotationDetailActivity activity = Robolectric.buildActivity(QotationDetailActivity.class,
                QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), plate)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A sector stock opens the plate page: its pankou above, its member stocks below, its detail fetched. */
    @Test
    public void sectorOpensThePlatePageWithPankouAndMembers() throws Exception {
        QotationDetailActivity activity = openBankSector();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof PlateFragment);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.pankou_container) instanceof PlatePankouFragment);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.fl_plate_stock_container) instanceof PlateStockFragment);
        Stock shown = ((PlateFragment) page).getStock();
        assertTrue(TestHost.waitFor(() -> shown.stockDetail != null));
        assertEquals("2001", shown.stockDetail.ei);
    }

    /** The KP chart tab needs the user's permission for this very stock: user.json's stock config lists KP for other stocks only. */
    @Test
    public void kpTabHidesForAStockTheConfigDoesNotList() throws Exception {
        User user = new User();
        user.token = "t1";
        user.username = "13800000001";
        UserHelper.getInstance().saveUser(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserHelper", Context.MODE_PRIVATE).edit()
                .putString("key_stock_permissions", "[{\"type\":\"KP\"}]").commit();
        TestHost.restartUserHelper();
        QotationDetailActivity activity = openBankSector();
        View kp = activity.findViewById(com.nortevio.stock.chart.R.id.tv_kp);
        // the layout shows the tab; StocksConfigRepository matches HKSECTOR + BK1001 against the served config, which hides it
        assertTrue(TestHost.waitFor(() -> kp.getVisibility() == View.GONE));
    }
}
