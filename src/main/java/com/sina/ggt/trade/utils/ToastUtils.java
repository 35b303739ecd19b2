/*
 * Shows a centered short toast built from layout_big_toast, with a message and an icon. The
 * failure, success and tips helpers differ only in the icon resource they pass to showToast.
 */
package com.sina.ggt.trade.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.ggt.trade.R;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void showFailure(Context context, String msg) {
        showToast(context, R.mipmap.ic_toast_failure, msg);
    }

    public static void showSuccess(Context context, String msg) {
        showToast(context, R.mipmap.ic_toast_success, msg);
    }

    public static void showTips(Context context, String msg) {
        showToast(context, R.mipmap.ic_toast_tips, msg);
    }

    /**
     * Each call inflates a new view and creates a new Toast, so nothing is reused between calls;
     * the layout must contain text_toast_msg and image_toast_icon, or findViewById returns null
     * here.
     */
    public static void showToast(Context context, int iconResId, String msg) {
        View toastView = LayoutInflater.from(context)
                .inflate(R.layout.layout_big_toast, null);
        TextView text_msg = toastView.findViewById(R.id.text_toast_msg);
        text_msg.setText(msg);
        ImageView image_ico = toastView.findViewById(R.id.image_toast_icon);
        image_ico.setImageResource(iconResId);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
}
