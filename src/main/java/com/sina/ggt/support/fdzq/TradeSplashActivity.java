package com.sina.ggt.support.fdzq;

import android.os.Bundle;
import android.widget.ImageView;

import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Shown once, the first time the trade tab is opened (TradeHelper.goToTradeUi): a row of
 * introduction pages, one per click; after the last one ImageClickListener opens tab 3.
 */
public class TradeSplashActivity extends NBBaseActivity<NBActivityPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_splash);
        Iterator<Integer> pages = Arrays.asList(R.drawable.trade_splash_1, R.drawable.trade_splash_2).iterator();
        ImageView image = (ImageView) findViewById(R.id.iv_trade_splash);
        image.setImageResource(pages.next());
        image.setOnClickListener(new ImageClickListener(this, pages, image));
    }
}
