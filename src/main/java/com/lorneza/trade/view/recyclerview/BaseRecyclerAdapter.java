package com.lorneza.trade.view.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Recycler adapter over a list of items. Each item has a select type: 1 when it is selected
 * (invertSelected toggles it), 0 otherwise.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<T> selected = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public boolean addAll(Collection<? extends T> list) {
        boolean changed = items.addAll(list);
        notifyDataSetChanged();
        return changed;
    }

    public void clear() {
        items.clear();
        selected.clear();
        notifyDataSetChanged();
    }

    public boolean clearAddAll(List<T> list) {
        items.clear();
        boolean changed = items.addAll(list);
        selected.retainAll(items);
        notifyDataSetChanged();
        return changed;
    }

    public int getItemViewSelectType(int position) {
        return position >= 0 && position < items.size() && selected.contains(items.get(position)) ? 1 : 0;
    }

    public void invertSelected(int position) {
        T item = items.get(position);
        if (!selected.remove(item)) {
            selected.add(item);
        }
        notifyDataSetChanged();
    }

    public List<T> getSelected() {
        return selected;
    }
}
