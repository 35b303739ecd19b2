/*
 * Binds SimSearchActivity's search editor and touch container fields and routes clicks on the
 * title's left view to onLeftActionClicked, then undoes all of it in unbind. The one-argument
 * constructor searches the activity window's decor view, so it must run after the content view is
 * in place. unbind can succeed only once; a second call throws.
 */
package com.sina.ggt.similarKline.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.widget.ClearableEditText;

public class SimSearchActivity_ViewBinding implements Unbinder {
    private SimSearchActivity target;

    private View viewLeftAction;

    public SimSearchActivity_ViewBinding(SimSearchActivity target) {
        // The decor view is the search root; every required lookup below fails if its view is
        // absent from it.
        this(target, target.getWindow().getDecorView());
    }

    public SimSearchActivity_ViewBinding(final SimSearchActivity target, View source) {
        this.target = target;

        target.searchEditor = Utils.findRequiredViewAsType(source, R.id.search_editor, "field 'searchEditor'", ClearableEditText.class);
        target.touchContainer = Utils.findRequiredViewAsType(source, R.id.touch_container, "field 'touchContainer'", TouchLocationLinearLayout.class);
        viewLeftAction = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onLeftActionClicked'");
        // The debouncing listener suppresses repeated clicks that arrive before it re-enables
        // itself.
        viewLeftAction.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftActionClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SimSearchActivity target = this.target;
        // target is cleared first, so any later unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEditor = null;
        target.touchContainer = null;

        // Removing the listener drops the view's reference back to the activity through the
        // anonymous class.
        viewLeftAction.setOnClickListener(null);
        viewLeftAction = null;
    }
}
