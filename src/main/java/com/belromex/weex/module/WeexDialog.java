/*
 * The setters only store the texts, and the view tree is built in onCreate from whatever they hold
 * at that moment. A Dialog runs onCreate once, so the setters must be called before the dialog is
 * first shown. onCreate stacks an optional title, optional content and a button row inside a
 * vertical layout padded by 16 dp. Each button and the cancel listener route to an overridable
 * hook; the button hooks dismiss by default, while onCancelled does nothing.
 */
package com.belromex.weex.module;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title, content and up to two buttons, as DialogModule shows them: setTitleText(title),
 * setContentText(content), setRightText(right text), setLeftText(left text; empty hides the left
 * button). Overridable callbacks: onLeftButtonClick() after the left button, onRightButtonClick()
 * after the right button, onCancelled() when cancelled by back or a touch outside.
 */
public class WeexDialog extends Dialog {
    private String title;
    private String content;
    private String rightText;
    private String leftText;

    public WeexDialog(Context context) {
        super(context);
        // Registered in the constructor so that a cancel by back or an outside touch reaches
        // onCancelled. A dismiss from a button is not a cancel and does not call it.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelled();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is 16 dp in pixels, truncated to an int. On a density-2 screen the padding is 32
        // px, and the content and buttons use half of it, 16 px, vertically.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            // This is 17 sp, since setTextSize without a unit uses scaled pixels.
            titleView.setTextSize(17);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(getContext());
            contentView.setText(content);
            contentView.setPadding(0, padding / 2, 0, padding / 2);
            root.addView(contentView);
        }
        LinearLayout buttons = new LinearLayout(getContext());
        // Gravity.END packs the buttons at the end of the row with the left button first, so in
        // left-to-right layouts both sit together on the right.
        buttons.setGravity(Gravity.END);
        if (!TextUtils.isEmpty(leftText)) {
            buttons.addView(button(leftText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftButtonClick();
                }
            }, padding));
        }
        // The right button is always added, even when rightText is null or empty; only the left
        // button depends on its text.
        buttons.addView(button(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        }, padding));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener, int padding) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(listener);
        return button;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    /** The left button was tapped. */
    protected void onLeftButtonClick() {
        dismiss();
    }

    /** The right button was tapped. */
    protected void onRightButtonClick() {
        dismiss();
    }

    /** The dialog was cancelled. */
    protected void onCancelled() {
    }
}
