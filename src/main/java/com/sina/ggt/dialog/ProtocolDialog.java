/*
 * Shows a title and a body of protocol text in a dialog that only its close icon dismisses. The
 * caller stores both strings first, and show writes them into the views after the first show has
 * built them in onCreate.
 */
package com.sina.ggt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.ggt.R;

public class ProtocolDialog extends Dialog {


    TextView titleView;
    TextView contentView;
    ImageView closeView;

    /**
     * Held until show copies them into the views, so changes made after show appear only on the
     * next show.
     */
    private String title;
    private String content;


    /**
     * An overload of Dialog.setTitle for String arguments that only stores the text rather than
     * setting the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ProtocolDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStete) {
        super.onCreate(savedInstanceStete);
        setContentView(R.layout.dialog_protocol);
        titleView = (TextView) findViewById(R.id.title);
        // The id comes from com.nortevio.ngt.player.R, so dialog_protocol must contain a view with
        // that id for show to set the text.
        contentView = (TextView) findViewById(com.nortevio.ngt.player.R.id.content);
        closeView = (ImageView) findViewById(R.id.ic_close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show comes first because onCreate, which finds titleView and contentView, runs
        // during the first show.
        super.show();
        titleView.setText(title);
        contentView.setText(content);
    }
}
