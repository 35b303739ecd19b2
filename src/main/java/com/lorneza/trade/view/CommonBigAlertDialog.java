/*
 * Wraps a platform AlertDialog in a large custom layout and offers chained setters for the title,
 * message, buttons, list and custom content. The constructor builds the dialog and shows it at
 * once when the Activity can host it. It then inflates the layout and caches its views in public
 * fields, so every setter edits a dialog that already exists. Button and list handlers pass clicks
 * to the caller's listeners and then, depending on the setter, close the dialog through dismiss(),
 * which uses the same Activity checks as show(). The static showCommonDialog helpers run the whole
 * sequence in one call.
 */
package com.lorneza.trade.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.sina.ggt.skin.SkinManager;

/**
 * The context is cast to Activity in the constructor, show and dismiss, so callers need to pass an
 * Activity; with any other Context the cast throws inside the try blocks and is only logged.
 */
public class CommonBigAlertDialog {

    private static final String TAG = "CommonAlertDialog";

    private Context context;
    /**
     * Created in the constructor; every view lookup and visibility change below goes through this
     * dialog's window.
     */
    public AlertDialog dialog;
    private AlertDialog.Builder builder;
    public LinearLayout contentView;
    public TextView titleTv;
    public ImageView titleIv;
    public TextView messageTv;
    public Button leftBtn;
    public Button rightBtn;
    public ImageView hideIv;
    public ListView listView;
    /**
     * Enabled text colour of the right button, saved by the setRightButtonInfo overloads so
     * setRightButtonEnable(true) can restore it; it holds 0, a fully transparent colour, until one
     * of them runs.
     */
    public int mTextColor;

    public Window getWindow() {
        if (dialog != null) {
            return dialog.getWindow();
        }
        return null;
    }

    /**
     * Shows the dialog before initViews because AlertDialog installs its own content when first
     * shown, and that would replace a layout set earlier. If the Activity is finishing, has no
     * window or the cast fails, the dialog is created but not shown, and initViews still runs so
     * the setters have views to work on. The JELLY_BEAN_MR1 annotation covers the isDestroyed call
     * in the logging branch, which exists only from that API level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CommonBigAlertDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.Common_Alert_Dialog);
        dialog = builder.create();
        try {
            if (context != null && !((Activity)context).isFinishing() && ((Activity) context).getWindow() != null) {
                dialog.show();
                // let the dialog window take focus and bring up the soft keyboard
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                if (context != null) {
                    Logger.debug(TAG,"isFinishing=" + ((Activity) context).isFinishing() + ",isDestroyed=" + ((Activity) context).isDestroyed());
                } else {
                    Logger.debug(TAG,"context=" + context);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG,"show Exception ", e);
        }
        initViews();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Same as the constructor, so the returned dialog is already showing whenever the Activity
     * allowed it.
     */
    public static CommonBigAlertDialog creatDialog(Context context) {
        return new CommonBigAlertDialog(context);
    }



