package com.sina.ggt.quote.optional;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.nortevio.stock.chart.ChartFragment;
import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewOptionalStock;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.quote.detail.GGTQuotationFragment;
import com.sina.ggt.quote.detail.QotationDetailActivityTest;
import com.sina.ggt.quote.detail.individual.IndividualFragment;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.quote.setting.OptionalStockSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watchlist tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockListFragmentTest {

    private static MainActivity openWatchlistTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_OPTIONAL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.leaveGuide(main);
        return main;
    }

    /** Later tests start logged out, with no watchlist in memory (as a logout leaves it). */
    @After
    public void logout() throws Exception {
        UserHelper.getInstance().clearUserData();
        OptionalStockDataManager.clearCache();
        TestHost.restartUserHelper();
    }

    /**
     * A login (SMS) brings the user's watchlist from the user centre, each row opening its page (an A share's 五日 draws
     * its own five days; at a phone's size); a stock added then is saved there.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void loginBringsTheUsersWatchlistAndAnAddedStockIsSaved() throws Exception {
        MainActivity main = openWatchlistTab();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.buildIntent(main, 0)).setup().get();
        login.findViewById(R.id.go_to_phone_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.phone_view)).setText("13800000001");
        login.findViewById(R.id.code_btn).performClick();
        assertTrue(waitFor(() -> !login.findViewById(R.id.code_btn).isEnabled()));
        ((EditText) login.findViewById(R.id.code_view)).setText("2468");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(waitFor(login::isFinishing));

        RecyclerView rows = find(main.getSupportFragmentManager(), OptionalTabStocksFragment.class).getView().findViewById(R.id.rv_optional_stock_list);
        // user.json's three stocks for 13800000001, plus the add-stock footer
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return rows.getAdapter().getItemCount() == 4;
        }));
        assertEquals("腾讯控股", ((TextView) row(rows, 0).findViewById(R.id.tv_stock_name)).getText().toString());
        // 腾讯控股 and 平安银行 (Stock Connect) open the GGT page, 特锐德 the A-share page
        for (int i = 0; i < 2; i++) {
            assertTrue(QotationDetailActivityTest.open(openedBy(TestHost.shownRow(rows, i))) instanceof GGTQuotationFragment);
        }
        Fragment page = QotationDetailActivityTest.open(openedBy(TestHost.shownRow(rows, 2)));
        assertTrue(page instanceof IndividualFragment);
        QotationDetailActivityTest.assertFiveDayTabDrawsFiveDays(page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName()),
                QotationDetailActivityTest.quote("sz300001").get("last").getAsDouble());

        Stock stock = new Stock();
        stock.market = "hk";
        stock.symbol = "02628";
        stock.name = "中国人寿";
        stock.exchange = "HKEX";
        OptionalStockDataManager.storeOptionalStock(stock);
        // the user centre's answer, the list with the new stock's id, becomes the app's list
        assertTrue(waitFor(() -> OptionalStockDataManager.getOptionalStockDataList(OptionalStockDataManager.StockDataType.ALL).get(0).ei != null));
        List<NewOptionalStock> saved = HttpApiFactory.getNewStockApi().getOptionList(UserHelper.getInstance().getToken(), "zxg").toBlocking().first().datas;
        assertEquals(4, saved.size());
        assertEquals("02628", saved.get(0).getCode());
    }

    /** The page a tap on the row, whole on screen, starts. */
    private static Intent openedBy(View row) {
        assertTrue(tappable(row));
        row.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The title bar shows the tab's name 自选, whole on screen; its 编辑 opens the watchlist settings, its search icon the search. */
    @Test
    public void titleBarEditOpensTheSettingsAndItsIconTheSearch() {
        MainActivity main = openWatchlistTab();
        OptionalStockListFragment list = (OptionalStockListFragment) main.getTabFragment(MainActivity.TAB_OPTIONAL);
        assertTrue(list.isUserVisible());
        TextView title = list.getView().findViewById(R.id.tv_title_center);
        assertEquals("自选", title.getText().toString());
        assertTrue(tappable(title));
        TextView edit = list.getView().findViewById(R.id.tv_title_left);
        View search = list.getView().findViewById(R.id.iv_title_right);
        assertEquals("编辑", edit.getText().toString());
        assertTrue(tappable(edit) && tappable(search));
        edit.performClick();
        assertEquals(OptionalStockSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        search.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allPageListsTheStoredStocks() throws Exception {
        Stock stock = new Stock();
        stock.market = "sh";
        stock.symbol = "600000";
        stock.name = "浦发银行";
        stock.exchange = "SHA";
        OptionalStockDataManager.storeOptionalStock(stock);

        MainActivity main = openWatchlistTab();
        OptionalTabStocksFragment all = find(main.getSupportFragmentManager(), OptionalTabStocksFragment.class);
        assertNotNull(all);
        RecyclerView rows = all.getView().findViewById(R.id.rv_optional_stock_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // the stock, plus the add-stock footer
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void optionalPopWindowShowsTheStockGrid() {
        MainActivity main = openWatchlistTab();
        OptionalPopWindow pop = new OptionalPopWindow(main, 1080, 1920);
        pop.showAtLocation(main.getWindow().getDecorView(), 0, 0, 0);
        assertTrue(pop.isShowing());
        assertTrue(pop.getContentView().findViewById(R.id.optional_pup_grid) instanceof GridView);
    }

    /** An empty watchlist: 恒生指数 in the header, priced over the quote socket, and the suggestions (ZXTJ) below. */
    @Test
    public void emptyWatchlistShowsTheIndexAndTheSuggestions() throws Exception {
        MainActivity main = openWatchlistTab();
        OptionalStockListFragment list = (OptionalStockListFragment) main.getTabFragment(MainActivity.TAB_OPTIONAL);
        // 17000.00 -> 17170.00 (quotes.json); the header redraws half a second after a quote
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "17170.000".contentEquals(list.stockPrice2.getText());
        }));
        // six stocks, three a page, by sort from the highest (market.json)
        assertTrue(waitFor(() -> list.optionalBottomViewPagerAdpter.getCount() == 2));
        assertEquals("中国平安", list.optionalBottomViewPagerAdpter.stockList.get(0).get(0).getStock().name);
    }
}
