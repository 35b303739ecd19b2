package com.sina.ggt.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sina.ggt.R;

/**
 * Puts a fragment in place of what a container shows, optionally on the back stack.
 */
public class FragmentUtils {

    /**
     * Replaces the page in the activity's fragment container (the one BaseActivity.pushFragment uses), tagged with
     * the fragment's class name.
     */
    public static void pushFragment(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack) {
        pushFragment(fragmentManager, R.id.fragment_container, fragment, fragment.getClass().getSimpleName(),
                addToBackStack, false);
    }

    public static void pushFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag,
                                    boolean addToBackStack, boolean allowStateLoss) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
