/*
 * Attaches the search screen's title bar and touch container to its fields, looking them up from
 * the window's decor view by default, and clears them on unbind.
 */
package com.sina.ggt.quote.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneza.trade.R;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.searchTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'searchTitleBar'", SearchTitleBar.class);
        // This ID comes from a different R class than title_bar, so the two lookups resolve
        // against separate resource sets.
        target.touchContainer = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.touch_container, "field 'touchContainer'", TouchLocationLinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Only the first unbind succeeds; the target reference is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchTitleBar = null;
        target.touchContainer = null;
    }
}
