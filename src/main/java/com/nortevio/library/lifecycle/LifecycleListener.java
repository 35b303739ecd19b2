package com.nortevio.library.lifecycle;

import android.os.Bundle;

/**
 * Receives the lifecycle events of the activity it is bound to through LifecycleManager.
 */
public interface LifecycleListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
