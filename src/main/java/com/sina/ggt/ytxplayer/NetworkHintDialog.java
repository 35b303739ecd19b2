/*
 * Dialog with cancel and confirm buttons, using the NetworkHintDialog style and built from its
 * layout in onCreate. Each button dismisses the dialog and then reports the choice to an optional
 * OnNetworkHintClickListener, which is read at click time, so it may be set before or after the
 * dialog is shown.
 */
package com.sina.ggt.ytxplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class NetworkHintDialog extends Dialog {
    private View cancleView;
    private View confirmView;

    public void setOnNetworkHintClickListener(OnNetworkHintClickListener onNetworkHintClickListener) {
        this.onNetworkHintClickListener = onNetworkHintClickListener;
    }

    private OnNetworkHintClickListener onNetworkHintClickListener;

    public interface OnNetworkHintClickListener {
        void onCancel();

        void onConfirm();
    }

    public NetworkHintDialog(Context context) {
        super(context, R.style.NetworkHintDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player_network_hint);
        cancleView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the dialog is already closing when the listener's
                // callback runs; the confirm button follows the same order.
                dismiss();
                if (onNetworkHintClickListener != null) {
                    onNetworkHintClickListener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onNetworkHintClickListener != null) {
                    onNetworkHintClickListener.onConfirm();
                }
            }
        });
    }
}
