/*
 * Runs one add transaction. The tag names both the fragment and its back-stack entry, so popping
 * the back stack by that name undoes this add.
 */
package com.nortevio.appframework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Adds a fragment to a container, tagged, optionally on the back stack.
 */
public class FragmentUtils {

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag,
                                   boolean addToBackStack, boolean allowStateLoss) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        if (allowStateLoss) {
            // Unlike commit, this does not throw once the activity's state is saved, but the
            // change may then be lost when the activity is restored.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
