/*
 * Holds three RecyclerView adapters, for a top title row, a left title column and the content
 * area. Subclasses supply each adapter through abstract factories that the constructor calls in
 * order: top, left, then content.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;

public abstract class BaseOritationRecyclerViewAdapter {
    RecyclerView.Adapter topTitleAdapter;
    RecyclerView.Adapter leftTitleAdapter;
    RecyclerView.Adapter contentAdapter;

    /**
     * The factories run inside the superclass constructor, before any subclass field initializers
     * or constructor body. They must not depend on subclass fields.
     */
    public BaseOritationRecyclerViewAdapter() {
        createTopTitleAdapter();
        createLeftTitleAdapter();
        createContentAdapter();
    }

    /**
     * Only this step is overridable. An override that skips the assignment leaves
     * getTopTitleAdapter returning null.
     */
    protected void createTopTitleAdapter() {
        topTitleAdapter = createSubTopTitleAdaper();
    }

    private void createLeftTitleAdapter() {
        leftTitleAdapter = createSubLeftTitleAdapter();
    }

    private void createContentAdapter() {
        contentAdapter = createSubContentAdapter();
    }

    public RecyclerView.Adapter getTopTitleAdapter() {
        return topTitleAdapter;
    }

    public RecyclerView.Adapter getLeftTitleAdapter() {
        return leftTitleAdapter;
    }

    public RecyclerView.Adapter getContentAdapter() {
        return contentAdapter;
    }

    protected abstract RecyclerView.Adapter createSubTopTitleAdaper();

    protected abstract RecyclerView.Adapter createSubLeftTitleAdapter();

    protected abstract RecyclerView.Adapter createSubContentAdapter();
}
