/*
 * Shows tick-by-tick trades in a reversed RecyclerView: newer trades are prepended at adapter
 * index 0 and older history is appended at the end. When scrolling stops within the last two
 * positions and more history exists, it turns on the adapter's loading row and calls onLoadMore
 * once. Further calls wait until setDatas, addHistoryDatas or stopLoading clear that row;
 * addNewDatas clears it only when the list holds 10 items or fewer. The host answers with
 * addHistoryDatas, and an empty batch ends further loading. setDatas and addNewDatas scroll back
 * to position 0 only if the user was already within the first two positions.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.widget.adapter.TradeDetailAdapter;

import java.util.List;

/**
 * DetailView - 分笔数据视图组件
 */
public class DetailView extends FrameLayout {
    private TextView timeText;
    private TextView priceText;
    private TextView volumeText;
    private FixedRecycleView recyclerView;
    private TradeDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OnDetailViewListener listener;
    private CategoryInfo categoryInfo;
    /**
     * Starts true and turns false only when addHistoryDatas or setHasLoadMore(false) reports no
     * more history.
     */
    private boolean hasLoadMore = true;

    // 加载更多回调
    public interface OnDetailViewListener {
        void onLoadMore();
    }

    public void setOnDetailViewListener(OnDetailViewListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter always exists once construction finishes, so the decimal digits reach it
     * immediately.
     */
    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
        if (adapter != null) {
            adapter.setPriceScale(categoryInfo.getDecimalDigits());
        }
    }

    public DetailView(Context context) {
        super(context);
        initViews();
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_detail, this, true);
        recyclerView = findViewById(R.id.rc_detail);
        timeText = findViewById(R.id.tv_time);
        priceText = findViewById(R.id.tv_price);
        volumeText = findViewById(R.id.tv_volume);
        adapter = new TradeDetailAdapter();

        if (categoryInfo != null) {
            adapter.setPriceScale(categoryInfo.getDecimalDigits());
        }
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout combined with stackFromEnd anchors position 0 at the end the list starts
        // from.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int pos = llm.findLastVisibleItemPosition();
                    // With 50 items, a last visible position of 48 or 49 triggers a load.
                    if (pos >= adapter.getItemCount() - 2 && hasLoadMore) {
                        // The loading-row flag doubles as an in-flight guard, so repeated idle
                        // events do not request the same page twice.
                        if (!adapter.isShowLoadMore() && listener != null) {
                            adapter.setShowLoadMore(true);
                            listener.onLoadMore();
                        }
                    }
                }
            }
        });

        applyTheme();
    }

    public void applyTheme() {
        setBackgroundColor(ThemeColors.ColorPalette.detail.backgroundColor);
        timeText.setTextColor(ThemeColors.ColorPalette.detail.textColor);
        priceText.setTextColor(ThemeColors.ColorPalette.detail.textColor);
        volumeText.setTextColor(ThemeColors.ColorPalette.detail.textColor);
        
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置是否有加载更多的数据
     */
    public void setHasLoadMore(boolean hasMore) {
        this.hasLoadMore = hasMore;
        if (hasMore) {
            recyclerView.setEnableDispatch(false);
        } else {
            recyclerView.setEnableDispatch(true);
        }
    }

    /**
     * 第一条数据的id
     */
    public long getStartId() {
        if (adapter.getItemCount() > 0) {
            TradeDetail detail = adapter.getDetail(0);
            if (detail != null) {
                return detail.id;
            }
        }
        return 0;
    }

    /**
     * 倒数第二条数据的id
     */
    public long getEndId() {
        if (adapter.getItemCount() > 0) {
            int pos = (adapter.getItemCount() - 1) - 1;
            if (pos >= 0) {
                TradeDetail detail = adapter.getDetail(pos);
                if (detail != null) {
                    return detail.id;
                }
            }
        }
        return 0;
    }

    /**
     * 滚动到最新的数据
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 获取数据条数
     */
    public long getItemCount() {
        return adapter.getItemCount();
    }

    /**
     * 设置数据
     */
    public void setDatas(List<TradeDetail> tradeDetails) {
        // Read before the data is replaced, so the scroll decision reflects where the user was
        // looking.
        boolean atTop = isAtLatest();
        this.adapter.setDetails(tradeDetails);
        this.adapter.setShowLoadMore(false);
        if (atTop) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 在最新的一端添加数据
     */
    public void addNewDatas(List<TradeDetail> datas) {
        boolean atTop = isAtLatest();
        // Small lists of 10 items or fewer cannot hold a pending history load, so the loading row
        // is cleared.
        if (this.adapter.getItemCount() <= 10) {
            this.adapter.setShowLoadMore(false);
        }

        if (datas != null && !datas.isEmpty()) {
            this.adapter.prependDetails(datas);
        }

        if (atTop) {
            recyclerView.smoothScrollToPosition(0);
        }
        // Each new batch turns dispatch on, whatever setHasLoadMore last chose.
        recyclerView.setEnableDispatch(true);
    }

    private boolean isAtLatest() {
        // Counts positions 0 and 1 as "at latest", so a list nudged by one row still follows new
        // trades.
        return layoutManager.findFirstVisibleItemPosition() <= 1;
    }

    /**
     * 加载更多的数据,往下添加
     */
    public void addHistoryDatas(List<TradeDetail> tradeDetails) {
        adapter.appendDetails(tradeDetails);
        adapter.setShowLoadMore(false);
        // A null or empty batch marks history as exhausted, which stops the scroll listener from
        // requesting more.
        setHasLoadMore(tradeDetails != null && !tradeDetails.isEmpty());
    }

    /**
     * 结束加载
     */
    public void stopLoading() {
        adapter.setShowLoadMore(false);
    }

    /**
     * Returns the score at index 0 only when there are at least two items; otherwise it returns
     * null.
     */
    public String getMinValue() {
        String tempScore = null;
        if (adapter != null && adapter.getItemCount() > 1) {
            tempScore = adapter.getDetail(0).score;
        }
        return tempScore;
    }

    /**
     * Reads the second-to-last item, for example index 3 of 5, and returns null when there are
     * fewer than two items.
     */
    public String getMaxValue() {
        String tempScore = null;
        if (adapter != null && adapter.getItemCount() > 1) {
            int pos = (adapter.getItemCount() - 1) - 1;
            tempScore = adapter.getDetail(pos).score;
        }
        return tempScore;
    }
}
