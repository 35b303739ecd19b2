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
 * Title, content and up to two buttons, as DialogModule shows them: a(title), b(content),
 * c(right text), d(left text; empty hides the left button). Overridable callbacks: a() after the
 * left button, b() after the right button, c() when cancelled by back or a touch outside.
 */
public class a_2 extends Dialog {
    private String title;
    private String content;
    private String rightText;
    private String leftText;

    public a_2(Context context) {
        super(context);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                c();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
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
        buttons.setGravity(Gravity.END);
        if (!TextUtils.isEmpty(leftText)) {
            buttons.addView(button(leftText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a();
                }
            }, padding));
        }
        buttons.addView(button(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b();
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

    public void a(String title) {
        this.title = title;
    }

    public void b(String content) {
        this.content = content;
    }

    public void c(String rightText) {
        this.rightText = rightText;
    }

    public void d(String leftText) {
        this.leftText = leftText;
    }

    /** The left button was tapped. */
    protected void a() {
        dismiss();
    }

    /** The right button was tapped. */
    protected void b() {
        dismiss();
    }

    /** The dialog was cancelled. */
    protected void c() {
    }
}
