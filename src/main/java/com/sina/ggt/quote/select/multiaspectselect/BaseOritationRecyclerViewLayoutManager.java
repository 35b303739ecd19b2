/*
 * Creates and holds one RecyclerView layout manager each for the top title row, the left title
 * column and the content area. The constructor passes its Context to three abstract subclass
 * factories in the order top, left, content, and the getters return the stored results.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class BaseOritationRecyclerViewLayoutManager {
    RecyclerView.LayoutManager topTitleLayoutManager;
    RecyclerView.LayoutManager leftTitleLayoutManager;
    RecyclerView.LayoutManager contentLayoutManager;

    /**
     * The factories are called from this superclass constructor, so subclass fields are still
     * unset when they run. Each factory should rely only on the Context argument.
     */
    public BaseOritationRecyclerViewLayoutManager(Context context) {
        createTopTitleLayoutManager(context);
        createLeftTitleLayoutManager(context);
        createContentLayoutManager(context);
    }

    /**
     * Unlike the left and content steps, this step is protected. A subclass override that does not
     * assign the field leaves getTopTitleLayoutManager returning null.
     */
    protected void createTopTitleLayoutManager(Context context) {
        topTitleLayoutManager = createSubTopTitleLayoutManager(context);
    }

    private void createLeftTitleLayoutManager(Context context) {
        leftTitleLayoutManager = createSubLeftTitleLayoutManager(context);
    }

    private void createContentLayoutManager(Context context) {
        contentLayoutManager = createSubContentLayoutManager(context);
    }

    public RecyclerView.LayoutManager getTopTitleLayoutManager() {
        return topTitleLayoutManager;
    }

    public RecyclerView.LayoutManager getLeftTitleLayoutManager() {
        return leftTitleLayoutManager;
    }

    public RecyclerView.LayoutManager getContentLayoutManager() {
        return contentLayoutManager;
    }

    protected abstract RecyclerView.LayoutManager createSubTopTitleLayoutManager(Context context);

    protected abstract RecyclerView.LayoutManager createSubLeftTitleLayoutManager(Context context);

    protected abstract RecyclerView.LayoutManager createSubContentLayoutManager(Context context);
}
