/*
 * Connects GoldStockDialog to its layout. Two required views are assigned to the dialog's fields,
 * and the close and copy views get debounced listeners that forward to its onClick. unbind
 * reverses this by clearing the fields and listeners, and it may be called only once.
 */
package com.sina.ggt.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class GoldStockDialog_ViewBinding implements Unbinder {

    private GoldStockDialog target;

    public GoldStockDialog_ViewBinding(GoldStockDialog target) {
        // Searches from the dialog window's decor view, so the dialog's content must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public GoldStockDialog_ViewBinding(final GoldStockDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or of the wrong type. The quoted
        // text names the field in that error.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        View closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        this.closeView = closeView;
        // The debouncing listener filters rapid repeated taps before forwarding the click to the
        // dialog's onClick.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View copyWxNumView = Utils.findRequiredView(source, R.id.tv_copy_wx_num, "method 'onClick'");
        this.copyWxNumView = copyWxNumView;
        copyWxNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GoldStockDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageView = null;
        target.progressContent = null;

        // Removing the listeners stops the views from keeping this binding and the dialog
        // reachable.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.copyWxNumView.setOnClickListener(null);
        this.copyWxNumView = null;
    }

    private View closeView;
    private View copyWxNumView;
}
