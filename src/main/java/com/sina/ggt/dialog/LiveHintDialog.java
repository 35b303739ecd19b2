/*
 * Two-button confirmation dialog whose texts come from string resources. The right and left
 * buttons forward to the optional OnLiveHintListener as confirm and cancel, after the base class's
 * own handling has run.
 */
package com.sina.ggt.dialog;

import android.content.Context;

import com.sina.ggt.R;

public class LiveHintDialog extends BaseDialog {

    /**
     * Optional; when it is null, button presses do only the base class behavior.
     */
    private OnLiveHintListener onLiveHintListener;

    public void setOnLiveHintListener(OnLiveHintListener onLiveHintListener) {
        this.onLiveHintListener = onLiveHintListener;
    }

    public LiveHintDialog(Context context) {
        super(context);
        setTitleText(context.getResources().getString(R.string.dialog_hint_title));
        setContentText(context.getResources().getString(R.string.dialog_live_hint_content));
        setLeftText(context.getResources().getString(R.string.dialog_live_left_bottom));
        setRightText(context.getResources().getString(R.string.dialog_live_right_bottom));
    }

    @Override
    protected void onRightAction() {
        super.onRightAction();
        if (onLiveHintListener != null) {
            onLiveHintListener.onLiveHintConfirm();
        }
    }

    @Override
    protected void onLeftAction() {
        super.onLeftAction();
        if (onLiveHintListener != null) {
            onLiveHintListener.onLiveHintCancel();
        }
    }

    /**
     * Implemented by the caller; each method is called once per press of the matching button.
     */
    public interface OnLiveHintListener {
        void onLiveHintConfirm();

        void onLiveHintCancel();
    }
}
