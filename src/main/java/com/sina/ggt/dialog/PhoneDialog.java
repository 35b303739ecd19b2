/*
 * Shows a title and a styled phone number, with a call button and a close button. The call button
 * opens the dialer on the hotline number read from online configuration. Title and number are
 * stored by the setters and copied into the text views only in show. Changes made while the dialog
 * is open therefore appear on the next show.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.utils.OnlineConfigUtils;

public class PhoneDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.iv_close)
    ImageView icClose;

    private String title;
    private SpannableString phoneNum;

    public PhoneDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public PhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone);
        ButterKnife.bind(this);
        // The close icon comes from SkinManager so it matches the current skin.
        icClose.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_icon_global_close));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhoneNum(SpannableString phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which creates and binds the views on the first show, so the
        // text views are non-null here.
        tvTitle.setText(title);
        tvPhoneNum.setText(phoneNum);
    }

    @OnClick(R.id.iv_call_phone)
    public void onCallPhoneClick() {
        if (getActivity() != null) {
            // ACTION_DIAL only prefills the dialer and needs no call permission. The number dialed
            // comes from OnlineConfigUtils, not from the phoneNum shown.
            getActivity().startActivity(new Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + OnlineConfigUtils.getKeyCustomerServiceHotline(NBApplication.from()))
            ));
        }
        // The dialog closes whether or not an activity was found.
        dismiss();
    }

    @OnClick(R.id.iv_close)
    public void onCloseDialog() {
        dismiss();
    }

    /**
     * The Dialog constructor wraps the given context in a ContextThemeWrapper, so one unwrap
     * returns the context the caller passed. That context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            return (Activity) ((ContextThemeWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