    /**
     * Replaces the dialog content with the big layout and caches its views; calling it again
     * inflates a fresh layout and repoints every field, dropping text and listeners set before.
     * ScrollingMovementMethod lets a long message be scrolled inside messageTv.
     */
    public void initViews() {
        dialog.setContentView(R.layout.common_big_alert_dialog);
        hideIv = (ImageView) dialog.findViewById(R.id.dialog_common_hide);
        titleTv = (TextView) dialog.findViewById(R.id.dialog_common_title);
        titleIv = (ImageView) dialog.findViewById(R.id.dialog_common_image_title);
        messageTv = (TextView) dialog.findViewById(R.id.dialog_common_message);
        messageTv.setMovementMethod(new ScrollingMovementMethod());
        leftBtn = (Button) dialog.findViewById(R.id.dialog_common_left);
        rightBtn = (Button) dialog.findViewById(R.id.dialog_common_right);
        listView = (ListView) dialog.findViewById(R.id.dialog_common_list);
        contentView = (LinearLayout) dialog.findViewById(R.id.dialog_common_content);
        // The close icon goes through dismiss() so it gets the same Activity check as the buttons.
        hideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public CommonBigAlertDialog self() {
        return this;
    }


    /**
     * Repeats the constructor's guarded show for dialogs that were not shown at construction or
     * were dismissed since; the focus flags are cleared each time so an input field placed in the
     * content can bring up the keyboard.
     */
    public CommonBigAlertDialog show() {
        try {
            if (context != null && !((Activity) context).isFinishing() && ((Activity) context).getWindow() != null) {
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                if (context != null) {
                    Logger.debug(TAG,"getWindow is null");
                } else {
                    Logger.debug(TAG,"context is null");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG,"show Exception ", e);
        }
        return self();
    }

    /**
     * Called by the close icon, by every auto-closing button and by every list item click.
     */
    public CommonBigAlertDialog dismiss() {
        try {
            // Dismissal still runs while the Activity is finishing. When the Activity has no
            // window, nothing is dismissed and the call only logs.
            if (context != null && ((Activity) context).getWindow() != null) {
                dialog.dismiss();
            } else {
                if (context != null) {
                    Logger.debug(TAG,"getWindow is null");
                } else {
                    Logger.debug(TAG,"context is null");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG,"dismiss Exception ", e);
        }
        return self();
    }

    public Dialog getDialog() {
        return dialog;
    }


    public CommonBigAlertDialog setTitle(int titleId) {
        return setTitle(context.getString(titleId), -1);
    }

    public CommonBigAlertDialog setTitle(String title) {
        return setTitle(title, -1);
    }

    public CommonBigAlertDialog setTitle(int titleId, int iconId) {
        return setTitle(context.getString(titleId), iconId);
    }

    /**
     * An empty or null title hides the title view instead of leaving blank space. iconId -1 means
     * no icon; any other id is drawn left of the text at its intrinsic size, because
     * setCompoundDrawables draws nothing without bounds. Passing -1 leaves any icon set by an
     * earlier call in place.
     */
    public CommonBigAlertDialog setTitle(String title, int iconId) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
            if (iconId != -1) {
                Drawable drawable = context.getResources().getDrawable(iconId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                titleTv.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            titleTv.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Shows titleIv in addition to whatever titleTv holds; only a NotFoundException thrown by
     * setImageResource hides it again.
     */
    public CommonBigAlertDialog setImageTitle(int titleId) {
        try {
            titleIv.setImageResource(titleId);
            titleIv.setVisibility(View.VISIBLE);
        } catch (Resources.NotFoundException e) {
            titleIv.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Styles the two parts separately: for "Buy" and "100" the text is "Buy 100", span 0–3 gets
     * Common_TextView_Title and span 3–7, which covers the space and "100", gets
     * Common_TextView_Title_Link. The title is made visible even when both strings are empty.
     */
    public CommonBigAlertDialog setSpecialStyleTitle(String value1, String value2) {
        SpannableString spannableString = new SpannableString(value1 + " " + value2);
        TextAppearanceSpan colorSpan = new TextAppearanceSpan(context, R.style.Common_TextView_Title);
        spannableString.setSpan(colorSpan, 0, value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan colorSpan2 = new TextAppearanceSpan(context, R.style.Common_TextView_Title_Link);
        spannableString.setSpan(colorSpan2, value1.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableString, TextView.BufferType.SPANNABLE);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonBigAlertDialog setMessage(int messageId) {
        return setMessage(context.getString(messageId), -1);
    }

    /**
     * A String argument resolves to the CharSequence overload, not the Spanned one, because String
     * does not implement Spanned.
     */
    public CommonBigAlertDialog setMessage(String message) {
        return setMessage(message, -1);
    }

    public CommonBigAlertDialog setMessage(int messageId, int iconId) {
        return setMessage(context.getString(messageId), iconId);
    }

    /**
     * Same rules as setTitle, except that the icon is placed above the text.
     */
    public CommonBigAlertDialog setMessage(CharSequence message, int iconId) {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
            if (iconId != -1) {
                Drawable drawable = context.getResources().getDrawable(iconId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                messageTv.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            messageTv.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonBigAlertDialog setMessage(Spanned message) {
        return setMessage(message, -1);
    }

    /**
     * Spanned arguments bind here as the more specific type; the behaviour matches the
     * CharSequence version.
     */
    public CommonBigAlertDialog setMessage(Spanned message, int iconId) {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
            if (iconId != -1) {
                Drawable drawable = context.getResources().getDrawable(iconId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                messageTv.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            messageTv.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonBigAlertDialog setMessageGravity(int gravity) {
        messageTv.setGravity(gravity);
        return this;
    }

    /**
     * Uses the skin colour ggt_trade_common_dialog_button_text_less and closes the dialog after
     * the listener runs.
     */
    public CommonBigAlertDialog setLeftButtonInfo(String text, final OnButtonClickListener onButtonClickListener) {
        return setLeftButtonInfo(text, SkinManager.getInstance().getColor(R.color.ggt_trade_common_dialog_button_text_less), onButtonClickListener, true);
    }

    /**
     * Reveals the left button, the divider line and the button area; empty text keeps the label
     * from the layout. The listener runs before the optional dismiss, so it can still read the
     * dialog's views, and each call replaces the previous click handler.
     */
    public CommonBigAlertDialog setLeftButtonInfo(String text, int textColor, final OnButtonClickListener onButtonClickListener, final boolean isAutoClose) {
        leftBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_button_line).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            leftBtn.setText(text);
        }
        leftBtn.setTextColor(textColor);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v);
                }
                if (isAutoClose) {
                    dismiss();
                }
            }
        });
        return self();
    }


    /**
     * Goes to the three-argument overload, which dismisses after every click.
     */
    public CommonBigAlertDialog setRightButtonInfo(String text, final OnButtonClickListener onButtonClickListener) {
        return setRightButtonInfo(text, SkinManager.getInstance().getColor(R.color.ggt_trade_dialog_action_color), onButtonClickListener);
    }

    /**
     * Unlike the two-argument form, this reads the colour from the app Resources instead of
     * SkinManager.
     */
    public CommonBigAlertDialog setRightButtonInfo(String text, final OnButtonClickListener onButtonClickListener, final boolean isAutoClose) {
        return setRightButtonInfo(text, context.getResources().getColor(R.color.ggt_trade_dialog_action_color), onButtonClickListener, isAutoClose);
    }

    /**
     * Saves textColor for setRightButtonEnable, then picks the colour from the button's current
     * enabled state: a button disabled earlier shows the disabled colour now and gets textColor
     * only when re-enabled. The click handler always dismisses after the listener runs.
     */
    public CommonBigAlertDialog setRightButtonInfo(String text, int textColor, final OnButtonClickListener onButtonClickListener) {
        this.mTextColor = textColor;
        rightBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        }
        if (rightBtn.isEnabled()) {
            rightBtn.setTextColor(textColor);
        } else {
            rightBtn.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_btn_text_disable));
        }
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v);
                }
                dismiss();
            }
        });
        return self();
    }

