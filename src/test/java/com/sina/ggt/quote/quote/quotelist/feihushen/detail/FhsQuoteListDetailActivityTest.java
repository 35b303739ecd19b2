package com.sina.ggt.quote.quote.quotelist.feihushen.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorneza.data.Industry;
import com.lorneza.data.type.MarketType;
import com.lorneza.socketprovider.SocketManager;
import com.sina.ggt.R;
import com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuotelistFragmentKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuotelistFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** 更多 of the HK market list's second group (中资金融股, by rise as its upDown says) lists all its stocks, each row with its quote. */
    @Test
    public void moreOfAnIndustryListsItsStocksWithQuotes() throws Exception {
        RecyclerView rows = more(MarketType.HK, "中资金融股");
        // 中国平安 rose most: 50.00 -> 51.70 (stubs/server/data/quotes.json); the list redraws a moment after the quotes
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "51.70".equals(shown(rows, R.id.tv_lastest_quoted_price));
        }));
        assertEquals("中国平安", shown(rows, R.id.tv_stock_name));
        assertEquals("+3.40%", shown(rows, R.id.tv_quoted_price_change));
    }

    /** 更多 of a US group: the app names no industry, so it lists the stocks of the US groups (market.json), each once with its quote. */
    @Test
    public void moreOfAUsGroupListsEachStockOnce() throws Exception {
        RecyclerView rows = more(MarketType.US, "热门美股");
        // by rise (quotes.json): 苹果 +2.00%, 微软 -1.00%, 京东 -1.60%
        List<String> expected = Arrays.asList("苹果 193.80", "微软 405.90", "京东 24.60");
        List<String> shown = new ArrayList<>();
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            shown.clear();
            for (int i = 0; i < rows.getChildCount(); i++) {
                shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_stock_name)).getText() + " "
                        + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_lastest_quoted_price)).getText());
            }
            return shown.containsAll(expected);
        }));
        assertEquals(expected, shown);
    }

    /** The detail screen that the group's 更多 on the market's list opens: its rows. */
    private static RecyclerView more(MarketType market, String group) throws Exception {
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)
        FragmentActivity list = host(FHSQuotelistFragmentKt.buildFragment(market));
        RecyclerView groups = list.findViewById(R.id.rc);
        assertTrue(waitFor(() -> shown(groups, R.id.tv_group_title) != null));
        View more = null;
        for (int p = 0; more == null && p < groups.getAdapter().getItemCount(); p++) {
            groups.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < groups.getChildCount(); i++) {
                TextView title = groups.getChildAt(i).findViewById(R.id.tv_group_title);
                if (title != null && group.contentEquals(title.getText())) {
                    more = groups.getChildAt(i).findViewById(R.id.view_right_click);
                }
            }
        }
        assertTrue(tappable(more)); // where a finger can tap it
        more.performClick();
        FhsQuoteListDetailActivity detail = Robolectric.buildActivity(FhsQuoteListDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        return detail.findViewById(R.id.rc);
    }
}
