/*
 * Activity hosting the watchlist news. build returns a bare Intent for callers to start. onCreate
 * sets the layout, turns off load-more so only pulls reach HomeOptionalRefreshListener, and, on
 * first creation, pushes HomeOptionalNewsFragment built with false.
 */
package com.sina.ggt.newhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.newhome.fragment.HomeOptionalNewsFragment;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Full list of the home tab's watchlist (自选) news: the fragment fills fragment_container inside optional_srl;
 * a pull posts HomeNewsNeedRefreshEvent(2) through HomeOptionalRefreshListener.
 */
public class HomeOptionalActivity extends NBBaseActivity<NBActivityPresenter> {

    /**
     * No extras are put in the Intent; the screen needs no arguments.
     */
    public static Intent build(Context context) {
        return new Intent(context, HomeOptionalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_optional);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.optional_srl);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new HomeOptionalRefreshListener(this));
        if (savedInstanceState == null) {
            // Pushed only on first creation; after recreation the restored fragment is kept.
            FragmentUtils.pushFragment(getSupportFragmentManager(), HomeOptionalNewsFragment.build(false), false);
        }
    }
}
