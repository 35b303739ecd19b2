/*
 * Informational dialog showing three values: a lever text, a yes or no flag and a cash text.
 * Setters store the values, and show() writes the ones provided into the views created in
 * onCreate. The left and close views dismiss the dialog. The right view opens an introduction page
 * in a web-view screen and then dismisses.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.support.webview.WebViewActivityUtil;

public class CfdDialog extends Dialog {

    /**
     * Nullable, so an unset flag leaves the layout's text untouched.
     */
    private Boolean canEmptyBool;
    private String cfdLeverText;
    private String cfdCashText;

    private TextView cfdLever;
    private TextView canEmpty;
    private TextView cfdCash;

    public CfdDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public CfdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCfdLeverText(String text) {
        cfdLeverText = text;
    }

    public void setCanEmptyBool(Boolean bool) {
        this.canEmptyBool = bool;
    }

    public void setCfdCashText(String cfdCashText) {
        this.cfdCashText = cfdCashText;
    }

    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            return (Activity) ((ContextThemeWrapper) context).getBaseContext();
        } else {
            return (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    protected int getLayoutResource() {
        return R.layout.dialog_cfd;
    }

    protected void initView() {
        cfdLever = (TextView) findViewById(R.id.tv_cfd_lever);
        canEmpty = (TextView) findViewById(R.id.tv_cfd_can_empty);
        cfdCash = (TextView) findViewById(R.id.tv_cfd_cash);

        // The left button and the close icon both just dismiss.
        findViewById(R.id.left).setOnClickListener(view -> dismiss());
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());

        findViewById(R.id.right).setOnClickListener(view -> showCfdIntroduction());
    }

    private void checkForCfdCashText() {
        // An empty or null value, or a missing view, keeps whatever text the layout holds.
        if (!TextUtils.isEmpty(cfdCashText) && null != cfdCash) {
            cfdCash.setText(cfdCashText);
        }
    }

    private void checkForCanEmptyText() {
        if (canEmptyBool != null && null != canEmpty) {
            // true shows 是 (yes) and false shows 否 (no).
            canEmpty.setText(canEmptyBool ? "是" : "否");
        }
    }

    private void checkForLeverText() {
        if (!TextUtils.isEmpty(cfdLeverText) && null != cfdLever) {
            cfdLever.setText(cfdLeverText);
        }
    }

    @Override
    public void show() {
        // Values are written after super.show(), whose first call creates the views through
        // onCreate.
        super.show();
        checkForLeverText();
        checkForCanEmptyText();
        checkForCfdCashText();
    }

    private void showCfdIntroduction() {
        Activity activity = getActivity();
        if (activity != null) {
            // Opens the page titled 帮助中心 (Help Center) in the app's web-view activity; the dialog
            // dismisses whether or not an activity was found.
            activity.startActivity(WebViewActivityUtil.buildIntent(activity, "http://dev-mobile.example/app-h5/module/CFD.html", "帮助中心"));
        }
        dismiss();
    }

}
