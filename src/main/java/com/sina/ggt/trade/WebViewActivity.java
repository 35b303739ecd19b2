package com.sina.ggt.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sina.ggt.trade.fragment.WebFragment;

/**
 * Web page of the FD trade module: shows WebFragment with the intent's "url" and "title".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_main);
        if (savedInstanceState == null) {
            Fragment fragment = new WebFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment).commit();
        }
    }
}
