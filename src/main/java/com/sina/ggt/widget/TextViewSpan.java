package com.sina.ggt.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.sina.ggt.R;

/**
 * Clickable text in the link colour, without underline; the subclass handles the click.
 */
public abstract class TextViewSpan extends ClickableSpan {
    private final Context context;

    public TextViewSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, R.color.text_view_span_color));
        ds.setUnderlineText(false);
    }
}
