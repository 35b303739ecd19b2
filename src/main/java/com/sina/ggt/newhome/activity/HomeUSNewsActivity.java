/*
 * Activity hosting the 美股 list. onCreate sets the layout, turns off load-more so only pulls reach
 * HomeUSNewsRefreshListener, and, on first creation, pushes a HomeUSHKNewsFragment.
 */
package com.sina.ggt.newhome.activity;

import android.os.Bundle;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.newhome.fragment.HomeUSHKNewsFragment;
import com.sina.ggt.utils.FragmentUtils;

/**
 * Full list of the home tab's 美股 news: the fragment fills fragment_container inside us_srl;
 * a pull posts HomeNewsNeedRefreshEvent(3) through HomeUSNewsRefreshListener.
 */
public class HomeUSNewsActivity extends NBBaseActivity<NBActivityPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_us_news);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.us_srl);
        refreshLayout.setEnableLoadmore(false);
        // The listener is built with this activity.
        refreshLayout.setOnRefreshListener(new HomeUSNewsRefreshListener(this));
        if (savedInstanceState == null) {
            // The same fragment class serves the 港股 screen; "usstock" picks this market, and it is
            // pushed only without saved state.
            FragmentUtils.pushFragment(getSupportFragmentManager(), HomeUSHKNewsFragment.build(false, "usstock"), false);
        }
    }
}
