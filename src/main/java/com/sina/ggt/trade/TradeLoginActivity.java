package com.sina.ggt.trade;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.callback.AuthTradeCallBack;
import com.sina.ggt.trade.fragment.FDTradeMergeFragment;

/**
 * /trade/login: the FD trade home with its trade login asked at once; once logged in it closes,
 * back to the screen that asked for the login.
 */
@Route(path = "/trade/login")
public class TradeLoginActivity extends MainActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportFragmentManager().executePendingTransactions();
        FDTradeMergeFragment home = (FDTradeMergeFragment) getSupportFragmentManager().findFragmentById(R.id.container_view);
        home.showTradeLoginDialog(AccountVerify.getInstance(this).getTradeAccount(), false, new AuthTradeCallBack() {
            @Override
            public void succeed() {
                finish();
            }
        });
    }
}
