/*
 * buildIntent stores the stock under KEY_STOCK, and onCreate reads it back to build the fragment.
 */
package com.sina.ggt.quote.detail.warning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorneza.data.Stock;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Price warnings of one stock: hosts the WarningFragment for the stock the caller hands in.
 */
public class WarningActivity extends NBBaseActivity<NBActivityPresenter> {

    private static final String KEY_STOCK = "stock";

    public static Intent buildIntent(Context context, Stock stock) {
        Intent intent = new Intent(context, WarningActivity.class);
        intent.putExtra(KEY_STOCK, stock);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        Stock stock = getIntent().getParcelableExtra(KEY_STOCK);
        // Without a stock the screen closes at once. The return stops the fragment from being
        // built with null.
        if (stock == null) {
            finish();
            return;
        }
        // Only on first creation; after a recreation the fragment manager has already restored the
        // fragment.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), WarningFragment.buildFragment(stock), false);
        }
    }
}
