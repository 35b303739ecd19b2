package com.sina.ggt.quote.detail.individual;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;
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
@Config(sdk = 35)
public class IndividualFragmentTest {

    /**
     * An A share the HSGT cache does not know opens as the individual page, whose pager carries the
     * seven analysis tabs, sentiment first and finance last.
     */
    @Test
    public void aShareOpensWithTheAnalysisTabs() {
        Quotation quotation = new Quotation();
        quotation.market = "sz";
        quotation.code = "300001";
        Intent intent = QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), quotation);
        QotationDetailActivity activity = Robolectric.buildActivity(QotationDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof IndividualFragment);
        ViewPager pager = fragment.getView().findViewById(R.id.viewPager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("舆情", pager.getAdapter().getPageTitle(0));
        assertEquals("财务", pager.getAdapter().getPageTitle(6));
    }
}
