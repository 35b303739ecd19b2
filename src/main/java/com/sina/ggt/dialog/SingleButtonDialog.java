/*
 * Constructs a BaseDialog and at once passes null to setLeftText.
 */
package com.sina.ggt.dialog;

import android.content.Context;

public class SingleButtonDialog extends BaseDialog {

    public SingleButtonDialog(Context context) {
        super(context);
        setLeftText(null);
    }
}
