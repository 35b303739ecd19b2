/*
 * Scans the tasks ActivityManager reports and says whether any of them has the given class as its
 * top or base activity; a missing service or list gives false.
 */
package com.nortevio.support.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether an activity of this app is in one of its tasks.
 */
public class ActivityUtils {

    @SuppressWarnings("deprecation")
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every task the platform will report.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(Integer.MAX_VALUE);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Class names are compared exactly, so a null className never matches.
            if ((task.topActivity != null && task.topActivity.getClassName().equals(className))
                    || (task.baseActivity != null && task.baseActivity.getClassName().equals(className))) {
                return true;
            }
        }
        return false;
    }
}
