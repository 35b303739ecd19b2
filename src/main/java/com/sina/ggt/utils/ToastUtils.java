/*
 * Shows short, centred toasts through one Toast that is built lazily from the application context
 * and kept in a static field, so each call replaces the text of that same toast instead of
 * creating a new one.
 */
package com.sina.ggt.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.sina.ggt.NBApplication;

public class ToastUtils {

    private static Toast toast = null;

    private static Toast getSingleToast() {
        if (toast == null) {
            toast = Toast.makeText(NBApplication.from(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static void show(String msg) {
        Toast toast = getSingleToast();
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
