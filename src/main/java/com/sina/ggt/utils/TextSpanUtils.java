/*
 * Builds SpannableStrings from string resources in which the text from a fixed character offset to
 * the end is clickable. Each public method creates an anonymous TextViewSpan whose onClick
 * forwards to the caller's SPanTextClickInterface, so the caller decides what a tap does. The
 * three methods differ only in the resource and the start offset.
 */
package com.sina.ggt.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.sina.ggt.R;
import com.sina.ggt.widget.TextViewSpan;

public class TextSpanUtils {

    /**
     * Callback invoked once per tap on the clickable range.
     */
    public interface SPanTextClickInterface {
        void textClick();
    }


    public static SpannableString getLevel2ClickSpan(Context context, SPanTextClickInterface sanTextClickInterface) {
        String s = context.getString(R.string.text_gg_tab_foot_view);
        int end = s.length();
        SpannableString spannableString = new SpannableString(s);
        // The clickable range runs from offset 39 to the end of the text, so the resource must be
        // at least 39 characters long or setSpan throws. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        spannableString.setSpan(new TextViewSpan(context) {
            @Override
            public void onClick(View widget) {
                sanTextClickInterface.textClick();
            }
        }, 39, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getWarningNotificationClickSpan(Context context, SPanTextClickInterface sanTextClickInterface) {
        String s = context.getString(R.string.text_warning_notification_view);
        int end = s.length();
        SpannableString spannableString = new SpannableString(s);
        // Same construction, with the clickable part starting at offset 20.
        spannableString.setSpan(new TextViewSpan(context) {
            @Override
            public void onClick(View widget) {
                sanTextClickInterface.textClick();
            }
        }, 20, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Takes an Activity rather than a Context but builds the span the same way, with the clickable
     * part starting at offset 25.
     */
    public static SpannableString getCustomerSpan(Activity activity, SPanTextClickInterface sanTextClickInterface) {
        String s = activity.getString(R.string.level2_phone);
        int end = s.length();
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new TextViewSpan(activity) {
            @Override
            public void onClick(View widget) {
                sanTextClickInterface.textClick();
            }
        }, 25, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
