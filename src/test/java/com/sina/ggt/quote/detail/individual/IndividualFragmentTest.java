package com.sina.ggt.quote.detail.individual;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.detail.StockIndexFragment;
import com.sina.ggt.quote.detail.StockIndexPageFragment;
import com.sina.ggt.quote.list.QuoteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class IndividualFragmentTest {

    /** Opens the detail screen of an A share the HSGT cache does not know, as the watchlist does. */
    public static IndividualFragment openIndividual() {
        return openIndividual("sz", "300001", "特锐德");
    }

    static IndividualFragment openIndividual(String market, String code, String name) {
        Quotation quotation = new Quotation();
        quotation.market = market;
        quotation.code = code;
        quotation.name = name;
        Intent intent = QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), quotation);
        QotationDetailActivity activity = Robolectric.buildActivity(QotationDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof IndividualFragment);
        return (IndividualFragment) fragment;
    }

    /** Selects the analysis tab at position and returns its page once it is shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T selectTab(IndividualFragment page, int position, Class<T> type) {
        ViewPager pager = page.getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child) && child.getView() != null) {
                return (T) child;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " at tab " + position);
    }

    /** Scrolls the page to the view as a user does: whether the view is then whole on screen. */
    public static boolean scrolledTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    static int rows(Fragment page, int listId) {
        RecyclerView list = page.getView().findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The individual page carries the seven analysis tabs, sentiment first and finance last, and the
     * market index chart below the quote, behind its bar.
     */
    @Test
    public void aShareOpensWithTheAnalysisTabs() {
        IndividualFragment page = openIndividual();
        ViewPager pager = page.getView().findViewById(R.id.viewPager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("舆情", pager.getAdapter().getPageTitle(0));
        assertEquals("财务", pager.getAdapter().getPageTitle(6));
        Fragment index = page.getChildFragmentManager().findFragmentById(R.id.stock_index_container);
        assertTrue(index instanceof StockIndexFragment);
        // the index bar under the chart opens the index pages
        View bar = index.getView().findViewById(R.id.layout_bottom_index);
        assertTrue(bar.getHeight() > 0);
        bar.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(index.getView().findViewById(R.id.vp).isShown());
        boolean hasIndexPage = false;
        for (Fragment child : index.getChildFragmentManager().getFragments()) {
            hasIndexPage |= child instanceof StockIndexPageFragment;
        }
        assertTrue(hasIndexPage);
    }

    /**
     * A tap on the total market value (total shares in ten thousands times the price) opens its currency
     * dialog with that value: the CNY row reads as the page's value.
     */
    @Test
    public void marketValueOpensItsCurrencyDialog() throws Exception {
        IndividualFragment page = openIndividual();
        TextView value = page.getView().findViewById(com.lorneza.trade.R.id.shizhi);
        assertTrue(waitFor(() -> value.getText().toString().matches("[0-9.,]+亿")));
        value.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView cny = dialog.findViewById(com.lorneza.trade.R.id.CNY).findViewById(com.lorneza.trade.R.id.cash_num);
        assertTrue(waitFor(() -> cny.length() > 0));
        assertEquals(value.getText() + "CNY", cny.getText().toString());
    }

    /**
     * The sentiment tab lists the word cloud without blank words: emotion row, three words, one more row; the emotion
     * row tells the largest share of the news' sentiment counts ("-1", "0", "1").
     */
    @Test
    public void sentimentTabShowsTheWordCloud() throws Exception {
        OpinionAnalysisFragment tab = selectTab(openIndividual(), 0, OpinionAnalysisFragment.class);
        assertTrue(waitFor(() -> rows(tab, R.id.recycle_view) == 5));
        JsonObject emotion = StubServer.data("quote_detail.json").getAsJsonObject().getAsJsonObject("emotion").getAsJsonObject("sz300001");
        int negative = emotion.get("-1").getAsInt();
        int neutral = emotion.get("0").getAsInt();
        int positive = emotion.get("1").getAsInt();
        double share = Math.max(positive, Math.max(neutral, negative)) * 100.0 / (negative + neutral + positive);
        // the emotion counts come by a request of their own, which redraws the first row
        assertTrue(waitFor(() -> TestHost.row(tab.getView().findViewById(R.id.recycle_view), 0).findViewById(R.id.pie_chart).getVisibility() == View.VISIBLE));
        View row = TestHost.row(tab.getView().findViewById(R.id.recycle_view), 0);
        assertTrue(((TextView) row.findViewById(R.id.tv_news_desc)).getText().toString().contains(String.format("%.2f%%", share)));
    }

    /**
     * The concept tab lists the stock's themes; a row's stock texts lie in the cell a tap opens, and its 更多, on
     * screen, opens the theme's stock list.
     */
    @Test
    public void conceptTabListsTheThemes() throws Exception {
        ConceptAnalysisFragment tab = selectTab(openIndividual(), 1, ConceptAnalysisFragment.class);
        assertTrue(waitFor(() -> rows(tab, R.id.recyclerView) == 2));
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        View row = list.getChildAt(0);
        assertEquals(row.findViewById(R.id.rl_stock_container1), row.findViewById(R.id.tv_quote_name1).getParent());
        View more = row.findViewById(R.id.rl_more_container);
        assertTrue(more.getHeight() > 0);
        more.performClick();
        assertEquals(QuoteListActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The news tab lists the stock's news with a footer row. */
    @Test
    public void newsTabListsTheNews() throws Exception {
        IndividualNewsFragment tab = selectTab(openIndividual(), 3, IndividualNewsFragment.class);
        assertTrue(waitFor(() -> rows(tab, R.id.recycle_view) == 4));
    }

    /** The announcement tab of a stock without announcements shows the empty state, not the loading one. */
    @Test
    public void announcementTabOfAStockWithoutAnnouncementsShowsEmpty() throws Exception {
        IndividualAnnouncementFragment tab = selectTab(openIndividual("sz", "002999", "深圳市天健科技股份有限公司长名称测试"), 4,
                IndividualAnnouncementFragment.class);
        ViewGroup content = tab.getView().findViewById(R.id.progress_content);
        String empty = RuntimeEnvironment.getApplication().getString(R.string.progress_content_empty);
        assertTrue(waitFor(() -> {
            for (int i = 0; i < content.getChildCount(); i++) {
                View child = content.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child instanceof TextView && empty.equals(((TextView) child).getText().toString())) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** The announcement tab lists the stock's announcements with a footer row. */
    @Test
    public void announcementTabListsTheAnnouncements() throws Exception {
        IndividualAnnouncementFragment tab = selectTab(openIndividual(), 4, IndividualAnnouncementFragment.class);
        assertTrue(waitFor(() -> rows(tab, R.id.recycle_view) == 3));
        assertNotNull(tab.getView());
    }
}
