/*
 * Routes trade-account calls from the ARouter service interface to the AccountVerify instance,
 * which is fetched from the stored context's application context on every call. init must run
 * first, because each other method dereferences mContext. tradeLogin and saveTradeToken both end
 * in loginTrade with the given token.
 */
package com.sina.ggt.trade.manager;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.arouter.ITradeService;
import com.sina.ggt.trade.account.AccountVerify;

@Route(path = "/trade/service",
        name = "交易账号服务"
)
public class ITradeServiceImpl implements ITradeService {
    /**
     * Null until init stores the context, so any call before that throws a NullPointerException.
     */
    private Context mContext;


    @Override
    public boolean isTradeLogin() {
        return AccountVerify.getInstance(mContext.getApplicationContext()).isTradeLogin();
    }

    @Override
    public void tradeLogin(String token) {
        AccountVerify.getInstance(mContext.getApplicationContext()).loginTrade(token);
    }

    @Override
    public void tradeLogout() {
        AccountVerify.getInstance(mContext.getApplicationContext()).logoutTrade();
    }

    @Override
    public String getTradeAccount() {
        return AccountVerify.getInstance(mContext.getApplicationContext()).getTradeAccount();
    }

    @Override
    public String getTradeToken() {
        return AccountVerify.getInstance(mContext.getApplicationContext()).getTradeToken();
    }

    @Override
    public void saveTradeToken(String token) {
        AccountVerify.getInstance(mContext.getApplicationContext()).loginTrade(token);
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
