/*
 * Drives a TradeMktView header through a Host listener inside a Robolectric activity, feeds it a
 * Portfolio parsed from JSON, and reads the rendered TextViews back. Host supplies the eye state
 * and a currency rate of 1, and records each risk-level callback as "level:status", so the test
 * can count how often the risk notice is raised. The test initialises the skin manager, sets the
 * listener and inflates the layout before the first updateHeaderViews call, then masks the values
 * with closeEyes.
 */
package com.lorneza.trade.view;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorneza.trade.R;
import com.sina.ggt.httpprovider.data.Portfolio;
import com.sina.ggt.skin.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeMktViewTest {

    /** The trade tab's side of the header: eyes open, rates of 1, records the risk callbacks. */
    private static class Host implements TradeMktView.TradeMktInteractionListener {
        /**
         * Starts true, so values show at first; saveEyesStatus flips it and getEyesStatus reports
         * it.
         */
        boolean eyes = true;
        /**
         * Set through saveDialogAutoDisplayStatus and read through checkRiskDialogAutoDisplayed,
         * so the flag survives between the two header updates.
         */
        boolean riskShown;
        final List<String> risks = new ArrayList<>();

        public void onAssetClicked() { }
        public void onDebtClicked() { }
        public void onCashInEntrance(String amount) { }
        public void onExchangeClicked() { }
        public void onUpgradeBtnClicked() { }
        public void onUpgradeTipsClicked() { }
        public void onFrozenTipsClicked() { }
        public void onCFDClicked(double futureLong, double futureShort, double stockLong, double stockShort) { }
        public void onRiskLevelClicked(int level, String status) { risks.add(level + ":" + status); }
        public void saveEyesStatus() { eyes = !eyes; }
        public boolean getEyesStatus() { return eyes; }
        public void updateAllAssetStatus() { }
        public void saveDialogAutoDisplayStatus(boolean status) { riskShown = status; }
        public boolean checkRiskDialogAutoDisplayed() { return riskShown; }
        /**
         * Returns 1 for every index, so converted amounts equal the raw portfolio figures.
         */
        public double getCurrencyRate(int index) { return 1; }
    }

    /**
     * As TradeFragment drives it for a Saxo account: the total is cash plus unrealised profit, the
     * label names the base currency, a margin use past the warning line raises the risk notice
     * once, and closing the eyes masks the values.
     */
    @Test
    public void saxoHeaderShowsTotalRaisesRiskOnceAndMasks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The skin manager gets the activity before the view is constructed.
        SkinManager.getInstance().init(activity);
        TradeMktView view = new TradeMktView(activity);
        Host host = new Host();
        view.setListener(host);
        view.inflateLayout();
        // Worked numbers: total_avail_cash 1000 plus unrealized_margin_pl -50 gives the 950.00
        // total, and margin_pct 90 lies between first_threshold 80 and second_threshold 100.
        Portfolio portfolio = new Gson().fromJson("{\"base_ccy\":\"HKD\",\"total_avail_cash\":\"1000\","
                + "\"unrealized_margin_pl\":\"-50\",\"total_avail_margin\":\"300\",\"margin_pct\":\"90\","
                + "\"first_threshold\":\"80\",\"second_threshold\":\"100\",\"products\":[]}", Portfolio.class);

        // The same portfolio is applied twice, yet the risk callback is expected only once below.
        view.updateHeaderViews(portfolio, false);
        view.updateHeaderViews(portfolio, false);

        assertEquals(activity.getString(R.string.trade_total_asset_label, activity.getString(R.string.trade_fund_ccy_hsd)),
                ((TextView) view.findViewById(R.id.text_trade_total_asset_label)).getText().toString());
        assertEquals("950.00", ((TextView) view.findViewById(R.id.text_trade_total_asset)).getText().toString());
        assertEquals("90.00%", ((TextView) view.findViewById(R.id.text6)).getText().toString());
        assertEquals(1, host.risks.size());
        // A margin use of 90% is reported as level 2 with the danger status string.
        assertEquals("2:" + activity.getString(R.string.risk_value_danger), host.risks.get(0));

        // After closeEyes, text2 shows the invisible-value string in place of the amount.
        view.closeEyes();
        assertEquals(activity.getString(R.string.trade_value_invisiable),
                ((TextView) view.findViewById(R.id.text2)).getText().toString());
    }
}
