/*
 * Static helpers that style one range of a spannable string by attaching a size, text color,
 * background or click span to the caller's object. Each helper returns at once on empty text. It
 * adds the span only when 0 <= start < end <= length; any other range is skipped silently, with no
 * exception. Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge of
 * the range does not pick up the style.
 */
package com.sina.ggt.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class SpannableUtils {

    /**
     * Also requires size > 0. The single-argument AbsoluteSizeSpan reads size as pixels. Example:
     * "price 100" has length 9, so start 6, end 9 styles "100", while end 10 is ignored.
     */
    public static void setTextSize(SpannableString text, int start, int end, int size) {
        if (TextUtils.isEmpty(text.toString())) {
            return;
        }
        if (size > 0) {
            if (start < end) {
                if (start >= 0) {
                    if (end <= text.length()) {
                        //文字大小
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size);
                        text.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    /**
     * The color is a packed ARGB int passed straight to ForegroundColorSpan.
     */
    public static void setTextForeground(SpannableString text, int start, int end, int color) {
        if (TextUtils.isEmpty(text.toString())) {
            return;
        }
        if (start >= 0) {
            if (end <= text.length()) {
                if (start < end) {
                    ForegroundColorSpan textForegroundColorSpan = new ForegroundColorSpan(color);
                    text.setSpan(textForegroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Same range rules as the SpannableString overload, applied to a builder.
     */
    public static void setTextForeground(SpannableStringBuilder text, int start, int end, int color) {
        if (TextUtils.isEmpty(text.toString())) {
            return;
        }
        if (start >= 0) {
            if (end <= text.length()) {
                if (start < end) {
                    ForegroundColorSpan textForegroundColorSpan = new ForegroundColorSpan(color);
                    text.setSpan(textForegroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public static void setTextBackground(SpannableString text, int start, int end, int color) {
        if (TextUtils.isEmpty(text.toString())) {
            return;
        }
        if (start >= 0) {
            if (end <= text.length()) {
                if (start < end) {
                    //设置背景色
                    BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(color);
                    text.setSpan(backgroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * 未包含下划线
     *
     * @param text
     * @param start
     * @param end
     * @param clickListener
     */
    public static void setTextClickListener(SpannableStringBuilder text, int start, int end, View.OnClickListener clickListener) {
        // The span receives clicks only if the TextView has a movement method such as
        // LinkMovementMethod.
        if (TextUtils.isEmpty(text.toString())) {
            return;
        }
        if (start >= 0) {
            if (end <= text.length()) {
                if (start < end) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The listener is not checked when the span is set, so a null listener
                            // fails only on the first click.
                            clickListener.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Does not call super, so the default link color is never applied
                            // either; the text keeps its own color and just loses the underline.
                            ds.setUnderlineText(false);
                        }

                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Same as setTextClickListener, except that the range is drawn underlined.
     */
    public static void setTextClickListenerWithUnderline(SpannableStringBuilder text, int start, int end, View.OnClickListener clickListener) {
        if (TextUtils.isEmpty(text.toString())) {
            return;
        }
        if (start >= 0) {
            if (end <= text.length()) {
                if (start < end) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            clickListener.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Without a call to super, the text keeps its own color and only the
                            // underline is added.
                            ds.setUnderlineText(true);
                        }

                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

    }
}
