/*
 * Wraps an AlertDialog built on one shared layout with a title, a scrollable message, a content
 * area, a list and up to two buttons, which the setters show or hide. Creating an instance through
 * creatDialog already shows the dialog when the context is a live Activity, then looks up the
 * layout's views. Most setters fill those views in and return this for chaining. Showing and
 * dismissing cast the context to Activity, skip the call and log why when the window is missing,
 * and log any exception instead of throwing. Button and list clicks run the caller's listener
 * first, then close the dialog (the left button only when isAutoClose is set).
 */
package com.sina.ggt.trade.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;

public class CommonAlertDialog {
    public interface OnButtonClickListener {
        void onClick(View view);
    }

    private static final String TAG = "CommonAlertDialog";

    /**
     * Expected to be an Activity: the constructor, show and dismiss cast it, and with any other
     * context those casts throw an exception that is caught and logged.
     */
    private Context context = null;
    private AlertDialog.Builder builder = null;
    private AlertDialog dialog = null;
    private TextView titleTv = null;
    private TextView messageTv = null;
    private Button leftBtn = null;
    private Button rightBtn = null;
    private ListView listView = null;
    private LinearLayout contentView = null;

    /**
     * TargetApi covers isDestroyed, which needs API 17. The dialog is shown before initViews, so
     * its layout is set after the AlertDialog has been created. When the context is null or
     * finishing, the dialog is not shown, but the views are still looked up.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private CommonAlertDialog(Context context) {
        this.context = context;
        // builder is used only here, to create the dialog with the Common_Alert_Dialog style.
        builder = new AlertDialog.Builder(context, R.style.Common_Alert_Dialog);
        dialog = builder.create();
        try {
            if(context!=null && !((Activity) context).isFinishing() && ((Activity) context).getWindow()!=null){
                dialog.show();
            }else {
                if(context!=null) {
                    Log.d(TAG,"isFinishing="+((Activity) context).isFinishing()+",isDestroyed="+((Activity) context).isDestroyed());
                }else {
                    Log.d(TAG,"context="+context);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ", e);
        }
        initViews();
    }

    /**
     * Returns a dialog that is already on screen if the context is a live Activity; callers then
     * fill it in through the setters.
     */
    public static CommonAlertDialog creatDialog(Context cxt) {
        return new CommonAlertDialog(cxt);
    }

    /**
     * Binds the fields to views of common_alert_dialog; every setter below works on these lookups,
     * so each id must exist in that layout.
     */
    private void initViews() {
        dialog.setContentView(R.layout.common_alert_dialog);

        titleTv = (TextView) dialog.findViewById(R.id.dialog_common_title);

        messageTv = (TextView) dialog.findViewById(R.id.dialog_common_message);
        // Lets a long message scroll inside its own TextView.
        messageTv.setMovementMethod(new ScrollingMovementMethod());

        leftBtn = (Button) dialog.findViewById(R.id.dialog_common_left);
        rightBtn = (Button) dialog.findViewById(R.id.dialog_common_right);

        listView = (ListView) dialog.findViewById(R.id.dialog_common_list);
        contentView = (LinearLayout) dialog.findViewById(R.id.dialog_common_content);
    }

    public CommonAlertDialog dismiss() {
        try {
            // Dismisses also while the activity is finishing; any exception from dismissing is
            // logged instead of thrown.
            if(context!=null && ((Activity) context).getWindow()!=null){
                dialog.dismiss();
            }else {
                if(context!=null) {
                    Log.d(TAG,"getWindow is null");
                }else {
                    Log.d(TAG,"context is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss Exception ", e);
        }
        return this;
    }

    /**
     * Gives callers access to views inside a layout added through setContentView.
     */
    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public CommonAlertDialog self() {
        return this;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Inflates with contentView as parent but unattached, so the new view gets that parent's
     * layout params, then adds it. Each call appends another view rather than replacing the
     * previous one.
     */
    public CommonAlertDialog setContentView(int layoutResID) {
        View view = LayoutInflater.from(context).inflate(layoutResID,
                contentView, false);
        contentView.addView(view);
        return this;
    }

    public CommonAlertDialog setLeftButtonInfo(String label,
                                               final OnButtonClickListener onButtonClickListener) {
        // Closes the dialog after the click by default.
        return setLeftButtonInfo(label, onButtonClickListener, true);
    }

    /**
     * A null or empty label keeps the button's text from the layout. Showing the shared button
     * area here undoes a hide done earlier by setListViewInfo.
     */
    public CommonAlertDialog setLeftButtonInfo(String label,
                                               final OnButtonClickListener onButtonClickListener,
                                               final boolean isAutoClose) {
        leftBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(label)) {
            leftBtn.setText(label);
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trace engine's enter and exit calls bracket the whole handler, including the
                // dismiss.
                NBSEventTraceEngine.onClickEventEnter(v,this);
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v);
                }
                if (isAutoClose) {
                    dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * Hides the button area, so calling a button setter afterwards shows it again. An item click
     * always dismisses the dialog after the caller's listener runs.
     */
    public CommonAlertDialog setListViewInfo(BaseAdapter adapter,
                                             final OnDialogItemClickListener onDialogItemClickListener) {
        listView.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.GONE);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                NBSEventTraceEngine.onItemClickEnter(view,position,this);
                if (onDialogItemClickListener != null) {
                    onDialogItemClickListener.onItemClick(parent, view,
                            position, id);
                }
                dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        return this;
    }

    /**
     * A null or empty message hides the TextView instead of leaving blank space.
     */
    public CommonAlertDialog setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonAlertDialog setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Unlike the left button, this one always dismisses after its listener runs, with no option to
     * stay open.
     */
    public CommonAlertDialog setRightButtonInfo(String label,
                                                final OnButtonClickListener onButtonClickListener) {
        rightBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(label)) {
            rightBtn.setText(label);
        }
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);

        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v,this);
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v);
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return this;
    }

    public CommonAlertDialog setTitle(int titleId) {
        return setTitle(context.getString(titleId));
    }

    /**
     * A null or empty title hides the title view.
     */
    public CommonAlertDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Uses the same live-Activity check as the constructor; the window flags and soft-input mode
     * are changed only after show has been called in that branch.
     */
    public CommonAlertDialog show() {
        try {
            if(context!=null && !((Activity) context).isFinishing() && ((Activity) context).getWindow()!=null){
                dialog.show();
                //让对话框中的 EditText 可以获得焦点并弹出软键盘
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }else {
                if(context!=null) {
                    Log.d(TAG,"getWindow is null");
                }else {
                    Log.d(TAG,"context is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ", e);
        }
        return this;
    }

    /**
     * Receives the same four arguments as AdapterView.OnItemClickListener: parent, clicked view,
     * position and row id.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);
    }
}
