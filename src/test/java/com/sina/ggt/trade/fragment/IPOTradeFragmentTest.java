package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.IpoInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** /trade/ipo/trade with the arguments the IPO list hands over: the share, its tiers and the account's HKD cash (FdTradeRoutes). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class IPOTradeFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void showsTheShareAndTheCashToSubscribeWith() throws Exception {
        IpoInfo.QtyListBean tier = new IpoInfo.QtyListBean();
        tier.setQty("100");
        tier.setAmount("12423.97");
        ArrayList<IpoInfo.QtyListBean> tiers = new ArrayList<>();
        tiers.add(tier);
        Bundle bundle = new Bundle();
        bundle.putString("mIPOName", "网易-S");
        bundle.putString("mIPOExchangeCode", "HKEX");
        bundle.putString("mIPOProductCode", "09999");
        bundle.putString("maxMarginRatio", "0");
        bundle.putParcelableArrayList("mIpoQtyListInfo", tiers);
        // the route (/trade/ipo/trade in CommonActivity) does not resolve under Robolectric: the screen is added as it adds it
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        IPOTradeFragment fragment = new IPOTradeFragment();
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(((TextView) activity.findViewById(R.id.text_trade_share_name)).getText().toString().contains("网易-S"));
        TextView cash = activity.findViewById(R.id.tex_trade_avaliable_money);
        long end = System.currentTimeMillis() + 10000;
        while (cash.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(cash.getText().toString().contains("52,000"));
    }
}
