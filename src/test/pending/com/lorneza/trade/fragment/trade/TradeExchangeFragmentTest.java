package com.lorneza.trade.fragment.trade;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorneza.trade.account.TradeAccountManager;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.me.UserHelper;

import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.fdzq.NBTradeNavigator;
import com.sina.ggt.support.fdzq.TradeHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeExchangeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/trade/ib/exchangeInfo", r -> "{\"status\":0,\"info\":\"\",\"data\":{\"base_ccy\":\"HKD\",\"is_summer_time\":1,"
                + "\"cash\":[{\"currency\":\"HKD\",\"name\":\"HKD cash\",\"value\":1000},{\"currency\":\"USD\",\"name\":\"USD cash\",\"value\":100}],"
                + "\"sections\":[{\"currency\":\"HKD\",\"name\":\"HKD cash\",\"options\":[{\"ccy\":\"USD\",\"ccy_name\":\"USD cash\"}]}]}}");
        StubServer.route("/trade/ib/exchangeRate", r -> "USD".equals(r.param("to_ccy", ""))
                ? "{\"status\":0,\"info\":\"\",\"data\":{\"rate\":\"7.8\"}}" : "{\"status\":1,\"info\":\"no rate\"}");
        StubServer.route("/trade/ib/exchangeRecord", r -> "{\"status\":0,\"info\":\"\",\"data\":{\"list\":[{\"created_time\":\"2026-12-01 10:00:00\","
                + "\"direction\":\"HKD-USD\",\"from_amount\":780,\"to_amount\":100,\"rate\":\"7.8\"}]}}");
        StubServer.start();
    }

    private static String waitForText(DynamicActivity activity, int id) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        TextView view = (TextView) activity.findViewById(id);
        while ((view == null || view.length() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            view = (TextView) activity.findViewById(id);
        }
        return view == null ? null : view.getText().toString();
    }

    /**
     * As the trade menu opens it: the page loads the account's currencies, picks the first
     * section and its first target, and quotes that pair's rate.
     */
    @Test
    public void showsFirstPairAndItsRate() throws Exception {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        TradeManager.getInstance().init(RuntimeEnvironment.getApplication(), null, new NBTradeNavigator(), TradeHelper.getInstance());
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("com.sina.ggt", DynamicActivity.class.getName())
                .putExtra(DynamicActivity.EXTRA_CLASS, TradeExchangeFragment.class.getName());
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();

        assertEquals("HKD cash", waitForText(activity, R.id.text_exchange_from));
        assertEquals("USD cash", waitForText(activity, R.id.text_exchange_to));
        String rate = waitForText(activity, R.id.text_exchange_rate);
        assertEquals(activity.getString(R.string.exchange_rate, "HKD cash", "7.8USD cash"), rate);
    }

    /** The record menu of a logged-in account opens its past exchanges. */
    @Test
    public void recordMenuListsThePastExchanges() throws Exception {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        TradeManager.getInstance().init(RuntimeEnvironment.getApplication(), null, new NBTradeNavigator(), TradeHelper.getInstance());
        TradeAccountManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHelper.getInstance().setFdToken("fd-test");
        TradeAccountManager.getInstance().setUser(new Gson().fromJson("{\"uid\":\"10086\",\"trade_account\":\"8800123\"}", TradeUser.class));
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("com.sina.ggt", DynamicActivity.class.getName())
                .putExtra(DynamicActivity.EXTRA_CLASS, TradeExchangeFragment.class.getName());
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();

        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ExchangeRecordFragment);
        ListView list = (ListView) activity.findViewById(R.id.list_exchange_record);
        long end = System.currentTimeMillis() + 10000;
        while (list.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, list.getCount());
    }
}
