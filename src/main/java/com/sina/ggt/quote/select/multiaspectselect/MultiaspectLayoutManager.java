/*
 * Gives the base layout manager its three inner layout managers. The top title scrolls
 * horizontally, while the left title column and the content each get a default vertical
 * LinearLayoutManager.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MultiaspectLayoutManager extends BaseOritationRecyclerViewLayoutManager {

    public MultiaspectLayoutManager(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager createSubTopTitleLayoutManager(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal, so the title cells run across the top rather than down.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }

    @Override
    protected RecyclerView.LayoutManager createSubLeftTitleLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected RecyclerView.LayoutManager createSubContentLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }
}
