package com.lorneza.trade.view;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Checks on input fields before a form is sent.
 */
public class Validator {

    /**
     * True when the field holds more than blanks; an empty field takes the focus so that the user
     * can fill it in.
     */
    public static boolean validateNotEmpty(TextView view) {
        if (view == null || TextUtils.isEmpty(view.getText().toString().trim())) {
            if (view != null) {
                view.requestFocus();
            }
            return false;
        }
        return true;
    }
}
