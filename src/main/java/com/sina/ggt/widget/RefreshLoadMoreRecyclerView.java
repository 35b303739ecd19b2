/*
 * Wraps a ProgressContent state container and a RecyclerView showing a RealTimeDataAdapter with
 * sticky section headers, and turns scrolling near the list end into load-more requests.
 * onFinishInflate finds both children and wires them. Adapter clicks are forwarded to a
 * StockItemClickListener, and clicks on the error view go to
 * NeedLoadDataListener.errorViewClickEvent. The scroll listener sets isLoadingMore after asking
 * for more data, and only stopLoading clears it, so callers must call stopLoading after each page
 * or no further load-more fires. Loading and no-more indicators are looked up inside the list, so
 * they respond only while their footer row is laid out.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sina.ggt.news.financialnews.realtimenews.RealTimeDataAdapter;
import com.sina.ggt.utils.OnlineConfigUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class RefreshLoadMoreRecyclerView extends FrameLayout{

    NeedLoadDataListener needLoadDataListener;
    private ProgressContent progressContent;
    private RecyclerView dataView;

    /**
     * Guards against repeated load-more requests; set in the scroll listener and cleared only by
     * stopLoading through resetLoadingTag.
     */
    private boolean isLoadingMore = false;
    /**
     * When true and the adapter holds at least 20 real items, canLoadMore blocks further requests;
     * written only through setIsLimit.
     */
    private boolean isLimit;

    private StickyRecyclerHeadersDecoration headersDecor;


    private RealTimeDataAdapter realTimeDataAdapter;

    StockItemClickListener stockItemClickListener;

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout into this FrameLayout in the constructor; the child lookups happen
        // later in onFinishInflate.
        LayoutInflater.from(context).inflate(com.sina.ggt.R.layout.layout_refresh_load_more_recycler_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressContent = (ProgressContent) findViewById(com.sina.ggt.R.id.progress_content);

        dataView = (RecyclerView) findViewById(com.sina.ggt.R.id.rv_data);

        initProgressContent();
        initRecyclerView();
    }

    private void initProgressContent(){
        if (progressContent != null){
            progressContent.setProgressItemClickListener(() -> {
                if (needLoadDataListener != null){
                    needLoadDataListener.errorViewClickEvent();
                }
            });
        }
    }

    private void initRecyclerView(){
        if (dataView != null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            dataView.setLayoutManager(linearLayoutManager);

            realTimeDataAdapter = new RealTimeDataAdapter();

            boolean showRealTimeNewsAd = OnlineConfigUtils.getAdParams(getContext()).showRealTimeNewsAd;
            // The adapter's news ad slot is switched off here with empty values.
            realTimeDataAdapter.setSecuritiesNewsAd(false, "", "");

            realTimeDataAdapter.setStockClickListenr(new RealTimeDataAdapter.StockClickListenr() {
                @Override
                public void onStockClick(String stockCode) {
                    if (null != stockItemClickListener){
                        stockItemClickListener.onStockClick(stockCode);
                    }
                }

                @Override
                public void onAdClick(String url) {
                    if (null != stockItemClickListener){
                        stockItemClickListener.onAdClick(url);
                    }
                }

                @Override
                public void onFootClick() {
                    if (null != stockItemClickListener){
                        stockItemClickListener.onFootClick();
                    }
                }
            });

            dataView.setAdapter(realTimeDataAdapter);

            headersDecor = new StickyRecyclerHeadersDecoration(realTimeDataAdapter);

            dataView.addItemDecoration(headersDecor);

            // The observer reads the headersDecor field when notified, so after invalidateHeader
            // replaces the decoration, full data changes still invalidate the current decoration's
            // cached headers.
            realTimeDataAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });

            dataView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // All conditions must hold: no load already pending, a non-empty adapter, the
                    // list settled to idle, and canLoadMore allowing it.
                    if (!isLoadingMore && getAdapter() != null &&  getAdapter().getItemCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                            && canLoadMore()){
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // Fires when at most two positions lie past the last visible one; with 30
                        // items and the last visible at position 28, 30 - 28 = 2 triggers a load,
                        // while position 27 gives 3 and does not.
                        if (getAdapter().getItemCount() - (lastVisibleItemPosition) <= 2){
                            if (needLoadDataListener != null){
                                needLoadDataListener.loadMoreData();
                                // The flag is set only when a listener exists, so without one
                                // every later idle scroll checks again instead of staying blocked.
                                isLoadingMore = true;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Loading is allowed with no adapter, when no limit is set, or when the adapter's real data
     * size is under 20; with isLimit true, 15 items allow loading and 25 do not.
     */
    private boolean canLoadMore(){
        return getAdapter() == null || !isLimit || getAdapter().getDataRealSize() < 20;
    }

    public RealTimeDataAdapter getAdapter(){
        return realTimeDataAdapter;
    }

    public void showProgress(){
        if (progressContent != null){
            progressContent.showProgress();
        }
    }

    public void showContent(){
        if (progressContent != null){
            progressContent.showContent();
        }
    }

    public void showEmpty(){
        if (progressContent != null){
            progressContent.showEmpty();
        }
    }

    public void showError(){
        if (progressContent != null){
            progressContent.showError();
        }
    }

    public void setNeedLoadDataListener(NeedLoadDataListener needLoadDataListener) {
        this.needLoadDataListener = needLoadDataListener;
    }

    public void showLoading(){
        if (getLoadingView() != null){
            getLoadingView().setVisibility(View.VISIBLE);

            // The animation drawable is set again on every call, so the cast to AnimationDrawable
            // holds whatever the view showed before.
            getLoadingView().setImageResource(com.sina.ggt.R.drawable.anim_loading);
            AnimationDrawable loadingAnimation = (AnimationDrawable) getLoadingView().getDrawable();
            if (!loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        }
    }

    public void stopLoading(){
        // Clearing the flag first lets the next scroll to the end request more data even when the
        // footer view is off screen and the rest is skipped.
        resetLoadingTag();

        if (getLoadingView() != null){
            Drawable drawable = getLoadingView().getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }

            getLoadingView().setVisibility(View.INVISIBLE);
        }
    }

    private void resetLoadingTag(){
        isLoadingMore = false;
    }

    private ImageView getLoadingView() {
        if (dataView == null) {
            return null;
        }
        // findViewById on the RecyclerView searches only its attached rows, so this returns null
        // unless the footer row is laid out.
        View loadingView = dataView.findViewById(com.sina.ggt.R.id.iv_refresh_foot);
        return loadingView != null ? (ImageView) loadingView : null;
    }

    private LinearLayout getNoMoreView() {
        if (dataView == null) {
            return null;
        }
        View noMoreView = dataView.findViewById(com.sina.ggt.R.id.ll_no_more_container);
        return noMoreView != null ? (LinearLayout) noMoreView : null;
    }

    public void setIsLimit(boolean isLimit) {
        if (getAdapter() != null){
            // The flag is stored only when an adapter exists, keeping canLoadMore and the
            // adapter's own limit in step.
            this.isLimit = isLimit;
            getAdapter().setIsLimit(isLimit);
        }
    }

    public RecyclerView getRecyclerView(){
        return dataView;
    }

    public void noShowNoMore(){
        if (getNoMoreView() != null){
            getNoMoreView().setVisibility(View.INVISIBLE);
        }
    }

    public void showNoMore(){
        if (getNoMoreView() != null){
            getNoMoreView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the sticky-header decoration with a new one instead of invalidating it, discarding
     * any header views the old one cached.
     */
    public void invalidateHeader(){
        if (headersDecor != null){
            dataView.removeItemDecoration(headersDecor);
            headersDecor = new StickyRecyclerHeadersDecoration(realTimeDataAdapter);
            dataView.addItemDecoration(headersDecor);
        }
    }

    public void setStockItemClickListener(StockItemClickListener stockItemClickListener) {
        this.stockItemClickListener = stockItemClickListener;
    }

    public interface NeedLoadDataListener{
        void loadMoreData();
        void errorViewClickEvent();
        void reloadData();
    }

    /**
     * Receives clicks forwarded from the adapter's own listener; the calls are dropped while none
     * is set.
     */
    public interface StockItemClickListener{
        void onAdClick(String url);
        void onFootClick();
        void onStockClick(String stockCode);
    }
}
