package com.sina.fdzq.resource.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base over a list of items; subclasses build the row views.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected final List<T> data = new ArrayList<>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
