/*
 * Opens with an empty intent; onCreate sets the layout and pushes the AllWarningFragment on first
 * creation only.
 */
package com.sina.ggt.quote.detail.warning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.utils.FragmentUtils;

/**
 * All price warnings the user has set: hosts the AllWarningFragment.
 */
public class AllWarningActivity extends NBBaseActivity<NBActivityPresenter> {

    public static Intent buildIntent(Context context) {
        return new Intent(context, AllWarningActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_warning);
        // After a recreation the restored fragment is kept; pushing again would add a second one.
        if (savedInstanceState == null) {
            FragmentUtils.pushFragment(getSupportFragmentManager(), AllWarningFragment.buildFragment(), false);
        }
    }
}
