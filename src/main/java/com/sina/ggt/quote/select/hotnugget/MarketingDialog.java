/*
 * Confirmation dialog built on BaseDialog with fixed title and button texts and no content text.
 * The title is left-aligned once the base view is set up. The right button reports onClickConfirm
 * and the left reports onClickCancel to the optional listener, each only after the base class's
 * own handling has run.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.content.Context;
import android.view.Gravity;

import com.sina.ggt.dialog.BaseDialog;

public class MarketingDialog extends BaseDialog {

    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public MarketingDialog(Context context) {
        super(context);
        setTitleText("开通vip即可使用筛选功能,获取更精准推荐");
        setContentText(null);
        setRightText("查看vip专享");
        setLeftText("稍后了解");
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleView().setGravity(Gravity.LEFT);
    }


    @Override
    protected void onRightAction() {
        super.onRightAction();
        if (onActionListener != null) {
            onActionListener.onClickConfirm();
        }
    }

    @Override
    protected void onLeftAction() {
        super.onLeftAction();
        if (onActionListener != null) {
            onActionListener.onClickCancel();
        }
    }

    public interface OnActionListener {

        void onClickConfirm();

        void onClickCancel();
    }
}
