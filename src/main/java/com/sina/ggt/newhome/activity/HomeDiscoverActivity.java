/*
 * Activity hosting the 发现 list. onCreate sets the layout, turns off load-more so only pulls reach
 * HomeDiscoverRefreshListener, and, on first creation, pushes a HomeDiscoverNewsFragment built
 * with false and the discover tab alias.
 */
package com.sina.ggt.newhome.activity;

import android.os.Bundle;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.newhome.NewHomeFragmentKt;
import com.sina.ggt.newhome.fragment.HomeDiscoverNewsFragment;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Full list of the home tab's 发现 news: the fragment fills fragment_container inside discover_srl;
 * a pull posts HomeNewsNeedRefreshEvent(5) through HomeDiscoverRefreshListener.
 */
public class HomeDiscoverActivity extends NBBaseActivity<NBActivityPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_discover);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.discover_srl);
        // Load-more is disabled here; paging, if any, is left to the fragment.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new HomeDiscoverRefreshListener(this));
        // A restored activity already has its fragment back, so it is pushed only once.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), HomeDiscoverNewsFragment.build(false, NewHomeFragmentKt.MESSAGE_TAB_ALIAS_DISCOVER), false);
        }
    }
}
