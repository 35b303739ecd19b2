/*
 * Connects a SecuritiesNewsForGgtFragment to the list and progress widgets found in its inflated
 * root, and clears both fields again on unbind.
 */
package com.sina.ggt.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;

public class SecuritiesNewsForGgtFragment_ViewBinding implements Unbinder {
    private SecuritiesNewsForGgtFragment target;

    public SecuritiesNewsForGgtFragment_ViewBinding(SecuritiesNewsForGgtFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lmrv, "field 'recyclerView'", LoadMoreRecycleView.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        SecuritiesNewsForGgtFragment target = this.target;
        // Unbinding twice throws; after a successful unbind the fragment's recyclerView and
        // progressContent are null, so fragment code that runs later must not touch them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressContent = null;
    }
}
