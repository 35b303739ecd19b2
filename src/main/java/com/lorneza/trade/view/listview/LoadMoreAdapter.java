package com.lorneza.trade.view.listview;

import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorneza.trade.R;

import java.util.List;

/**
 * Wraps a BaseAdapter and, while setHasMore(true), adds a "loading" row at the end. In pull mode
 * the list reaching that row asks the OnLoadMoreListener for the next page; otherwise a tap on the
 * row does. addMoreData appends the page and ends the load.
 */
public class LoadMoreAdapter<T> extends android.widget.BaseAdapter {

    private final BaseAdapter<T> adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasMore;
    private boolean loading;
    private boolean pullMode;

    public LoadMoreAdapter(BaseAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setAbsListView(AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (pullMode && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    public void setIsPullMode(boolean pullMode) {
        this.pullMode = pullMode;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.loading = false;
        notifyDataSetChanged();
    }

    public void addMoreData(List<T> list) {
        loading = false;
        if (list != null) {
            adapter.addAll(list);
        }
    }

    private void loadMore() {
        if (hasMore && !loading && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private boolean isFooter(int position) {
        return hasMore && position == adapter.getCount();
    }

    @Override
    public int getCount() {
        return adapter.getCount() + (hasMore ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isFooter(position) ? null : adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? -1 : adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? adapter.getViewTypeCount() : adapter.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return !isFooter(position) && adapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isFooter(position)) {
            return adapter.getView(position, convertView, parent);
        }
        TextView footer = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText(R.string.common_loading);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        return footer;
    }
}
