/*
 * Builds a large modal alert on an Activity from one fixed layout. It tries to show the dialog
 * while it is being constructed, then binds the title, message, list, content container, two
 * buttons and close icon. Callers chain setters that fill these views and switch their visibility,
 * including the shared button area and the title divider, so a later call can undo what an earlier
 * one hid. Showing and dismissing first check the Activity and its window, and exceptions are
 * logged rather than thrown. Button and list callbacks run before any dismissal.
 */
package com.sina.ggt.trade.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.ggt.trade.R;

public class CommonBigAlertDialog {

    private ImageView hideIv;
    private TextView titleTv;
    private TextView messageTv;
    private Button leftBtn;
    private Button rightBtn;
    private ListView listView;
    private AlertDialog dialog;
    private Context context;
    private LinearLayout contentView;
    private AlertDialog.Builder builder;

    /**
     * The dialog is shown before any content is set. The context is cast to Activity, so any other
     * context makes the cast throw; the exception is only logged and the dialog stays hidden.
     * isDestroyed, used in the log branch, needs API 17, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private CommonBigAlertDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.Common_Alert_Dialog);
        dialog = builder.create();
        try {
            if (context != null && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null) {
                dialog.show();
            } else if (context != null) {
                Log.d(TAG, "isFinishing=" + ((Activity) context).isFinishing() + ",isDestroyed=" + ((Activity) context).isDestroyed());
            } else {
                Log.d(TAG, "context=" + context);
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ", e);
        }
        // Runs whether or not the show succeeded, so every setter below has its views bound.
        initViews();
    }

    /**
     * The only way to get an instance; it is already showing when the context is a live Activity
     * with a window.
     */
    public static CommonBigAlertDialog creatDialog(Context context) {
        return new CommonBigAlertDialog(context);
    }

