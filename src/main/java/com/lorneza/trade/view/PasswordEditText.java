package com.lorneza.trade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lorneza.trade.R;

/**
 * Password field with an eye icon at its right end: a tap on the icon shows or hides the text and
 * tells the OnActionClickListener, so that a repeat field can follow.
 */
public class PasswordEditText extends EditText {

    public interface OnActionClickListener {
        void OnClick();
    }

    private OnActionClickListener onActionClickListener;
    private Drawable eye;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        eye = getResources().getDrawable(R.drawable.ggt_trade_ic_password_eye);
        eye.setBounds(0, 0, eye.getIntrinsicWidth(), eye.getIntrinsicHeight());
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eye, drawables[3]);
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eye.getBounds().width()) {
            togglePasswordVisible();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shows hidden text or hides shown text, keeps the cursor at the end and tells the listener.
     */
    public void togglePasswordVisible() {
        boolean hidden = getTransformationMethod() instanceof PasswordTransformationMethod;
        setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        eye.setState(hidden ? new int[]{android.R.attr.state_selected} : new int[0]);
        setSelection(getText().length());
        if (onActionClickListener != null) {
            onActionClickListener.OnClick();
        }
    }
}
