/*
 * Wraps one inflated RecyclerView row and looks each child view up by id only once, keeping the
 * found views in a SparseArray keyed by id. Every setter goes through getView, sets one property
 * and returns the holder, so calls can be chained, e.g. setText(id, s).setVisibility(id,
 * View.VISIBLE).
 */
package com.lorneza.trade.view.recyclerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Recycler row holder: inflates the row, caches the views looked up by id and sets them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Id-to-view cache filled by getView. It belongs to one itemView, so its entries stay valid
     * while the holder is reused for other adapter positions.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the row gets layout params from parent, but RecyclerView adds
        // it to the parent itself. Attaching here would also make inflate return the parent
        // instead of the row.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // An id not found in the row puts null in the cache, and get then returns null again, so
        // that id is searched on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: the type comes from the caller's target, so a view of the wrong
        // type throws ClassCastException where the result is assigned, e.g. a TextView id passed
        // to setImageDrawable.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a resource id resolved through the row's Resources, unlike setTextColor,
        // which takes the ARGB value itself.
        view.setTextColor(itemView.getResources().getColor(colorRes));
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setBackgroundDrawable(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    /**
     * A colour laid over the view; 0 takes the overlay away.
     */
    public BaseViewHolder setForegroundColor(int viewId, int color) {
        getView(viewId).setForeground(color == 0 ? null : new ColorDrawable(color));
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
