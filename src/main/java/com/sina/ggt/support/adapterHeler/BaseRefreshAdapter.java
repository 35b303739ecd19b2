/*
 * List adapter base that shows NBLoadMoreView as its load-more footer. setData either replaces or
 * appends, chosen by a reload flag that both the replace path and the append path clear.
 */
package com.sina.ggt.support.adapterHeler;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collection;
import java.util.List;

public abstract class BaseRefreshAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Starts true so the first setData replaces. A caller sets it true again before refetching
     * from the start, so the next result replaces instead of appending.
     */
    private boolean reload = true;

    public BaseRefreshAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
        setLoadMoreView(new NBLoadMoreView());
    }

    public BaseRefreshAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        setLoadMoreView(new NBLoadMoreView());
    }

    public BaseRefreshAdapter(@Nullable List<T> data) {
        super(data);
        setLoadMoreView(new NBLoadMoreView());
    }

    protected boolean isReload() {
        return reload;
    }

    public final void setReload(boolean reload) {
        this.reload = reload;
    }

    @Override
    public void setNewData(@Nullable List<T> data) {
        super.setNewData(data);
        setReload(false);
    }

    @Override
    public void addData(@NonNull Collection<? extends T> newData) {
        super.addData(newData);
        // Ends the footer's loading state after a page is appended.
        loadMoreComplete();
        setReload(false);
    }

    /**
     * The first call, or any call after setReload(true), replaces the list; later calls append one
     * page each.
     */
    public void setData(List<T> result) {
        if (isReload()) {
            setNewData(result);
        } else {
            addData(result);
        }
    }

    public boolean hasData() {
        return getData() != null && !getData().isEmpty();
    }
}
