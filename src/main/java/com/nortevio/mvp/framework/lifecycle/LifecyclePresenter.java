package com.nortevio.mvp.framework.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A presenter that owns a piece of a screen: bind() inflates its view into a container, and the
 * host's lifecycle reaches it through ActivityLifecycleDelegate / FragmentLifecycleDelegate.
 * While isBindCallLifecycle() is true, start/resume/pause/stop arrive only once it is bound.
 */
public abstract class LifecyclePresenter {
    private Context context;
    private View view;
    private boolean binded;

    /**
     * Inflates the view into container and reports onViewCreated, then onBinded.
     */
    public void bind(ViewGroup container, Bundle savedInstanceState) {
        if (binded) {
            return;
        }
        context = container.getContext();
        view = onCreateView(LayoutInflater.from(context), container, savedInstanceState);
        if (view != null && view.getParent() == null) {
            container.addView(view);
        }
        binded = true;
        onViewCreated(view, savedInstanceState);
        onBinded(view, savedInstanceState);
    }

    /**
     * Removes the view from its container and reports onUnBinded.
     */
    public void unbind() {
        if (!binded) {
            return;
        }
        binded = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        onUnBinded();
        view = null;
    }

    public boolean isBinded() {
        return binded;
    }

    /**
     * Whether lifecycle events wait for binding; true unless overridden.
     */
    public boolean isBindCallLifecycle() {
        return true;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void onViewCreated(View view, Bundle savedInstanceState) {
    }

    protected void onBinded(View view, Bundle savedInstanceState) {
    }

    protected void onUnBinded() {
    }

    public void onUserVisible(boolean isVisible) {
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onViewCreated(Bundle savedInstanceState) {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onSavedInstanceState(Bundle outState) {
    }

    protected void onDestroyView() {
    }

    protected void onDestroy() {
        unbind();
    }
}
