/*
 * Hosts QuantificatFragment under a title bar and shows the week's yield, which reaches this page
 * only through QuantificateWeekEvent on the main thread. The activity is registered from onCreate
 * to onDestroy, so an event posted while the page is paused still updates the text.
 */
package com.sina.ggt.quote.select.quantificat;

import android.os.Bundle;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 量化选股 page: QuantificatFragment under a title bar that shows the week's yield the fragment
 * posts (QuantificateWeekEvent).
 */
public class QuantificatActivity extends NBBaseActivity {

    private TextView weekProfit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantificat);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.select_stock_quantificat);
        titleBar.setLeftIconAction(v -> finish());
        weekProfit = (TextView) findViewById(R.id.tv_week_profit);
        // Registered only after weekProfit is assigned, since the handler writes to that view.
        EventBus.getDefault().register(this);
        // Only on a fresh start; after recreation the manager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new QuantificatFragment())
                    .commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuantificateWeekEvent(QuantificateWeekEvent event) {
        // The text and the colour both come from the same weekProfit; the colour check receives it
        // cast to float.
        weekProfit.setText(getString(R.string.quantificat_week_profit, QuotationFormatter.formatWithSign(event.weekProfit, true, 2)));
        weekProfit.setTextColor(QuotationFormatter.colorOfValue(this, (float) event.weekProfit));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
