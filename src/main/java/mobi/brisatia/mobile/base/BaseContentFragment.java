package mobi.brisatia.mobile.base;

import android.os.Bundle;

/**
 * A screen filling the content area of its activity; it can hand that area to another screen.
 */
public abstract class BaseContentFragment extends BaseFragment {

    /** Shows fragmentClass (given args) in the content area in place of this screen. */
    public void setContentFragment(Class<?> fragmentClass, String tag, Bundle args) {
        replaceFragment(fragmentClass, tag, args);
    }
}
