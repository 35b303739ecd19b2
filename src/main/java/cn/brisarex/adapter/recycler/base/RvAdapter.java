/*
 * Rows come from mDatas, which the constructor and setDatas never leave null because a null list
 * becomes an empty one, so getItemCount and onBindViewHolder can index it directly.
 * onCreateViewHolder inflates mLayoutId once per holder and attaches click handlers that look up
 * the row only when the click happens. onBindViewHolder records the position in the holder and
 * then calls convert. setDatas replaces the whole list and redraws every row.
 */
package cn.brisarex.adapter.recycler.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.ggt.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over one item layout: inflates it for each row and lets the subclass bind the
 * row's item in convert; an item click or long click reports the item and its position.
 */
public abstract class RvAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final Context mContext;
    protected final int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener<T> onItemClickListener;

    public RvAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final ViewHolder holder = new ViewHolder(mContext, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because a
                // recycled holder shows different rows over its life. While a layout is pending it
                // can be -1, and the bounds check then skips the click instead of indexing out of
                // range.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position >= 0 && position < mDatas.size()) {
                    onItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Returns false when there is no listener or the position is out of range, which
                // leaves the long click unhandled; otherwise the listener's return value decides
                // whether it is consumed.
                return onItemClickListener != null && position >= 0 && position < mDatas.size()
                        && onItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder is given the row's position before convert runs, so convert sees it already
        // updated.
        holder.updatePosition(position);
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T t, int position);

        boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
    }
}
