/*
 * RecyclerView view holder that caches child views by id and stores extra objects under int keys.
 * getView looks up an id with findViewById once and reuses the result. The setter helpers build on
 * it and do nothing when the id isn't found. TabLayout wraps each tab view in one of these and
 * passes it to the adapter on every update.
 */
package com.sina.ggt.widget.tab;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder{
    private SparseArray<View> viewSparseArray;
    private SparseArray<Object> extraDataSparseArray;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.viewSparseArray = new SparseArray<>();
        this.extraDataSparseArray = new SparseArray<>();
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment. A null result is stored, but because it is null the next call looks it up again.
     */
    public <V extends View> V getView(int id) {
        View view = viewSparseArray.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            viewSparseArray.put(id, view);
        }
        return (V) view;
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public View getRootView() {
        return itemView;
    }

    public void setText(int id, Spanned text) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setText(int id, String text) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int id, int textColor) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void setImg(int id, int resId) {
        ImageView imageView = getView(id);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void setImg(int id, Drawable drawable) {
        ImageView imageView = getView(id);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Also an unchecked cast, and it returns null for a key never stored. Keys are any int, not
     * only view ids.
     */
    public <T> T getObject(int viewId) {
        return (T) this.extraDataSparseArray.get(viewId);
    }

    public void putObject(int viewId, Object o) {
        extraDataSparseArray.put(viewId, o);
    }

}
