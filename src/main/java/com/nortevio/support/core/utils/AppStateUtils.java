/*
 * Queries ActivityManager for process and task state. isAppForeground looks for a foreground
 * process named after the package, and isTopActivity compares the class of the first task's top
 * activity. A missing service or list gives false or null instead of an exception.
 */
package com.nortevio.support.core.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Whether this app is in front, and which activity is on top.
 */
public class AppStateUtils {

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name equals the package name counts, so another process of the
            // app being in front is not reported.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTopActivity(Context context, String className) {
        ComponentName top = topActivity(context);
        return top != null && top.getClassName().equals(className);
    }

    @SuppressWarnings("deprecation")
    static ComponentName topActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        // The most recent task comes first, so index 0 is the task in front; its topActivity may
        // still be null, which isTopActivity treats as no match.
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }
}
