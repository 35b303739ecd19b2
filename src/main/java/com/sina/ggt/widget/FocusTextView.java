/*
 * A TextView that always reports itself as focused, so anything that depends on focus, such as
 * marquee scrolling, behaves as if it had focus.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FocusTextView extends android.support.v7.widget.AppCompatTextView {

    // always reports being focused
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Passes true whatever the real change is, so the parent class always treats the view as
        // focused.
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }

    public FocusTextView(Context context) {
        super(context);
    }


    public FocusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FocusTextView(Context context, AttributeSet set) {
        super(context, set);

    }
}
