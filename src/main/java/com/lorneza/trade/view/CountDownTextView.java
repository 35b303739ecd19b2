package com.lorneza.trade.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A "get code" text that, once started, counts down the seconds left ("tips" followed by the
 * seconds) while it is disabled, and turns enabled again and tells its listener at the end.
 */
public class CountDownTextView extends TextView {

    public interface OnCountDownListener {
        void onFinish();
    }

    private String tips = "";
    private OnCountDownListener onCountDownListener;
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    public void starTimeByMillisInFuture(long millisInFuture) {
        cancel();
        setEnabled(false);
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(tips + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                if (onCountDownListener != null) {
                    onCountDownListener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
