package com.lorneza.trade.view.listview;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a list of items, with a selection that subclasses show in their rows.
 * In single mode (setSelectedMode(true)) selected(position) replaces the selection; otherwise it
 * adds to it. singleSelected always leaves exactly the given item selected.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<T> selected = new ArrayList<>();
    private boolean singleMode;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, List<T> items) {
        this(context);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    public Resources getResources() {
        return context.getResources();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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

    /**
     * Replaces the items; a selected item that is no longer in the list is dropped.
     */
    public boolean clearAddAll(List<T> list) {
        items.clear();
        boolean changed = items.addAll(list);
        selected.retainAll(items);
        notifyDataSetChanged();
        return changed;
    }

    public void setSelectedMode(boolean single) {
        this.singleMode = single;
    }

    public List<T> getSelected() {
        return selected;
    }

    public boolean getItemSelected(int position) {
        return position >= 0 && position < items.size() && selected.contains(items.get(position));
    }

    /**
     * 1 for a selected row, 0 otherwise.
     */
    public int getItemViewSelectType(int position) {
        return getItemSelected(position) ? 1 : 0;
    }

    public void selected(int position) {
        if (singleMode) {
            selected.clear();
        }
        T item = items.get(position);
        if (!selected.contains(item)) {
            selected.add(item);
        }
        notifyDataSetChanged();
    }

    public void invertSelected(int position) {
        T item = items.get(position);
        if (!selected.remove(item)) {
            if (singleMode) {
                selected.clear();
            }
            selected.add(item);
        }
        notifyDataSetChanged();
    }

    public void singleSelected(int position) {
        singleSelected(items.get(position));
    }

    public void singleSelected(T item) {
        selected.clear();
        if (item != null) {
            selected.add(item);
        }
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selected.clear();
        notifyDataSetChanged();
    }
}
