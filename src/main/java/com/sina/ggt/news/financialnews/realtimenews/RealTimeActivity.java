/*
 * Opens the real-time news list as a screen of its own, using activity_fhs_quote_list_detail as
 * the host layout.
 */
package com.sina.ggt.news.financialnews.realtimenews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.utils.FragmentUtils;

/**
 * The full real-time news list: hosts RealTimeFragment without its length limit.
 */
public class RealTimeActivity extends NBBaseActivity<NBActivityPresenter> {

    public static Intent buildIntent(Context context) {
        return new Intent(context, RealTimeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fhs_quote_list_detail);
        // Pushed only on first creation, because after recreation the fragment manager restores
        // the fragment already in place.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), RealTimeFragment.build(false), false);
        }
    }
}
