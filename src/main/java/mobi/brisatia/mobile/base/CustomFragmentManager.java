package mobi.brisatia.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Swaps screens (fragments) in one container with a back stack. A screen that is a singleton and
 * already stands in the stack is returned to instead of opened again; a screen that cleans the stack
 * drops everything below it.
 */
public class CustomFragmentManager {
    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;

    public CustomFragmentManager(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /** Shows the screen fragmentClass (given args) in place of the current one; back returns to it. */
    public void replace(Class<?> fragmentClass, String tag, Bundle args) {
        if (tag == null) {
            tag = fragmentClass.getSimpleName();
        }
        Fragment fragment = Fragment.instantiate(context, fragmentClass.getName(), args);
        if (fragment instanceof BaseFragment) {
            BaseFragment screen = (BaseFragment) fragment;
            if (screen.isSingleton() && fragmentManager.findFragmentByTag(tag) != null) {
                fragmentManager.popBackStack(tag, 0);
                return;
            }
            if (screen.isCleanStack() && fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Returns to the screen before; false when there is none. */
    public boolean popBackStack() {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        fragmentManager.popBackStack();
        return true;
    }
}
