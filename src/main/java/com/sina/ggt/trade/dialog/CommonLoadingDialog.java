/*
 * Provides a loading dialog with a message and a progress bar, tied to an Activity. It is built by
 * create and usually obtained from the static show methods. create installs the layout, binds the
 * message view, centres the window, and lets Back cancel it while a touch outside does not. The
 * instance show and dismiss overrides guard Dialog's own methods with the same checks on the
 * Activity.
 */
package com.sina.ggt.trade.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.ggt.trade.R;

/**
 * Loading dialog whose show is skipped, and only logged, while its Activity is finishing or
 * windowless; dismiss is skipped only while it is windowless.
 */
public class CommonLoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";

    private TextView mMessageView;
    private ProgressBar mProgressView;

    private Context mContext;

    /**
     * context 必须是 Activity
     * @param context
     * @param themeResId
     */
    private CommonLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * setContentView must run before initViews, because findViewById searches the content it
     * installs.
     */
    public static CommonLoadingDialog create(Context context, String message) {
        CommonLoadingDialog dialog = new CommonLoadingDialog(context, R.style.Common_Alert_Dialog);
        dialog.setContentView(R.layout.common_loading_dialog);
        dialog.initViews(message);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initViews(String message) {
        mMessageView = (TextView) findViewById(R.id.textview_loading_dialog_message);
        mMessageView.setText(message);
        mProgressView = (ProgressBar) findViewById(R.id.progressbar_loading_dialog_progress);
    }

    public static CommonLoadingDialog show(Context context) {
        return show(context, context.getString(R.string.common_loading));
    }

    public static CommonLoadingDialog show(Context context, int resId) {
        return show(context, context.getString(resId));
    }

    /**
     * Returns null when the context is null, when the Activity is finishing or has no window, or
     * when creating or showing throws (for example, a non-Activity context failing the cast).
     * Callers must check the result for null.
     */
    public static CommonLoadingDialog show(Context context, String message) {
        CommonLoadingDialog dialog = null;
        try {
            if (context != null && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null) {
                dialog = create(context, message);
                dialog.show();
            } else if (context != null) {
                Log.d(TAG, "getWindow is null");
            } else {
                Log.d(TAG, "context is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ", e);
        }
        return dialog;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void dismiss() {
        // Dismissed also while the Activity is finishing, so its window does not leak; a window
        // error is caught below.
        try {
            if (mContext != null && ((Activity) mContext).getWindow() != null) {
                super.dismiss();
            } else if (mContext != null) {
                Log.d(TAG, "getWindow is null");
            } else {
                Log.d(TAG, "context is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss Exception ", e);
        }

    }

    /**
     * Does nothing if the message view was not found in the layout; it works before or after
     * showing.
     */
    public CommonLoadingDialog setMessage(int messageId) {
        if (mMessageView != null) {
            mMessageView.setText(messageId);
        }
        return this;
    }

    public CommonLoadingDialog setMessage(String message) {
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
        return this;
    }

    /**
     * Updates the text, then goes through the guarded show, so for a finishing Activity the text
     * changes but the dialog stays hidden.
     */
    public CommonLoadingDialog show(int messageId) {
        setMessage(messageId);
        show();
        return this;
    }

    public CommonLoadingDialog show(String message) {
        setMessage(message);
        show();
        return this;
    }

    /**
     * Applies the static show's checks to an existing instance, such as one shown again after
     * dismiss.
     */
    @Override
    public void show() {
        try {
            if (mContext != null && !((Activity) mContext).isFinishing() && ((Activity) mContext).getWindow() != null) {
                super.show();
            } else if (mContext != null) {
                Log.d(TAG, "getWindow is null");
            } else {
                Log.d(TAG, "context is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ", e);
        }
    }
}
