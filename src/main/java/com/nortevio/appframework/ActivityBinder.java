package com.nortevio.appframework;

import android.app.Activity;

/**
 * Implemented by the application to know the activity in front: BaseActivity binds itself on
 * resume and unbinds on pause.
 */
public interface ActivityBinder {
    void bindCurrentActivity(Activity activity);

    void unBindCurrentActivity(Activity activity);

    Activity getCurrentActivity();
}
