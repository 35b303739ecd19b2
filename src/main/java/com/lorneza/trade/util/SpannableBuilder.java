/*
 * SpannableStringBuilder that can append text and style only that new text in one chainable call.
 */
package com.lorneza.trade.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 例子
 * new SpannableBuilder()
 * .appendWithSpan("Important stuff ", new RelativeSizeSpan(1.5f))
 * .appendWithSpan("Have fun!", new ForegroundColorSpan(Color.rgb(255, 127, 80)))
 */
public class SpannableBuilder extends SpannableStringBuilder {
    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpannableBuilder() {
        super("");
    }

    public SpannableBuilder(CharSequence text) {
        super(text);
    }

    public SpannableBuilder appendWithSpan(CharSequence text, Object span) {
        append(text);
        // After the append, the new text occupies the last text.length() characters, so the span
        // covers exactly that range. EXCLUSIVE_EXCLUSIVE keeps later appends from growing the
        // span.
        applySpan(span, length() - text.length(), length());
        return this;
    }

    @Override
    public SpannableBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    private void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, spanFlags);
    }
}
