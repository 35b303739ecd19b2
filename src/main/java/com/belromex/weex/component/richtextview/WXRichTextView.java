/*
 * Text view that makes ClickableSpan ranges in its laid-out text respond to touch. onTouchEvent
 * lets the parent class handle the event first. When the view is enabled and holds Spannable text
 * with a layout, handleTouch maps the touch point to a character offset, then highlights or clicks
 * the span found there.
 */
package com.belromex.weex.component.richtextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;

import com.taobao.weex.ui.view.WXTextView;

public class WXRichTextView extends WXTextView {

    public WXRichTextView(Context context) {
        super(context);
    }

    /**
     * Handle a {@link android.view.MotionEvent} given a {@link android.text.Spannable} inside of
     * which we are touching.
     */
    private boolean handleTouch(MotionEvent event, Spannable buffer) {
        boolean handled = false;

        // Only down and up are acted on; move and cancel return false and leave any selection as
        // it was.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // View coordinates become layout coordinates by removing padding and adding scroll;
            // for example x=50 with paddingLeft 10 and scrollX 0 gives layout x 40.
            x -= getPaddingLeft();
            y -= getPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getTextLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width query returns every clickable span covering the offset, and only the
            // first one is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {

                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(this);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }

                // Returning true for the down event keeps the following events of the gesture
                // coming to this view.
                handled = true;

            } else {
                Selection.removeSelection(buffer);
            }
        }

        return handled;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent =  super.onTouchEvent(event);
        // The && chain reaches handleTouch only after the earlier checks pass, so it never gets a
        // null layout or non-Spannable text.
        boolean isClickableText = isEnabled() && getTextLayout() != null && getText() instanceof Spannable
                && handleTouch(event, (Spannable)getText());
        // Non-short-circuit OR of two values already computed; the event counts as consumed if
        // either side handled it.
        return onTouchEvent | isClickableText;
    }

    @Override
    public void setTextLayout(Layout textLayout) {
        super.setTextLayout(textLayout);
        if(textLayout.getText() instanceof Spanned){
            Spanned spanned = (Spanned) textLayout.getText();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        super.verifyDrawable(who);
        return true;
    }
}
