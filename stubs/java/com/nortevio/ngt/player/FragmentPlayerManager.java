/* Stand-in for the Ytx player library (video renderer, not in the tree): what a controller asks of the manager that owns its player. */
package com.nortevio.ngt.player;

import android.app.Activity;

public abstract class FragmentPlayerManager {

    public abstract void startPlay();

    /** Full screen is landscape; the page reacts to the turn in onConfigurationChanged. */
    public void changeOrientation(Activity activity, int requestedOrientation) {
        activity.setRequestedOrientation(requestedOrientation);
    }
}
