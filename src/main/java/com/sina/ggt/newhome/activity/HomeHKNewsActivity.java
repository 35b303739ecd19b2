/*
 * Activity hosting the 港股 list. onCreate sets the layout, turns off load-more so only pulls reach
 * HomeHKNewsRefreshListener, and, on first creation, pushes a HomeUSHKNewsFragment.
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
 * Full list of the home tab's 港股 news: the fragment fills fragment_container inside hk_srl;
 * a pull posts HomeNewsNeedRefreshEvent(4) through HomeHKNewsRefreshListener.
 */
public class HomeHKNewsActivity extends NBBaseActivity<NBActivityPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_hk_news);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.hk_srl);
        refreshLayout.setEnableLoadmore(false);
        // The listener is built with this activity.
        refreshLayout.setOnRefreshListener(new HomeHKNewsRefreshListener(this));
        if (savedInstanceState == null) {
            // The same fragment class serves the 美股 screen; the "hkstock" argument picks this
            // market, and it is pushed only when there is no saved state.
            FragmentUtils.pushFragment(getSupportFragmentManager(), HomeUSHKNewsFragment.build(false, "hkstock"), false);
        }
    }
}
