package com.sina.ggt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.data.AccountInfoList;
import com.sina.ggt.ktx.trade.AccountUtils;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trade account choice: lists the user's trade accounts (TradeGradleAccountAdapter); an opened
 * account can be selected, and confirming stores it as the current account and carries on with
 * the trade step given in KEY_GOTO (TradeHelper.swtichGoto), which closes this screen.
 */
public class TradeGradleActivity extends NBBaseActivity<NBActivityPresenter> {
    /** The step to take after the choice: a map with "type" and its parameters (see TradeHelper.swtichGoto). */
    public static final String KEY_GOTO = "key_goto";
    public static final String KEY_STOCK = "key_stock";

    public int hitPosition;
    public boolean isInit;
    public AccountInfoList.Account mCurrenAccount;
    public List<Integer> clickList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_gradle);
        List<AccountInfoList.Account> accounts = new ArrayList<>();
        if (TradeHelper.getInstance().getAccountList() != null) {
            accounts.addAll(TradeHelper.getInstance().getAccountList());
        }
        // The current account is selected first, else the first opened one.
        String currentMarket = TradeHelper.getInstance().getCurrentAccount().openMarket;
        hitPosition = -1;
        for (int i = 0; i < accounts.size(); i++) {
            if (AccountUtils.isHaveOpen(accounts.get(i)) && (hitPosition == -1 || TextUtils.equals(currentMarket, accounts.get(i).openMarket))) {
                hitPosition = i;
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.trade_grade_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TradeGradleAccountAdapter(this, this, R.layout.item_trade_gradle_account, accounts));
        if (hitPosition > 0) {
            recyclerView.post(new ScrollToPositionRunnable(hitPosition, this));
        }
        findViewById(R.id.tv_trade_grade_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        if (mCurrenAccount == null) {
            return;
        }
        TradeHelper.getInstance().saveCurrentAccount(mCurrenAccount);
        Map<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra(KEY_GOTO);
        if (map != null && map.get("type") != null) {
            TradeHelper.swtichGoto(map, this, (Stock) getIntent().getParcelableExtra(KEY_STOCK));
        } else {
            finish();
        }
    }

    public String getAccountStatusDescription(AccountInfoList.Account account) {
        if (AccountUtils.isNoOpen(account)) {
            return "未开户";
        } else if (AccountUtils.isUnderReview(account)) {
            return "审核中";
        } else if (AccountUtils.isHaveOpen(account)) {
            return "已开户";
        }
        return "";
    }

    /**
     * Opens the account-opening page (Hong Kong accounts have their own address), which also shows
     * the progress of an application under review.
     */
    public void showOpenAccoutOrCheckScheduleWeb(AccountInfoList.Account account) {
        String url = "FDHongKong".equals(account.openMarket) ? TradeHelper.getInstance().getHKOpenUrl() : UserHelper.getInstance().getOpenUrl();
        if (!TextUtils.isEmpty(url)) {
            startActivity(WebViewActivityUtil.buildOpenAccountIntent(this, url));
        }
    }

    /**
     * Selects an opened account (one at a time); other rows cannot be selected.
     */
    public void itemOrCheckBoxClick(AccountInfoList.Account account, int position, TradeGradleAccountAdapter adapter) {
        if (!AccountUtils.isHaveOpen(account)) {
            return;
        }
        clickList.clear();
        clickList.add(position);
        mCurrenAccount = account;
        adapter.notifyDataSetChanged();
    }
}
