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
        Bundle bundle = new Bundle();
        bundle.putString("maxMarginRatio", "0");
        BaseActivity activity = open(bundle);

        assertTrue(((TextView) activity.findViewById(R.id.text_trade_share_name)).getText().toString().contains("网易-S"));
        TextView cash = activity.findViewById(R.id.tex_trade_avaliable_money);
        long end = System.currentTimeMillis() + 10000;
        while (cash.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(cash.getText().toString().contains("52,000"));
    }

    /** Paying in cash for a share that could be financed: the tier's amount plus the charge, no financing discount or interest. */
    @Test
    public void cashSubscriptionNeedsTheTierAmountAndTheCharge() {
        Bundle bundle = new Bundle();
        bundle.putString("maxMarginRatio", "90");
        bundle.putString("mInterestRate", "5");
        bundle.putString("mInterestDay", "7");
        bundle.putString("charge", "100");
        bundle.putString("loan_charge", "50");
        BaseActivity activity = open(bundle);

        activity.findViewById(R.id.text_trade_style_cash).performClick();
        activity.findViewById(R.id.layout_trade_num_pick).performClick();
        // the picker's first tier: 100 shares
        activity.findViewById(com.sina.ggt.R.id.btnSubmit).performClick();
        String needed = ((TextView) activity.findViewById(R.id.text_take_out_hk_dollar_value)).getText().toString();
        assertTrue(needed, needed.contains("12,523.97"));
    }

    /** The screen for 网易-S with one tier, 100 shares for 12,423.97, and the given further arguments. */
    private static BaseActivity open(Bundle bundle) {
        IpoInfo.QtyListBean tier = new IpoInfo.QtyListBean();
        tier.setQty("100");
        tier.setAmount("12423.97");
        ArrayList<IpoInfo.QtyListBean> tiers = new ArrayList<>();
        tiers.add(tier);
        bundle.putString("mIPOName", "网易-S");
        bundle.putString("mIPOExchangeCode", "HKEX");
        bundle.putString("mIPOProductCode", "09999");
        bundle.putParcelableArrayList("mIpoQtyListInfo", tiers);
        // the route (/trade/ipo/trade in CommonActivity) does not resolve under Robolectric: the screen is added as it adds it
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        IPOTradeFragment fragment = new IPOTradeFragment();
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
