/*
 * Finds the progress view and the list view inside the given root and assigns them to the
 * fragment's fields. unbind later clears them, and may be called only once.
 */
package com.sina.ggt.similarKline.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class SimSearchResultFragment_ViewBinding implements Unbinder {
    private SimSearchResultFragment target;

    public SimSearchResultFragment_ViewBinding(SimSearchResultFragment target, View source) {
        this.target = target;

        // Fails with a message naming the field if the view is missing or of the wrong type.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SimSearchResultFragment target = this.target;
        // target is nulled below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.recyclerView = null;
    }
}
