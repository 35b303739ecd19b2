package mobi.brisatia.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.actionbar.CustomActionBar;
import mobi.brisatia.mobile.service.session.SessionService;

/**
 * A screen of the mobile core: it sits in its activity's fragment container and swaps itself for
 * other screens (replaceFragment, popBackStack), sets the title and menu of the action bar
 * (onMenuActionCreated / onMenuActionSelected), and answers the up and back buttons
 * (onSupportNavigateUp, onBackPressed; the hosting activity asks the current screen first).
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence title;

    /** A Runnable for postRunnable that is written as an anonymous class. */
    public abstract static class StaticInnerRunnable implements Runnable {
    }

    /** The screen the up button leads to, or null to go back to the screen before. */
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /** True: opening this screen drops the screens below it. */
    public boolean isCleanStack() {
        return false;
    }

    /** True: opening this screen while it stands in the back stack returns to it. */
    public boolean isSingleton() {
        return false;
    }

    protected void findViews(View view) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getTitle() != null) {
            getCustomActionBar().setTitle(getTitle());
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** True while the screen is attached to a live activity. */
    public boolean isEnable() {
        return getActivity() != null && isAdded() && !isDetached() && !getActivity().isFinishing();
    }

    public boolean isResume() {
        return isResumed();
    }

    public FragmentActivity getActionBarActivity() {
        return getActivity();
    }

    /** The action bar of the hosting activity. */
    public CustomActionBar getCustomActionBar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivityDelegate) {
            return ((BaseActivityDelegate) activity).getCustomActionBar();
        }
        return CustomActionBar.of(activity);
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        getCustomActionBar().setTitle(title);
    }

    /** The title this screen shows in the action bar (again each time it comes to the front). */
    public CharSequence getTitle() {
        return title;
    }

    /** The view with id in this screen's layout, or null. */
    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    /** The manager of the container this screen sits in. */
    public CustomFragmentManager getCustomFragmentManager() {
        if (getParentFragment() == null && getActivity() instanceof CustomFragmentActivityDelegate) {
            return ((CustomFragmentActivityDelegate) getActivity()).getCustomFragmentManager();
        }
        return new CustomFragmentManager(getActivity(), getFragmentManager(), getId());
    }

    /** Shows the screen fragmentClass (given args) in place of this one; back returns here. */
    public void replaceFragment(Class<?> fragmentClass, String tag, Bundle args) {
        getCustomFragmentManager().replace(fragmentClass, tag, args);
    }

    public void replaceFragment(Class<?> fragmentClass, Bundle args) {
        replaceFragment(fragmentClass, fragmentClass.getSimpleName(), args);
    }

    /** Shows fragmentClass in place of the screen this one is a part of (this one when it stands alone). */
    public void replaceParentFragment(Class<?> fragmentClass, String tag, Bundle args) {
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment()).replaceFragment(fragmentClass, tag, args);
        } else {
            replaceFragment(fragmentClass, tag, args);
        }
    }

    /** Goes back to the screen before; closes the activity when there is none. */
    public void popBackStack() {
        if (!getCustomFragmentManager().popBackStack() && getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Runs r on the main thread after the current work; dropped when the screen is destroyed. */
    public void postRunnable(Runnable r) {
        handler.post(r);
    }

    public void hideSoftInput(View view) {
        if (view == null || getContext() == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showToast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** The user's session store of the application. */
    public SessionService getSession() {
        Context app = getActivity().getApplicationContext();
        return app instanceof CoreApplication ? ((CoreApplication) app).getSession() : new SessionService(app);
    }

    /** Adds this screen's entries to the action bar menu; true to show the menu. */
    public boolean onMenuActionCreated(ActionMenu menu) {
        return false;
    }

    /** Handles a tapped menu entry; true when handled. */
    public boolean onMenuActionSelected(ActionMenuItem item) {
        return false;
    }

    /** The up button: opens getNavigtionUpToFragment() when set; false lets the activity go back. */
    public boolean onSupportNavigateUp() {
        FragmentInfo info = getNavigtionUpToFragment();
        if (info == null) {
            return false;
        }
        replaceFragment(info.getFragmentClass(), info.getTag(), info.getArgs());
        return true;
    }

    /** The back button; true when this screen handled it, false lets the activity go back. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        onMenuActionCreated(new ActionMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuActionSelected(new ActionMenuItem(item)) || super.onOptionsItemSelected(item);
    }
}
