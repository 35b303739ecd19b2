/*
 * One process-wide instance, made on the first getInstance call, checks permissions against the
 * application context; later calls ignore the context they pass in.
 */
package com.sina.ggt.support.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the app holds a runtime permission.
 */
public class RxPermissions {
    private static RxPermissions instance;
    private final Context context;

    private RxPermissions(Context context) {
        // Only the application context is kept, so the singleton holds no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context);
        }
        return instance;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
