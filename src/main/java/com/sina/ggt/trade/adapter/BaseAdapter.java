package com.sina.ggt.trade.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter base of the trade screens: the item list, selection and inflater of the trade
 * module's list adapter, plus the context as mContext for subclasses.
 */
public abstract class BaseAdapter<T> extends com.lorneza.trade.view.listview.BaseAdapter<T> {

    protected final Context mContext;

    public BaseAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public BaseAdapter(Context context, List<T> items) {
        super(context, items);
        mContext = context;
    }

    /** Takes item out of the list and redraws it. */
    public void remove(T item) {
        if (getItems().remove(item)) {
            notifyDataSetChanged();
        }
    }
}
