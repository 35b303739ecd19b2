/*
 * Connects PhoneDialog's title, number and close views to its fields. Taps on the close and call
 * views are routed to onCloseDialog and onCallPhoneClick through debounced listeners. unbind nulls
 * the fields and removes both listeners, and may run only once.
 */
package com.sina.ggt.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class PhoneDialog_ViewBinding implements Unbinder {

    private PhoneDialog target;

    public PhoneDialog_ViewBinding(PhoneDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneDialog_ViewBinding(final PhoneDialog target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        // iv_close serves as both a field and a click target. It is found once as a plain View,
        // then cast for the field and kept in icCloseView for unbind. The quoted text names both
        // uses in the missing-view error.
        View view = Utils.findRequiredView(source, R.id.iv_close, "field 'icClose' and method 'onCloseDialog'");
        target.icClose = Utils.castView(view, R.id.iv_close, "field 'icClose'", ImageView.class);
        this.icCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onCloseDialog();
            }
        });
        // The local variable is reused for the call button, whose own reference is kept in
        // callPhoneView so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.iv_call_phone, "method 'onCallPhoneClick'");
        this.callPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallPhoneClick();
            }
        });
    }

    @Override
    public void unbind() {
        PhoneDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvPhoneNum = null;
        target.icClose = null;

        this.icCloseView.setOnClickListener(null);
        this.icCloseView = null;
        this.callPhoneView.setOnClickListener(null);
        this.callPhoneView = null;
    }

    private View icCloseView;
    private View callPhoneView;
}
