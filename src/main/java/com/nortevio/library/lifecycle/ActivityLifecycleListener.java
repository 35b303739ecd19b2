package com.nortevio.library.lifecycle;

/**
 * Lifecycle listener of an activity.
 */
public interface ActivityLifecycleListener extends LifecycleListener {
}