    /**
     * Replaces the dialog's content with the common layout and caches its views; every setter uses
     * these fields without a null check, so the layout must contain each id.
     */
    private void initViews() {
        dialog.setContentView(R.layout.common_big_alert_dialog);

        hideIv = (ImageView) dialog.findViewById(R.id.dialog_common_hide);
        titleTv = (TextView) dialog.findViewById(R.id.dialog_common_title);
        messageTv = (TextView) dialog.findViewById(R.id.dialog_common_message);
        // Lets the message text scroll when it is taller than its view.
        messageTv.setMovementMethod(new ScrollingMovementMethod());
        leftBtn = (Button) dialog.findViewById(R.id.dialog_common_left);
        rightBtn = (Button) dialog.findViewById(R.id.dialog_common_right);
        listView = (ListView) dialog.findViewById(R.id.dialog_common_list);
        contentView = (LinearLayout) dialog.findViewById(R.id.dialog_common_content);

        // The close icon dismisses through the guarded dismiss below rather than the raw dialog.
        hideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBigAlertDialog.this.dismiss();
            }
        });

    }

    private static final String TAG = "CommonAlertDialog";

    /**
     * Leaves the dialog open when the Activity has no window. Exceptions are
     * logged rather than thrown.
     */
    public CommonBigAlertDialog dismiss() {
        try {
            // Unlike show, a finishing Activity does not block dismissal here; only a missing
            // window or null context does.
            if (context != null && ((Activity) context).getWindow() != null) {
                dialog.dismiss();
            } else if (context != null) {
                Log.d(TAG, "getWindow is null");
            } else {
                Log.d(TAG, "context is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss Exception ", e);
        }

        return this;
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    /**
     * Returns the first view added through setContentView, or null when none has been added, since
     * getChildAt returns null past the last child.
     */
    public View getContentView() {
        return contentView.getChildAt(0);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public CommonBigAlertDialog self() {
        return this;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Inflating against the container resolves the layout's params for it, and attaching is left
     * to addView. Each call appends another child instead of replacing, so getContentView keeps
     * returning the first one.
     */
    public CommonBigAlertDialog setContentView(int layoutId) {
        View childView = LayoutInflater.from(context).inflate(layoutId, contentView, false);
        contentView.addView(childView);
        return this;
    }

    /**
     * A null view is ignored; otherwise it is appended after any existing children.
     */
    public CommonBigAlertDialog setContentView(View view) {
        if (view != null) {
            contentView.addView(view);
        }
        return this;
    }

    public void setLeftButtonEnable(boolean enable) {
        leftBtn.setEnabled(enable);
    }

    /**
     * Shows the shared button area and keeps the layout's own label when text is null or empty. A
     * click calls the listener, if any, and then dismisses only when isAutoClose is true.
     */
    public CommonBigAlertDialog setLeftButtonInfo(String text, int color, OnButtonClickListener onButtonClickListener, boolean isAutoClose) {
        leftBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            leftBtn.setText(text);
        }
        leftBtn.setTextColor(color);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onButtonClickListener) {
                    onButtonClickListener.onClick(v);
                }
                if (isAutoClose) {
                    CommonBigAlertDialog.this.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Always auto-closes. The int taken from the selector resource is overwritten by the next
     * line, which applies the full ColorStateList so the label color follows the button's states.
     */
    public CommonBigAlertDialog setLeftButtonInfo(String text, OnButtonClickListener onButtonClickListener) {
        setLeftButtonInfo(text
                , context.getResources().getColor(R.color.common_dialog_btn_text_selector)
                , onButtonClickListener, true);
        leftBtn.setTextColor(context.getResources().getColorStateList(R.color.common_dialog_btn_text_selector));
        return this;
    }

    /**
     * Puts the dialog in list mode by hiding the title divider and the button area. A later
     * setTitle with text, or any button setter, shows them again, so call order matters. Every
     * item click runs the callback, if given, and then dismisses.
     */
    public CommonBigAlertDialog setListViewInfo(BaseAdapter adapter, final OnDialogItemClickListener onDialogItemClickListener) {
        listView.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_title_line).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.GONE);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != onDialogItemClickListener) {
                    onDialogItemClickListener.onItemClick(parent, view, position, id);
                }
                CommonBigAlertDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * -1 means no icon; all the setMessage and setTitle overloads use it.
     */
    public CommonBigAlertDialog setMessage(int textId) {
        return setMessage(context.getString(textId), -1);
    }

    public CommonBigAlertDialog setMessage(int textId, int resid) {
        return setMessage(context.getString(textId), resid);
    }

    /**
     * Null or empty text hides the message and ignores resId. Otherwise the drawable is bounded to
     * its intrinsic size, which setCompoundDrawables needs, and is placed above the text.
     */
    public CommonBigAlertDialog setMessage(CharSequence text, int resId) {
        if (!TextUtils.isEmpty(text)) {
            messageTv.setText(text);
            messageTv.setVisibility(View.VISIBLE);
            if (resId != -1) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                messageTv.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            messageTv.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonBigAlertDialog setMessage(String text) {
        return setMessage(text, -1);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    /**
     * Color last passed to setRightButtonInfo, restored by setRightButtonEnable when the button is
     * enabled again; it is 0 until setRightButtonInfo runs.
     */
    private int mTextColor;

    /**
     * Example: setRightButtonInfo("OK", blue, l) then setRightButtonEnable(null, false) greys the
     * label with the enable color and keeps "OK"; setRightButtonEnable(null, true) brings back
     * blue from mTextColor.
     */
    public void setRightButtonEnable(String text, boolean enableClickable) {
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        }
        rightBtn.setEnabled(enableClickable);
        if (enableClickable) {
            rightBtn.setTextColor(mTextColor);
        } else {
            rightBtn.setTextColor(context.getResources().getColor(R.color.common_btn_text_enable));
        }
    }

    /**
     * Stores the color first so setRightButtonEnable can restore it later. If the button is
     * already disabled, the grey color is applied now instead. Clicks always dismiss after the
     * listener.
     */
    public CommonBigAlertDialog setRightButtonInfo(String text, int color, OnButtonClickListener onButtonClickListener) {
        mTextColor = color;
        rightBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        }
        if (rightBtn.isEnabled()) {
            rightBtn.setTextColor(color);
        } else {
            rightBtn.setTextColor(context.getResources().getColor(R.color.common_btn_text_enable));
        }
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onButtonClickListener) {
                    onButtonClickListener.onClick(v);
                }
                CommonBigAlertDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * Matches the three-argument form, except that dismissal after the listener happens only when
     * isAutoClose is true.
     */
    public CommonBigAlertDialog setRightButtonInfo(String text, int color, OnButtonClickListener onButtonClickListener, boolean isAutoClose) {
        mTextColor = color;
        rightBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        }
        if (rightBtn.isEnabled()) {
            rightBtn.setTextColor(color);
        } else {
            rightBtn.setTextColor(context.getResources().getColor(R.color.common_btn_text_enable));
        }
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onButtonClickListener) {
                    onButtonClickListener.onClick(v);
                }
                if (isAutoClose) {
                    CommonBigAlertDialog.this.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Uses the link color and the form that always dismisses.
     */
    public CommonBigAlertDialog setRightButtonInfo(String text, OnButtonClickListener onButtonClickListener) {
        return setRightButtonInfo(text
                , context.getResources().getColor(R.color.common_text_link), onButtonClickListener);
    }

    /**
     * Example: "Title" and "more" give "Title more"; the title style covers 0 to 5 and the link
     * style covers 5 to 10, so the joining space takes the link style. Unlike setTitle, this
     * leaves the title divider unchanged.
     */
    public CommonBigAlertDialog setSpecialStyleTitle(String originText, String appendText) {
        SpannableString sp = new SpannableString(originText + " " + appendText);//组成
        sp.setSpan(new TextAppearanceSpan(context, R.style.Common_TextView_Title), 0, originText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//原标题样式
        sp.setSpan(new TextAppearanceSpan(context, R.style.Common_TextView_WithLink), originText.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//附加标题样式
        titleTv.setText(sp, TextView.BufferType.SPANNABLE);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonBigAlertDialog setTitle(int textId) {
        return setTitle(context.getString(textId), -1);
    }

    public CommonBigAlertDialog setTitle(int textId, int resId) {
        return setTitle(context.getString(textId), resId);
    }

    public CommonBigAlertDialog setTitle(String text) {
        return setTitle(text, -1);
    }

    /**
     * Null or empty text hides the title but leaves the divider as it was. Non-empty text shows
     * both, with the optional icon to the left of the text and bounded to its intrinsic size.
     */
    public CommonBigAlertDialog setTitle(String text, int resId) {
        if (!TextUtils.isEmpty(text)) {
            titleTv.setText(text);
            titleTv.setVisibility(View.VISIBLE);
            if (resId != -1) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                titleTv.setCompoundDrawables(drawable, null, null, null);
            }
            dialog.findViewById(R.id.dialog_common_title_line).setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Uses the same Activity checks as the constructor. After showing, the focus flags are cleared
     * so views in the dialog can take focus and input-method input, and the soft keyboard is
     * requested visible.
     */
    public CommonBigAlertDialog show() {
        try {
            if (context != null && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null) {
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else if (context != null) {
                Log.d(TAG, "getWindow is null");
            } else {
                Log.d(TAG, "context is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "show Exception ", e);
        }
        return this;
    }

    /**
     * GONE removes the icon from layout, so it takes no space.
     */
    public void showCloseButton(boolean show) {
        hideIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called for a list row click, before the dialog dismisses itself.
     */
    public static interface OnDialogItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Called on a button click, before any auto-close.
     */
    public static interface OnButtonClickListener {
        void onClick(View view);
    }

}
