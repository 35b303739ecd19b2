package com.lorneza.trade.view.listview;

/**
 * Told when a LoadMoreAdapter's list reaches its end while more rows can be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
