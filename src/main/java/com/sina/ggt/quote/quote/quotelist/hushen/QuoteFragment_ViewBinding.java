/*
 * Attaches the quote fragment's progress container, list and pull-to-refresh layout to its fields
 * by ID, and clears those fields again on unbind.
 */
package com.sina.ggt.quote.quote.quotelist.hushen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class QuoteFragment_ViewBinding implements Unbinder {
    private QuoteFragment target;

    public QuoteFragment_ViewBinding(QuoteFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from the source view or has another
        // type; the quoted field description goes into that error message.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
        QuoteFragment target = this.target;
        // A second unbind is rejected, because target was already set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views once they are unbound.
        target.progressContent = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
