/*
 * Activity hosting the 7x24 list. build returns a bare Intent for callers to start. onCreate sets
 * the layout, turns off load-more so only pulls reach HomeRealTimeNewsRefreshListener, and, on
 * first creation, pushes RealTimeFragment built with false.
 */
package com.sina.ggt.newhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.news.financialnews.realtimenews.RealTimeFragment;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Full list of the home tab's 7x24 real-time news: the fragment fills fragment_container inside real_time_srl;
 * a pull posts HomeNewsNeedRefreshEvent(6) through HomeRealTimeNewsRefreshListener.
 */
public class HomeRealTimeNewsActivity extends NBBaseActivity<NBActivityPresenter> {

    /**
     * The Intent carries no extras, so the screen takes no arguments.
     */
    public static Intent build(Context context) {
        return new Intent(context, HomeRealTimeNewsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_real_time_news);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.real_time_srl);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new HomeRealTimeNewsRefreshListener(this));
        if (savedInstanceState == null) {
            // Unlike its siblings, this reuses RealTimeFragment from the news package; it is
            // pushed only when there is no saved state.
            FragmentUtils.pushFragment(getSupportFragmentManager(), RealTimeFragment.build(false), false);
        }
    }
}
