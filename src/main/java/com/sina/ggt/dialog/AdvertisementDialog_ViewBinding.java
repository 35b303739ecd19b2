/*
 * Connects AdvertisementDialog's annotated fields and its click handler to views in the dialog's
 * window, in the ButterKnife binding style. The constructor finds each required view and stores it
 * in the dialog. It also wraps clicks on the close, image and container views so they reach
 * onClick; unbind reverses all of this once.
 */
package com.sina.ggt.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class AdvertisementDialog_ViewBinding implements Unbinder {
    private AdvertisementDialog target;

    /**
     * Each clickable view is kept so unbind can detach its listener after the dialog's fields are
     * cleared.
     */
    private View view2131296957;
    private View view2131296983;
    private View view2131297592;

    public AdvertisementDialog_ViewBinding(AdvertisementDialog target) {
        // Looks views up from the window's decor view, so it only works once the dialog's content
        // has been set.
        this(target, target.getWindow().getDecorView());
    }

    public AdvertisementDialog_ViewBinding(final AdvertisementDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field and method when the id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'close' and method 'onClick'");
        target.close = Utils.castView(view, R.id.iv_close, "field 'close'", ImageView.class);
        view2131296957 = view;
        // The debouncing wrapper drops clicks that arrive in quick succession before forwarding to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'imageView' and method 'onClick'");
        target.imageView = Utils.castView(view, R.id.iv_image, "field 'imageView'", ImageView.class);
        view2131296983 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_container, "field 'containerView' and method 'onClick'");
        target.containerView = Utils.castView(view, R.id.rl_container, "field 'containerView'", RelativeLayout.class);
        view2131297592 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        AdvertisementDialog target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.close = null;
        target.imageView = null;
        target.containerView = null;
        target.progressContent = null;

        view2131296957.setOnClickListener(null);
        view2131296957 = null;
        view2131296983.setOnClickListener(null);
        view2131296983 = null;
        view2131297592.setOnClickListener(null);
        view2131297592 = null;
    }
}
