/*
 * Shows a small centred loading dialog whose message can change while it is up. Instances come
 * only from the static create, which inflates the layout and binds the message view; the static
 * show variants create and display one in a single step. show and dismiss are overridden to check
 * the owning Activity first and to log exceptions instead of throwing, so a show while the
 * Activity is finishing does nothing.
 */
package com.lorneza.trade.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;

public class CommonLoadingDialog extends Dialog {

    private static final String TAG = "LoadingDialog";
    private TextView mMessageView;
    /**
     * Cast to Activity in show and dismiss, so it has to be an Activity.
     */
    private Context mContext;

    private CommonLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Returns null when nothing was shown, that is for a null context, a finishing Activity, a
     * missing window or an exception during create or show; callers need a null check before
     * dismissing.
     */
    public static CommonLoadingDialog show(Context context, String message) {
        CommonLoadingDialog commonLoadingDialog=null;
        try {
            if (context != null && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null) {
                commonLoadingDialog = create(context, message);
                commonLoadingDialog.show();
            } else {
                if (context != null) {
                    Logger.debug(TAG, "getWindow is null");
                } else {
                    Logger.debug(TAG, "context is null");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "show Exception ", e);
        }
        return commonLoadingDialog;
    }

    /**
     * @param messageId 字符串资源 id
     */
    public static CommonLoadingDialog show(Context context, int messageId) {
        // Resolves the string before the null check in the String overload runs, so context must
        // be non-null here.
        return CommonLoadingDialog.show(context, context.getString(messageId));
    }

    public static CommonLoadingDialog show(Context context) {
        return CommonLoadingDialog.show(context, context.getString(R.string.common_loading));
    }

    /**
     * Builds the dialog without showing it and centres it in its window; the back key cancels it,
     * a touch outside does not.
     */
    public static CommonLoadingDialog create(Context context, String message) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(context, R.style.Common_Alert_Dialog);
        loadingDialog.setContentView(R.layout.common_loading_dialog);
        loadingDialog.initViews(message);
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    private void initViews(String message) {
        mMessageView = (TextView) findViewById(R.id.textview_loading_dialog_message);
        // 设置提示文字
        mMessageView.setText(message);
    }

    /**
     * Overriding Dialog.show gives the instance show(String) and show(int) paths the same Activity
     * check as the static ones.
     */
    @Override
    public void show() {
        try {
            if(mContext != null && !((Activity)mContext).isFinishing() && ((Activity) mContext).getWindow()!= null){
                super.show();
            }else{
                if(mContext !=null){
                    Logger.debug(TAG,"getWindow is null");
                }else{
                    Logger.debug(TAG,"context is null");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG,"show Exception ",e);
        }
    }

    /**
     * Sets the text first so the dialog does not appear with the old message.
     */
    public CommonLoadingDialog show(String message) {
        setMessage(message);
        show();
        return this;
    }

    /**
     * @param messageId 字符串资源 id
     * @return CommonLoadingDialog
     */
    public CommonLoadingDialog show(int messageId) {
        setMessage(messageId);
        show();
        return this;
    }

    /**
     * mMessageView is bound in initViews, which create calls, so dialogs built by create can take
     * new text at any time.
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void dismiss() {
        try {
            // When the Activity has no window, nothing is dismissed and the call
            // only logs.
            if (mContext != null && ((Activity) mContext).getWindow() != null) {
                super.dismiss();
            } else {
                if (mContext != null) {
                    Logger.debug(TAG, "getWindow is null");
                } else {
                    Logger.debug(TAG, "context is null");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "dismiss Exception ", e);

        }
    }
}
