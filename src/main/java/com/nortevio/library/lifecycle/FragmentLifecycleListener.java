package com.nortevio.library.lifecycle;

import android.os.Bundle;

/**
 * Lifecycle listener of a fragment: the activity events plus the fragment's own.
 */
public interface FragmentLifecycleListener extends LifecycleListener {
    void onAttach();

    void onDetach();

    void onViewCreated(Bundle savedInstanceState);

    void onDestroyView();

    void onActivityCreated(Bundle savedInstanceState);
}
