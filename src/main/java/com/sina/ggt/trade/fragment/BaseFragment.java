package com.sina.ggt.trade.fragment;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the FD trade screens: a mobile-core screen that also keeps its hosting activity in
 * mActivity while attached.
 */
public abstract class BaseFragment extends mobi.brisatia.mobile.base.BaseFragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }
}
