/*
 * Shows short toasts centred on the screen. showToast uses the platform's plain text toast. The
 * other methods inflate a custom layout, set its message text and set either an icon or the text
 * background from a resource id, then show the layout as a view toast. When the boolean is true
 * the image is resolved through SkinManager; otherwise the resource id is used directly. The
 * success, failure and tips helpers pass fixed icons with that flag set.
 */
package com.lorneza.trade.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.sina.ggt.skin.SkinManager;

public class ToastUtils2 {

    public static void showToast(Context mContext, String msg) {
        // A null context, or a null or empty message, shows nothing.
        if (mContext == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        // Centres the toast with no offset, as every method in this class does.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示成功提示
     */
    public static void showSuccessToast(Context context, String msg) {
        showBigToastWithIcon(context, R.mipmap.ic_toast_success, msg, true);
    }

    /**
     * 显示失败提示
     */
    public static void showFailureToast(Context context, String msg) {
        showBigToastWithIcon(context, R.mipmap.ic_toast_failure, msg, true);
    }

    /**
     * 显示Tips提示
     */
    public static void showTipsToast(Context context, String msg) {
        showBigToastWithIcon(context, R.mipmap.ic_toast_tips, msg, true);
    }

    public static void showBigToast(Context context, int resId, String msg) {
        // Passes false, so resId is set directly as an image resource and does not go through
        // SkinManager.
        showBigToastWithIcon(context, resId, msg, false);
    }

    public static void showBigToastWithIcon(Context context, int resId, String msg, Boolean isDrawable) {
        try {
            // The context must be an Activity: any other context fails this cast, the exception is
            // logged below and no toast appears. A finishing Activity is also skipped.
            if (!((Activity) context).isFinishing()) {
                View toastView = LayoutInflater.from(context).inflate(R.layout.layout_big_toast, null);
                TextView text = toastView.findViewById(R.id.text_toast_msg);
                text.setText(msg);
                ImageView icon = toastView.findViewById(R.id.image_toast_icon);
                if (isDrawable) {
                    // Resolves the icon through SkinManager's getMipmap instead of loading the raw
                    // resource id.
                    icon.setImageDrawable(SkinManager.getInstance().getMipmap(resId));
                } else {
                    icon.setImageResource(resId);
                }
                // A Toast created with new has no view of its own, so setView must run before
                // show.
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastView);
                toast.show();
            }
        } catch (Exception e) {
            // Any failure while inflating or showing is only logged; callers get no signal.
            Logger.error("ToastUtils ", "" + e.getMessage(), e);
        }
    }

    public static void showMsgToast(Context context, int resId, String msg, Boolean isDrawable) {
        try {
            // Same Activity requirement and failure handling as showBigToastWithIcon, but here
            // resId styles the message background instead of an icon.
            if (!((Activity) context).isFinishing()) {
                View toastView = LayoutInflater.from(context).inflate(R.layout.layout_msg_toast, null);
                TextView text = toastView.findViewById(R.id.text_toast_msg);
                if (isDrawable) {
                    text.setBackground(SkinManager.getInstance().getDrawable(resId));
                } else {
                    text.setBackgroundResource(resId);
                }
                text.setText(msg);
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastView);
                toast.show();
            }
        } catch (Exception e) {
            Logger.error("ToastUtils ", "" + e.getMessage(), e);
        }
    }

}
