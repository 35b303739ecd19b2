/*
 * The presenter type T is unconstrained here. presenter is set once super.onCreate returns, so a
 * subclass's own onCreate code can use it only after that call.
 */
package com.nortevio.appframework;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Base activity: creates its presenter through createPresenter(), tells an ActivityBinder
 * application which activity is in front, and lets the visible fragments handle back first.
 */
public abstract class BaseActivity<T> extends AppCompatActivity {
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so createPresenter runs with the activity already created.
        presenter = createPresenter();
    }

    /**
     * The presenter of this activity; none unless overridden.
     */
    protected T createPresenter() {
        return null;
    }

    public T getPresenter() {
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only an application that implements ActivityBinder is told. Each bind on resume is
        // matched by an unbind on pause.
        if (getApplication() instanceof ActivityBinder) {
            ((ActivityBinder) getApplication()).bindCurrentActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getApplication() instanceof ActivityBinder) {
            ((ActivityBinder) getApplication()).unBindCurrentActivity(this);
        }
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor exists from API 21; below that the call is skipped.
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only fragments of this activity's own manager are asked, in that manager's list order.
        // The first visible BaseFragment that returns true ends the loop, and the activity does
        // not go back.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment && fragment.isVisible() && ((BaseFragment) fragment).onHandleBack()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
