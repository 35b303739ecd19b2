package com.sina.ggt.quote.detail.funddetail;

import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.openIndividual;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class FundDetailFragmentTest {

    /**
     * The funds tab of a stock sums very large and large orders into the main flow, in units of ten
     * thousand: 500,000 in and 300,000 out show 50.00, 30.00 and a net 20.00.
     */
    @Test
    public void fundsTabShowsTheMainFlowInTenThousands() throws Exception {
        FundDetailFragment tab = selectTab(openIndividual(), 2, FundDetailFragment.class);
        TextView in = tab.getView().findViewById(R.id.tv_main_input);
        assertTrue(waitFor(() -> "50.00".equals(in.getText().toString())));
        assertEquals("30.00", ((TextView) tab.getView().findViewById(R.id.tv_main_output)).getText().toString());
        assertEquals("20.00", ((TextView) tab.getView().findViewById(R.id.tv_main_input_pure)).getText().toString());
    }
}
