/*
 * Shows a dialog with a mortgage rate line whose text the caller supplies. The caller stores the
 * text with setMortgageRateText, and it reaches the screen only when show runs. The layout is
 * inflated in onCreate on the first display, then show copies the stored text into the rate view.
 * Subclasses may swap the layout through getLayoutResource if it keeps the ids that initView looks
 * up.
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

public class MortgageDialog extends Dialog {
    private TextView mortgageRate;
    private String mortgageRateText;

    public MortgageDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public MortgageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMortgageRateText(String mortgageRateText) {
        this.mortgageRateText = mortgageRateText;
    }

    /**
     * Expects the context to be an Activity, either directly or as the base of a single
     * ContextThemeWrapper layer; it unwraps only that one level before casting.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            return (Activity) ((ContextThemeWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceStete) {
        super.onCreate(savedInstanceStete);
        // Taken from an overridable hook so subclasses can supply another layout without rewriting
        // onCreate.
        setContentView(getLayoutResource());
        setCanceledOnTouchOutside(false);
        initView();
    }

    protected int getLayoutResource() {
        return R.layout.dialog_mortgage;
    }

    protected void initView() {
        mortgageRate = (TextView) findViewById(R.id.tv_mortgage_rate);
        // Both the left button and the close icon only dismiss the dialog; neither reports which
        // one was pressed.
        findViewById(R.id.left).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.ic_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void show() {
        // super.show must run first, since the first show triggers onCreate, which assigns
        // mortgageRate; text stored earlier is then applied.
        super.show();
        checkForMortgageRate();
    }

    private void checkForMortgageRate() {
        // With null or empty text, or before the view exists, the layout's own text is left in
        // place.
        if (!TextUtils.isEmpty(mortgageRateText) && mortgageRate != null) {
            mortgageRate.setText(mortgageRateText);
        }
    }
}