    /**
     * Same as the three-argument version, except that the dialog closes after a click only when
     * isAutoClose is true; otherwise the listener has to close it.
     */
    public CommonBigAlertDialog setRightButtonInfo(String text, int textColor, final OnButtonClickListener onButtonClickListener, final boolean isAutoClose) {
        this.mTextColor = textColor;
        rightBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        }
        if (rightBtn.isEnabled()) {
            rightBtn.setTextColor(textColor);
        } else {
            rightBtn.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_btn_text_disable));
        }
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v);
                }
                if (isAutoClose) {
                    dismiss();
                }
            }
        });
        return self();
    }

    /**
     * Changes only the enabled state; unlike the right button, the text colour stays as it is.
     */
    public void setLeftButtonEnable(boolean isEnable) {
        leftBtn.setEnabled(isEnable);
    }

    /**
     * Empty text keeps the current label. Re-enabling restores mTextColor, so a setRightButtonInfo
     * overload has to run first or the label becomes transparent.
     */
    public void setRightButtonEnable(String text, boolean isEnable) {
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        }
        rightBtn.setEnabled(isEnable);
        if (isEnable) {
            rightBtn.setTextColor(mTextColor);
        } else {
            rightBtn.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_btn_text_disable));
        }
    }


    /**
     * Turns the dialog into a pick list: the title divider and the whole button area are hidden,
     * and any item click reports to the listener and then always dismisses.
     */
    public CommonBigAlertDialog setListViewInfo(BaseAdapter adapter, final OnDialogItemClickListener onDialogItemClickListener) {
        listView.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_title_line).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onDialogItemClickListener != null) {
                    onDialogItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
        return self();
    }

    public void showCloseButton(boolean isShow) {
        hideIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates against contentView with attachToRoot false so the root gets LinearLayout params,
     * then appends it; repeated calls stack views rather than replace them.
     */
    public CommonBigAlertDialog setContentView(int layoutResID) {
        View view = LayoutInflater.from(context).inflate(layoutResID, contentView, false);
        contentView.addView(view);
        return self();
    }

    public CommonBigAlertDialog setContentView(View view) {
        if (view != null) {
            contentView.addView(view);
        }
        return self();
    }

    /**
     * Returns only the first added view, or null when nothing was added.
     */
    public View getContentView() {
        return contentView.getChildAt(0);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    /**
     * Same as setMessageGravity, but it does nothing while messageTv is null and returns nothing,
     * so it cannot be chained.
     */
    public void setMessageContentGravity(int gravity){
        if (messageTv != null){
            messageTv.setGravity(gravity);
        }
    }

    public static interface OnDialogItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public static interface OnButtonClickListener {
        public void onClick(View v);
    }

    /**
     * One-button form: no left button, a right button that only closes the dialog, and cancelling
     * by back key and outside touch both allowed.
     */
    public static void showCommonDialog(final Context context, String title, String msg, String button){
        CommonBigAlertDialog.showCommonDialog(context, title, msg, null, button, null, null, true);
    }



    /**
     * Creates, fills and shows a dialog in one call. The left button appears only for non-empty
     * text, while the right button is always added. Both close the dialog after their listener
     * because they use the auto-closing overloads, and a null right text keeps the layout's
     * default label. cancelable sets both back-key and outside-touch cancelling.
     */
    public static void showCommonDialog(final Context context, String title, String msg, String left, String right, final OnButtonClickListener onLeftListener, final OnButtonClickListener onRightListener, boolean cancelable){
        CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        if (!TextUtils.isEmpty(left)) {
            alertDialog.setLeftButtonInfo(left, new OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLeftListener != null) {
                        onLeftListener.onClick(v);
                    }
                }
            });
        }
        alertDialog.setRightButtonInfo(right, new OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightListener != null) {
                    onRightListener.onClick(v);
                }
            }
        });
        alertDialog.show();
    }
}
