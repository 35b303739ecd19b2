package com.nortevio.appframework;

/**
 * A BaseFragment that tells when the user starts and stops seeing it (onUserVisible /
 * onUserInvisible, also forwarded to the presenter): it counts as seen while it is resumed, not
 * hidden, its user-visible hint is set and its parent fragment, if any, is seen too. Work such as
 * loading can so wait until the page is really shown.
 */
public class LazyFragment<T extends BasePresenter> extends BaseFragment<T> {
    private boolean userVisible;

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    private boolean computeUserVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        return !(getParentFragment() instanceof LazyFragment) || ((LazyFragment) getParentFragment()).isUserVisible();
    }

    /**
     * Re-checks whether the fragment is seen and reports a change to it and to its child pages.
     */
    protected void dispatchUserVisible() {
        boolean visible = computeUserVisible();
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        if (visible) {
            onUserVisible();
            if (presenter != null) {
                presenter.onUserVisible();
            }
        } else {
            onUserInvisible();
            if (presenter != null) {
                presenter.onUserInvisible();
            }
        }
        if (isAdded()) {
            for (android.support.v4.app.Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof LazyFragment) {
                    ((LazyFragment) child).dispatchUserVisible();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchUserVisible();
    }
}
