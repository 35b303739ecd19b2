/*
 * Points four view fields of QuoteListActivity at views looked up by id, and sets them to null on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root,
 * so the activity's content must already be set when it runs; the two-argument form searches under
 * any root it is given.
 */
package com.sina.ggt.quote.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.sina.ggt.quote.optional.view.OpticalStockListHeadWrap;
import com.sina.ggt.widget.ProgressContent;

public class QuoteListActivity_ViewBinding implements Unbinder {
    private QuoteListActivity target;

    public QuoteListActivity_ViewBinding(QuoteListActivity target) {
        // The decor view is the top of the window's view hierarchy, so every view in the
        // activity's content lies below it.
        this(target, target.getWindow().getDecorView());
    }

    public QuoteListActivity_ViewBinding(QuoteListActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // Ids come from two R classes. Each must resolve in the inflated
        // layout with the stated type, or binding fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // Only this id comes from the app package's R; the other three come from the trade
        // package's R.
        target.listHeadWrapView = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.head_view, "field 'listHeadWrapView'", OpticalStockListHeadWrap.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        QuoteListActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws rather than doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's bound fields are null, so code that touches them later needs
        // a fresh binding.
        target.titleBar = null;
        target.recyclerView = null;
        target.listHeadWrapView = null;
        target.progressContent = null;
    }
}
