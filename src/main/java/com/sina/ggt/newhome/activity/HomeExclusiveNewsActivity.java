/*
 * Activity hosting the 独家 list. onCreate sets the layout, turns off load-more so only pulls reach
 * HomeExclusiveNewsRefreshListener, and, on first creation, pushes a HomeExclusiveNewsFragment
 * built with false and the exclusive tab alias.
 */
package com.sina.ggt.newhome.activity;

import android.os.Bundle;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.newhome.NewHomeFragmentKt;
import com.sina.ggt.newhome.fragment.HomeExclusiveNewsFragment;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Full list of the home tab's 独家 news: the fragment fills fragment_container inside exclusive_srl;
 * a pull posts HomeNewsNeedRefreshEvent(1) through HomeExclusiveNewsRefreshListener.
 */
public class HomeExclusiveNewsActivity extends NBBaseActivity<NBActivityPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_exclusive_news);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.exclusive_srl);
        // With load-more off, the refresh layout handles pull-down only.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new HomeExclusiveNewsRefreshListener(this));
        // Pushed only on first creation, because the fragment manager restores it after
        // recreation.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), HomeExclusiveNewsFragment.build(false, NewHomeFragmentKt.MESSAGE_TAB_ALIAS_EXCLUSIVE), false);
        }
    }
}
