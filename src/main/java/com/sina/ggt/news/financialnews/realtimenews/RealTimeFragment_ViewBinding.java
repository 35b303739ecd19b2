/*
 * Finds the required RefreshLoadMoreRecyclerView by id in the fragment's view and stores it in
 * dataContainer. unbind nulls that field and the target, and throws if the bindings were already
 * cleared.
 */
package com.sina.ggt.news.financialnews.realtimenews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.RefreshLoadMoreRecyclerView;

public class RealTimeFragment_ViewBinding implements Unbinder {
    private RealTimeFragment target;

    public RealTimeFragment_ViewBinding(RealTimeFragment target, View source) {
        this.target = target;

        target.dataContainer = Utils.findRequiredViewAsType(source, R.id.rlmrv, "field 'dataContainer'", RefreshLoadMoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        RealTimeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataContainer = null;
    }
}
