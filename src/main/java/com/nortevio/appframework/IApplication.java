package com.nortevio.appframework;

import android.app.Activity;

/**
 * An application that knows its foreground activity (the one last resumed), so that code holding only
 * a Context can open screens on top of it.
 */
public interface IApplication {
    Activity getCurrentActivity();
}
