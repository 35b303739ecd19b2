/*
 * Shows a dialog that displays an account string, copies it to the clipboard as plain text each
 * time it is shown, and offers a button that opens another app's launcher activity through an
 * explicit component. Callers set the account, source and title through the setters before show(),
 * because show() reads all three right after super.show() has run onCreate and found the views.
 * The title decides the texts: an empty title, or one equal to the normal title string, keeps the
 * normal button and bottom texts, and any other title switches to the alternate ones. dismiss()
 * clears a non-null source, so a reused dialog needs setSource again.
 */
package com.sina.ggt.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.utils.ToastUtils;

public class CopyWechatDialog extends AppCompatDialog {

    private TextView titleText;
    private TextView wechatText;
    private ConstraintLayout jump2WcBt;
    private ImageView close;
    private TextView btnText;
    private TextView bottomText;

    /**
     * Shown in wechatText and copied to the clipboard on every show().
     */
    private String wechat;
    /**
     * Compared with the literal "领金股" in show() to skip the view event, and otherwise sent as its
     * newsTitle parameter.
     */
    private String source;
    /**
     * Null or empty means the normal title string is shown; any other value also changes the
     * button and bottom texts.
     */
    private String dialogTitleStr;

    public CopyWechatDialog(Context context) {
        super(context, R.style.GoldStockDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cp_wc);

        initViews();
        // Touching outside no longer dismisses the dialog; the close view calls dismiss() instead.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        titleText = findViewById(R.id.tv);
        wechatText = findViewById(R.id.tv_wechat);
        jump2WcBt = findViewById(R.id.container_jump);
        btnText = findViewById(R.id.tv_btn_text);
        bottomText = findViewById(R.id.tv_bottom_text);

        jump2WcBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() == null) {
                    return;
                }
                jump2Wechat();
            }
        });

        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void jump2Wechat() {
        // The click event is tracked before the launch attempt, so it is recorded even when the
        // launch fails.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("复制微信")
                .withElementContent("前往微信，领取金股")
                .track();
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // The target activity is started in a task of its own instead of stacking on the
            // caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            // startActivity throws when the named component is not installed, and the catch turns
            // that into a toast instead of a crash.
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("您还未安装微信");
        }
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    @Override
    public void show() {
        super.show();

        // The views exist only after super.show() has run onCreate, so these setters would hit
        // null fields if called before it.
        wechatText.setText(wechat);
        setupTitleText();
        setUpBtnAndBottomText();

        if (getContext() != null) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData chatData = ClipData.newPlainText("wechatAccount", wechat);
            // Overwrites whatever was on the clipboard each time the dialog is shown, under the
            // label "wechatAccount".
            cm.setPrimaryClip(chatData);
            // TextUtils.equals accepts null, so a null source counts as different and the view
            // event is still tracked, with a null newsTitle.
            if (!TextUtils.equals("领金股", source)) {
                new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen")
                        .withTitle("复制微信")
                        .withParam("newsTitle", source)
                        .track();
            }
        }
    }

    private void setupTitleText() {
        float titleSize = 16;
        // Size 19 applies only when the title equals the normal string exactly; a null title shows
        // the same normal text but stays at 16.
        if (getContext().getResources().getString(R.string.copy_wechat_title_normal).equals(dialogTitleStr)) {
            titleSize = 19;
        }
        titleText.setText(TextUtils.isEmpty(dialogTitleStr) ? getContext().getResources().getString(R.string.copy_wechat_title_normal) : dialogTitleStr);
        titleText.setTextSize(titleSize);
    }

    private void setUpBtnAndBottomText() {
        String bt = getContext().getString(R.string.copy_wechat_btn_text_normal);
        String bottom = getContext().getString(R.string.copy_wechat_bottom_text_normal);
        // Example: title null or "" gives the normal texts; a title different from the normal
        // string gives copy_wechat_btn_text and copy_wechat_bottom_text.
        if (!TextUtils.isEmpty(dialogTitleStr) && !dialogTitleStr.equals(getContext().getResources().getString(R.string.copy_wechat_title_normal))) {
            bt = getContext().getResources().getString(R.string.copy_wechat_btn_text);
            bottom = getContext().getResources().getString(R.string.copy_wechat_bottom_text);
        }
        btnText.setText(bt);
        bottomText.setText(bottom);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Resets to "" rather than null, so a later show() without setSource tracks the view event
        // with an empty newsTitle.
        if (source != null) {
            source = "";
        }

    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDialogTitleStr(String content) {
        dialogTitleStr = content;
    }
}
