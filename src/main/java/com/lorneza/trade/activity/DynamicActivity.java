/*
 * Hosts fragment screens in the activity's content view: onCreate puts in the first screen named
 * by the intent, and replaceFragment swaps in later ones on the back stack. Up and back go first
 * to the current screen if it is a BaseFragment, then to the back stack, and only then leave the
 * activity. It also serves CustomFragmentActivityDelegate, giving the fragments a fragment
 * manager, an action bar and keyboard hiding.
 */
package com.lorneza.trade.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import mobi.brisatia.mobile.actionbar.CustomActionBar;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.base.CustomFragmentActivityDelegate;
import mobi.brisatia.mobile.base.CustomFragmentManager;

/**
 * Hosts one trade screen: the fragment class named by the extra "class", given the Bundle in the
 * extra "args". replaceFragment swaps another screen into the running activity.
 */
public class DynamicActivity extends AppCompatActivity implements CustomFragmentActivityDelegate {
    public static final String EXTRA_CLASS = "class";
    public static final String EXTRA_ARGS = "args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore, the fragment manager has already re-added the screens, so adding one
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String className = getIntent().getStringExtra(EXTRA_CLASS);
        // Without a class name there is nothing to show, so the activity closes.
        if (className == null) {
            finish();
            return;
        }
        Fragment fragment = Fragment.instantiate(this, className, getIntent().getBundleExtra(EXTRA_ARGS));
        // The first screen is not put on the back stack, so pressing back from it leaves the
        // activity.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Shows the given screen in place of the current one; back returns to the one before.
     */
    public void replaceFragment(Class<?> fragmentClass, String tag, Bundle args) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public CustomFragmentManager getCustomFragmentManager() {
        // A new manager is made on each call, always on the same content container.
        return new CustomFragmentManager(this, getSupportFragmentManager(), android.R.id.content);
    }

    @Override
    public CustomActionBar getCustomActionBar() {
        return CustomActionBar.of(this);
    }

    @Override
    public void hideSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private BaseFragment currentScreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Null when the shown fragment is not a BaseFragment or when no fragment is shown.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        BaseFragment screen = currentScreen();
        // Falls back when the screen does not handle up; if the custom manager's popBackStack then
        // returns false, the activity finishes. Up is always reported as handled.
        if (screen == null || !screen.onSupportNavigateUp()) {
            if (!getCustomFragmentManager().popBackStack()) {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        BaseFragment screen = currentScreen();
        if (screen != null && screen.onBackPressed()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
