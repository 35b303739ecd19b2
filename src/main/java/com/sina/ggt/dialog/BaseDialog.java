/*
 * Simple alert dialog with an optional title, message and left and right buttons. Text, colors and
 * click listeners are set through setters and only reach the views inside show(). On first use,
 * show() lets onCreate inflate getLayoutResource() and wire the buttons in initView. Each button
 * runs its external listener and then the overridable onLeftAction or onRightAction, which dismiss
 * by default. Subclasses may swap the layout, views or actions.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;

public class BaseDialog extends Dialog {
    private String titleText;
    private String contentText;
    private String leftText;
    private String rightText;
    /**
     * Filled by initView and null until the dialog is first created.
     */
    TextView titleView;
    TextView contentView;
    TextView leftActionView;
    TextView rightActionView;

    ViewGroup bottomView;
    private View line2;
    private View line3;

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }


    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    /**
     * A null color leaves the layout's own text color in place.
     */
    private Integer leftTextColor;
    private Integer rightTextColor;

    public void setLeftTextColor(int color) {
        this.leftTextColor = color;
    }

    public void setRightTextColor(int color) {
        this.rightTextColor = color;
    }

    private View.OnClickListener onLeftClickListener;
    private View.OnClickListener onRightClickListener;

    public void setOnLeftClickListener(View.OnClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(View.OnClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The buttons start with the confirm and cancel strings, so both show unless a caller sets
        // null or empty text.
        rightText = context.getResources().getString(R.string.confirm);
        leftText = context.getResources().getString(R.string.cancel);
    }

    /**
     * Expects the dialog's context to be an Activity, either directly or beneath one
     * ContextThemeWrapper; the result is cast, so any other context throws ClassCastException.
     */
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
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(getLayoutResource());
        initView();
    }

    /**
     * Subclass layouts must still contain the title, content, left, right, bottom, line2 and line3
     * ids that initView looks up.
     */
    protected int getLayoutResource() {
        return R.layout.dialog_simple;
    }

    protected void initView() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        leftActionView = (TextView) findViewById(R.id.left);
        rightActionView = (TextView) findViewById(R.id.right);
        bottomView = (ViewGroup) findViewById(R.id.bottom);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        leftActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onLeftClickListener != null) {
                    // The caller's listener runs while the dialog is still showing; onLeftAction,
                    // which dismisses by default, follows.
                    onLeftClickListener.onClick(leftActionView);
                }
                onLeftAction();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rightActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onRightClickListener != null) {
                    onRightClickListener.onClick(rightActionView);
                }
                onRightAction();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, which creates the views
        // the updates below write to; setters called after show take effect only on the next
        // show().
        super.show();
        updateTitleView();
        updateContentView();
        updateLeftActionView();
        updateRightActionView();

        // The divider between the buttons appears only when both are visible.
        if (leftActionView.getVisibility() == View.VISIBLE && rightActionView.getVisibility() == View.VISIBLE) {
            line3.setVisibility(View.VISIBLE);
        } else {
            line3.setVisibility(View.GONE);
        }

        // Example: an empty leftText with rightText "OK" hides the left button and the divider but
        // keeps the bottom bar.
        bottomView.setVisibility(!TextUtils.isEmpty(leftText) || !TextUtils.isEmpty(rightText) ? View.VISIBLE :
                View.GONE);
    }

    /**
     * Subclass hook; overrides that still want the dialog closed must call super or dismiss
     * themselves.
     */
    protected void onLeftAction() {
        dismiss();
    }

    protected void onRightAction() {
        dismiss();
    }

    protected void updateTitleView() {
        // Null or empty text hides the view rather than showing a blank line.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
    }

    protected void updateContentView() {
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(contentText);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    protected void updateLeftActionView() {
        if (TextUtils.isEmpty(leftText)) {
            leftActionView.setVisibility(View.GONE);
        } else {
            leftActionView.setVisibility(View.VISIBLE);
            leftActionView.setText(leftText);
            // Color is applied only to a visible button, after its text.
            updateLeftActionViewColor();
        }
    }

    protected void updateRightActionView() {
        if (TextUtils.isEmpty(rightText)) {
            rightActionView.setVisibility(View.GONE);
        } else {
            rightActionView.setVisibility(View.VISIBLE);
            rightActionView.setText(rightText);
            updateRightActionViewColor();
        }
    }

    private void updateLeftActionViewColor() {
        if (leftTextColor != null && leftActionView != null) {
            leftActionView.setTextColor(leftTextColor);
        }
    }

    private void updateRightActionViewColor() {
        if (rightTextColor != null && rightActionView != null) {
            rightActionView.setTextColor(rightTextColor);
        }
    }
}
