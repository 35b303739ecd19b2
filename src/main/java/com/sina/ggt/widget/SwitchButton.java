/*
 * Draws and toggles an on/off switch. A click runs toggle, which goes through setChecked. That
 * call stores the state, redraws and tells the listener. onDraw paints the track in the colour for
 * the current state, then the thumb in the background colour. The three colour setters only
 * redraw. The measured size defaults to 50 by 30 dp.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * On/off switch drawn as a rounded track with a round thumb; a click toggles it. The track takes
 * the checked or the unchecked colour, the thumb sits on the right when checked.
 */
public class SwitchButton extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private int checkedColor = 0xFF51D846;
    private int uncheckColor = 0xFFDDDDDD;
    private int backGroundColor = Color.WHITE;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The view handles its own clicks, so a click listener set later replaces this one and
        // clicks stop toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size from the parent, caps the default at an at-most limit,
        // and uses the default when unspecified; at density 2 the default is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float radius = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? checkedColor : uncheckColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Example: h = 60 gives radius 30 and inset 6, so the thumb has radius 24; checked with w
        // = 100, its centre is at x = 70.
        float inset = h / 10;
        paint.setColor(backGroundColor);
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again neither redraws nor calls the listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setUncheckColor(int color) {
        uncheckColor = color;
        invalidate();
    }

    public void setBackGroundColor(int color) {
        backGroundColor = color;
        invalidate();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
