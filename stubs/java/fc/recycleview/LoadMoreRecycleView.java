// Stand-in for the unpublished fc.recycleview library: a RecyclerView that asks its OnLoadMoreListener for the next
// page when scrolled to its last item; notifyNormal() allows the next request, notifyLoadedAll() stops requests,
// notifyError() lets the next scroll to the end retry.
package fc.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecycleView extends RecyclerView {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED_ALL = 2;
    private static final int STATE_ERROR = 3;

    private OnLoadMoreListener onLoadMoreListener;
    private int state = STATE_NORMAL;

    public LoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        if (onLoadMoreListener == null || (state != STATE_NORMAL && state != STATE_ERROR)) {
            return;
        }
        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || adapter.getItemCount() == 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (last >= adapter.getItemCount() - 1) {
            state = STATE_LOADING;
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void notifyNormal() {
        state = STATE_NORMAL;
    }

    public void notifyLoadedAll() {
        state = STATE_LOADED_ALL;
    }

    public void notifyError() {
        state = STATE_ERROR;
    }
}
