/*
 * Keeps the end compound drawable in step with the text. updateClearIcon runs once in the
 * constructor and again after each text change: it puts clearDrawable in the right slot when the
 * text is non-empty and null otherwise, and leaves the other three slots untouched. onTouchEvent
 * treats a finger lift inside the icon's width from the right padding edge as a clear. Clearing
 * empties the text, and through the watcher that removes the icon again.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sina.ggt.R;

/**
 * EditText with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
public class ClearableEditText extends EditText {
    private final Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set once
        // here to its intrinsic size; the touch check also reads this width.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Index 2 is the right slot in the left, top, right, bottom array; the other slots are
        // passed back as they are, so drawables set in XML survive.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP in the hit zone is consumed; down and move events still reach super. For
        // example, with width 300, right padding 20 and an icon 40 wide, any x of 240 or more
        // clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
