package com.sina.ggt.trade.fragment;

import android.app.Activity;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the FD trade screens: a mobile-core screen that also keeps its hosting activity in
 * mActivity while attached; a screen with EventBus subscriber methods gets its events while started.
 */
public abstract class BaseFragment extends mobi.brisatia.mobile.base.BaseFragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                EventBus.getDefault().register(this);
                return;
            }
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Loads the screen's data afresh (without saved state); screens with data override it. */
    protected void initData() {
    }

    /** Reloads what the screen shows, as the title bar's refresh asks; screens with data override it. */
    protected void onToolBarRefresh() {
    }
}
