package com.nortevio.appframework;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Base fragment: inflates getLayoutResource() (when the subclass names one), creates its
 * presenter through createPresenter() and forwards its lifecycle to it.
 */
public class BaseFragment<T extends BasePresenter> extends Fragment {
    protected T presenter;

    /**
     * The presenter of this fragment; none unless overridden.
     */
    protected T createPresenter() {
        return null;
    }

    /**
     * The layout to inflate; 0 (none) unless overridden.
     */
    protected int getLayoutResource() {
        return 0;
    }

    /**
     * Called on back; true when the fragment consumed it.
     */
    public boolean onHandleBack() {
        return false;
    }

    /**
     * Goes back as the back key does: the activity offers it to its visible fragments first.
     */
    public void handleBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * The page's name for analytics and Weex rendering; the class name unless overridden.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * True when the page colours the status bar itself.
     */
    protected boolean isCustomStatusBar() {
        return false;
    }

    /**
     * True when the page draws under the status bar.
     */
    protected boolean isOverlay() {
        return false;
    }

    /**
     * The fragment's root view; throws while there is none (before onCreateView or after
     * onDestroyView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * Hides the soft keyboard of the focused view of this fragment's activity.
     */
    public void hideSoftKeyboard() {
        Activity activity = getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void setStatusBarColor(int color) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setStatusBarColor(color);
        } else if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResource();
        return layout != 0 ? inflater.inflate(layout, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The presenter hears of the view after the subclass's onViewCreated has set it up (and handed the presenter
     * what it needs): this runs right after onViewCreated, each time the view is created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
