/*
 * ButterKnife binding for SearchFragment: the constructor finds the required list by id and stores
 * it in the fragment, and unbind sets it back to null and drops the fragment reference.
 */
package com.sina.ggt.quote.search.fragment;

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
public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks recycler_view or the view there is not a RecyclerView, so a
        // layout mismatch shows up at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind fails loudly instead of passing silently, because the target was cleared
        // the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
