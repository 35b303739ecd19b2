/*
 * Tests the introduction tab of an individual stock's page under Robolectric, reached by opening
 * the individual page and selecting tab index 5. Each test first waits for the stub server's data
 * to show, then checks text and layout. The profile test reads company, holder and business
 * fields. The two "more" tests turn a click into the started intent and build the dividend or
 * holder activity from that intent. Three helpers share the work: clickAndGetStarted captures the
 * intent, assertTitle checks the title bar, and assertRowOfThree compares the first data row's
 * positions with the header's columns.
 */
package com.sina.ggt.quote.detail.introduction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.quote.detail.individual.IndividualFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.openIndividual;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric's Android at API level 35, with TestNBApplication as the application object
 * for every test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class IntroductionFragmentTest {

    /**
     * The view must first pass scrolledTo, so a link that a user could not reach would fail before
     * it is clicked.
     */
    private static Intent clickAndGetStarted(IntroductionFragment tab, int id) {
        View more = tab.getView().findViewById(id);
        assertTrue(scrolledTo(more));
        more.performClick();
        // Reads the intent from the activity's shadow queue, so each click's intent can be taken
        // once, and null means the click started nothing.
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertTrue(started != null);
        return started;
    }

    /** The page's title bar shows its name. */
    private static void assertTitle(Activity activity, String title) {
        // Searches inside the title bar only, so a tv_title_center elsewhere in the page cannot
        // satisfy the check.
        TextView shown = activity.findViewById(R.id.title_bar).findViewById(R.id.tv_title_center);
        assertEquals(title, shown.getText().toString());
        // Matching text is not enough: the title must also be shown and laid out with a height
        // above zero.
        assertTrue(shown.isShown() && shown.getHeight() > 0);
    }

    /** The list's first row as laid out stands its three values on one line, each under its column of the header. */
    private static void assertRowOfThree(Activity activity, int listId, int... ids) {
        // Takes child 0 as the header and child 1 as the first data row, so both must already be
        // laid out and the adapter must put the header first.
        RecyclerView list = activity.findViewById(listId);
        ViewGroup header = (ViewGroup) list.getChildAt(0);
        View row = list.getChildAt(1);
        int[] first = new int[2];
        // The first value's y in the window is the line that every value of the row must share.
        row.findViewById(ids[0]).getLocationInWindow(first);
        for (int i = 0; i < ids.length; i++) {
            int[] caption = new int[2];
            int[] value = new int[2];
            // Header child i is paired with ids[i], so callers pass the ids in the header's column
            // order; x must equal the caption's, and y the first value's.
            header.getChildAt(i).getLocationInWindow(caption);
            row.findViewById(ids[i]).getLocationInWindow(value);
            assertEquals(caption[0], value[0]);
            assertEquals(first[1], value[1]);
        }
    }

    /**
     * Counts adapter items rather than laid-out children, so a header row counts too.
     */
    private static int rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter().getItemCount();
    }

    /**
     * The profile tab shows the company from the F10 service, its holder count from the share-structure sections, and
     * draws its main-business rows with their colours, each income (given in 10,000 yuan) in 亿.
     */
    @Test
    public void profileTabShowsTheCompany() throws Exception {
        IndividualFragment page = openIndividual();
        IntroductionFragment tab = selectTab(page, 5, IntroductionFragment.class);
        TextView name = tab.getView().findViewById(R.id.tv_company_name);
        assertTrue(waitFor(() -> name.getText().length() > 0));
        assertEquals("青岛特锐德电气股份有限公司", name.getText().toString());
        // Reads the expected holder count from quote_detail.json at f10, sz300001,
        // stockHolderNumList[0].totalshamt, so the check follows the stub data rather than a fixed
        // string.
        String holders = StubServer.data("quote_detail.json").getAsJsonObject().getAsJsonObject("f10").getAsJsonObject("sz300001")
                .getAsJsonArray("stockHolderNumList").get(0).getAsJsonObject().get("totalshamt").getAsString();
        TextView persons = tab.getView().findViewById(R.id.tv_stock_holder_persons);
        // The served number is parsed as a double and formatted by formatLargeNumber with 2
        // decimals before the comparison.
        assertEquals(QuotationFormatter.formatLargeNumber(Double.valueOf(holders), 2), persons.getText().toString());
        RecyclerView business = tab.getView().findViewById(R.id.intro_recycler_view);
        // Each poll advances the main looper by 100 ms, so posted work such as the list's layout
        // can run between checks.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return business.getChildCount() > 0;
        }));
        // each business row has its colour of the pie
        assertTrue(business.getChildAt(0).findViewById(R.id.color).getHeight() > 0);
        // Incomes come in units of 10,000 yuan, so 90.00亿 (9,000,000,000 yuan) would be a served
        // 900,000.
        assertEquals("90.00亿", ((TextView) row(business, 0).findViewById(R.id.tv_money)).getText().toString());
    }

    /**
     * "More" under the dividends opens the full dividend list (分红送转): four dividends under a header row, in its
     * columns.
     */
    @Test
    public void dividendMoreListsEveryDividend() throws Exception {
        IntroductionFragment tab = selectTab(openIndividual(), 5, IntroductionFragment.class);
        // The dividend activity is built from the intent that the tab started, so it receives
        // whatever extras the click put in.
        Intent intent = clickAndGetStarted(tab, R.id.tv_profit_delivery_stock_more);
        ComDividentActivity activity = Robolectric.buildActivity(ComDividentActivity.class, intent).setup().get();
        // 5 items: the header row plus four dividends.
        assertTrue(waitFor(() -> rows(activity, R.id.recyclerView) == 5));
        assertTitle(activity, "分红送转");
        assertRowOfThree(activity, R.id.recyclerView, R.id.tv_time, R.id.tv_content, R.id.tv_fq_time);
    }

    /**
     * "More" under the holders opens the holder page (十大股东): the latest report's holders and free-float holders, in
     * the header's columns.
     */
    @Test
    public void holderMoreListsTheLatestHolders() throws Exception {
        IntroductionFragment tab = selectTab(openIndividual(), 5, IntroductionFragment.class);
        // Same flow as the dividends: the holder link's intent builds StockHolderActivity.
        Intent intent = clickAndGetStarted(tab, R.id.tv_stock_more);
        StockHolderActivity activity = Robolectric.buildActivity(StockHolderActivity.class, intent).setup().get();
        // 3 items in the main holder list, the first of them the header that assertRowOfThree
        // reads at the end.
        assertTrue(waitFor(() -> rows(activity, R.id.stock_holder_recycler_view) == 3));
        assertEquals("20231231", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(2, rows(activity, R.id.flow_stock_holder_recycler_view));
        assertTitle(activity, "十大股东");
        assertRowOfThree(activity, R.id.stock_holder_recycler_view, R.id.tv_name, R.id.tv_percent, R.id.tv_number);
    }
}
