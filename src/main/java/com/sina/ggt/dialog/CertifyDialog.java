/*
 * Prompts the current user to complete either recognition or risk assessment. The title and right
 * button text depend on whether the user has already recognised. The right button dismisses the
 * dialog and then notifies the optional certificate listener.
 */
package com.sina.ggt.dialog;

import android.content.Context;
import android.view.Gravity;

import com.sina.ggt.R;
import com.sina.ggt.me.UserHelper;

public class CertifyDialog extends BaseDialog {
    private OnClickCertificateListener onClickCertificateListener;

    public void setOnClickCertificateListener(OnClickCertificateListener onClickCertificateListener) {
        this.onClickCertificateListener = onClickCertificateListener;
    }

    public CertifyDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Texts are chosen anew on every show, before super.show() applies them to the views.
        setTitleText(UserHelper.getInstance().getUser().hasRecognise ? getContext().getResources().getString(R.string
                .text_risk_assessment_tip) : getContext().getResources()
                .getString(R.string.text_recognise_tip));
        setLeftText(getContext().getResources().getString(R.string.text_go_free));
        setRightText(UserHelper.getInstance().getUser().hasRecognise ? getContext()
                .getResources().getString(R.string.text_go_assessment) : getContext().getResources()
                .getString(R.string.text_go_recognise));
        super.show();
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView so the title view exists.
        getTitleView().setGravity(Gravity.LEFT);
    }

    @Override
    protected void onRightAction() {
        // The dialog dismisses before clickCertificate is called.
        super.onRightAction();
        if (onClickCertificateListener != null) {
            onClickCertificateListener.clickCertificate();
        }
    }

    public interface OnClickCertificateListener {
        void clickCertificate();
    }
}
