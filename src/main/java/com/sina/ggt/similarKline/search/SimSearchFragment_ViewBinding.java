/*
 * The constructor sets the fragment's recyclerView from the inflated view by id and fails if that
 * id is missing or is not a RecyclerView. unbind nulls the field, and a second unbind throws
 * because the target is cleared the first time.
 */
package com.sina.ggt.similarKline.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

/**
 * Wires the fragment's list by id, and clears it again on unbind.
 */
public class SimSearchFragment_ViewBinding implements Unbinder {
    private SimSearchFragment target;

    @UiThread
    public SimSearchFragment_ViewBinding(SimSearchFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SimSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
