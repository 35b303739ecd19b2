/*
 * Binds NCFragment's three view fields to views looked up by id under the given root, and unbind
 * releases them. unbind nulls the fields and the target reference, so calling it twice is
 * rejected.
 */
package com.sina.ggt.news.financialnews;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;

public class NCFragment_ViewBinding implements Unbinder {
    private NCFragment target;

    @UiThread
    public NCFragment_ViewBinding(NCFragment target, View source) {
        this.target = target;

        // Throws if the id is not found or the view is not of the requested type; the field name
        // is used in the error text.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc_progress_content, "field 'progressContent'", ProgressContent.class);
        target.loadMoreRecycleView = Utils.findRequiredViewAsType(source, R.id.rc_load_more, "field 'loadMoreRecycleView'", LoadMoreRecycleView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NCFragment target = this.target;
        // The target is nulled before the fields, so any later unbind reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.loadMoreRecycleView = null;
        target.refreshLayout = null;
    }
}
