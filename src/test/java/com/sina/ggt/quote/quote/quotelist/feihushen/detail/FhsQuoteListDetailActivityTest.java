package com.sina.ggt.quote.quote.quotelist.feihushen.detail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorneza.data.Industry;
import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FhsQuoteListDetailActivityTest {

    @Test
    public void industryFromTheMarketListTitlesTheDetailScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Industry industry = new Industry();
        industry.name = "银行";
        industry.market = "HK";
        industry.exchange = "HKEX";
        industry.symbol = "BK01";
        industry.upDown = "1";
        Intent intent = FhsQuoteListDetailActivityKt.buildIntent(industry, host);

        FhsQuoteListDetailActivity activity = Robolectric.buildActivity(FhsQuoteListDetailActivity.class, intent)
                .setup().get();

        TextView title = activity.findViewById(R.id.tv_title_center);
        assertEquals("银行", title.getText().toString());
    }
}
