/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.View;

/** Draws a text laid out beforehand (setTextLayout). */
public class WXTextView extends View {
    private Layout textLayout;

    public WXTextView(Context context) {
        super(context);
    }

    public Layout getTextLayout() {
        return textLayout;
    }

    public void setTextLayout(Layout textLayout) {
        this.textLayout = textLayout;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return textLayout == null ? "" : textLayout.getText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textLayout != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            textLayout.draw(canvas);
            canvas.restore();
        }
    }
}
