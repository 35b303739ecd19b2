// Stand-in for the unpublished fc.recycleview library: told when a LoadMoreRecycleView reaches its end.
package fc.recycleview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
