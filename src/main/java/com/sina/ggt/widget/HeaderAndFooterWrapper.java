/*
 * Presents the inner adapter's rows first, then one row per footer view, and delegates view types,
 * holder creation and binding for positions below the inner count. Footers are keyed in a
 * SparseArray by view types counting up from 200000. onCreateViewHolder tells footers from inner
 * rows by looking the requested type up there, so inner view types must not collide with those
 * keys. Footer holders wrap the stored view itself and are never bound.
 */
package com.sina.ggt.widget;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that shows footer views after the rows of the adapter it wraps.
 * Changes of the inner adapter reach the list only through this wrapper's notify calls.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The first footer gets type 200000, the second 200001, and so on.
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> mFootViews = new SparseArray<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mFootViews.get(viewType);
        if (view != null) {
            // A view can have only one parent, so the footer is detached from any earlier list
            // before RecyclerView adds it under a new holder.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getRealItemCount()) {
            // Example: with 5 inner rows and 2 footers, getItemCount is 7 and position 6 maps to
            // footer index 1, type 200001; keyAt walks keys in ascending order, which here matches
            // the order footers were added.
            return mFootViews.keyAt(position - getRealItemCount());
        }
        return mInnerAdapter.getItemViewType(position);
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer positions are skipped because their views are fixed and have nothing to bind.
        if (position < getRealItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return getFootersCount() + getRealItemCount();
    }

    public void addFootView(View view) {
        // The key uses the current size, so numbering restarts at 200000 after clearFooterView.
        // Neither adding nor clearing notifies the list.
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public void clearFooterView() {
        mFootViews.clear();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }
}
