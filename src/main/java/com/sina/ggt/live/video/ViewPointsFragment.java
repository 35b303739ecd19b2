/*
 * Shows a live room's teacher viewpoints as a paged, newest-first list, with pull-to-refresh and
 * loading of older items as the user scrolls. Paging is driven by the sequenceNo cursor:
 * Long.MAX_VALUE means the first page, and after each non-empty page it becomes the smallest
 * sequence number received. loadData picks the first-page or load-more UI, then loadViewPointData
 * cancels any earlier request, fetches, sorts and hands the result to the adapter on the main
 * thread. A request is cancelled when the fragment becomes invisible and resumed when it is
 * visible again; the request and the EventBus registration are released in onDestroyView.
 */
package com.sina.ggt.live.video;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuoteListFragmentShadowStateEvent;
import com.sina.ggt.eventbus.VideoPlayEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.live.video.adapter.LivePermissionUtil;
import com.sina.ggt.live.video.adapter.ViewPointsAdapter;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.widget.PictureDialog;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also receives link and image taps from the rows of ViewPointsAdapter.
 */
public class ViewPointsFragment extends NBLazyFragment implements ViewPointsAdapter.ViewPointClickListener {


    private static final String KEY_LIVE_DATA = "live_data";
    private NewLiveRoom liveRoom;
    @BindView(R.id.pc_view_point)
    ProgressContent progressContent;
    @BindView(R.id.rc_view_point)
    RecyclerView recyclerView;
    @BindView(R.id.rl_refresh_livePso)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Set while an older page is loading; it blocks the scroll listener from starting another load
     * and is cleared on success, on error or by stopLoading.
     */
    private boolean isLoadingMore = false;
    /**
     * Paging cursor passed to the API; Long.MAX_VALUE marks the first-page state, and loadData,
     * showViewPointView and both callbacks test it to choose between replacing and appending.
     */
    private long sequenceNo = Long.MAX_VALUE;

    /**
     * Set for two seconds after a pull-to-refresh starts, which blocks repeated refreshes and
     * scroll-triggered loads in that window.
     */
    private boolean isStartRefresh = false;
    /**
     * Records that stopLoading cut off a request that had not finished, so onUserVisible knows to
     * reload.
     */
    private boolean isLoadCancelled = false;
    /**
     * The one request in flight; each new load cancels the previous one first.
     */
    private Subscription subscription;

    ViewPointsAdapter viewPointsAdapter;

    /**
     * Puts the room into the arguments Bundle as a Parcelable, and onViewCreated reads it back
     * from there.
     */
    public static ViewPointsFragment buildViewPointsFragment(NewLiveRoom liveRoom) {
        ViewPointsFragment viewPointsFragment = new ViewPointsFragment();
        Bundle data = new Bundle();
        data.putParcelable(KEY_LIVE_DATA, liveRoom);
        viewPointsFragment.setArguments(data);
        return viewPointsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_points, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The room must have been stored by buildViewPointsFragment, since every request uses its
        // room id.
        liveRoom = getArguments().getParcelable(KEY_LIVE_DATA);
        progressContent.setProgressItemClickListener(() -> reloadViewPointDatas());
        initRecyclerView();
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh restarts paging from the top without the progress overlay; the spinner
                // is closed after a fixed 2000 ms, whether or not the request has finished.
                if (!isStartRefresh) {
                    isStartRefresh = true;
                    sequenceNo = Long.MAX_VALUE;
                    loadData(false);
                    refreshLayout.postDelayed(() -> {
                        isStartRefresh = false;
                        refreshLayout.finishRefreshing();
                    }, 2000);
                }
            }
        });
        // The first load shows the full-screen progress view because sequenceNo is still
        // Long.MAX_VALUE.
        loadData(true);
        EventBus.getDefault().register(this);
    }

    private void reloadViewPointDatas() {
        loadData(true);
    }

    private boolean shouldShowBottom() {
        // True for rooms that are not text live, or when both permission checks pass.
        return !isVipRoom() || (LivePermissionUtil.getAPermission(getActivity()) && LivePermissionUtil.getHPermission(getActivity()));
    }

    private boolean isVipRoom() {
        return liveRoom.isTextLive();
    }

    private void initRecyclerView() {
        if (getActivity() == null) {
            return;
        }
        viewPointsAdapter = new ViewPointsAdapter();
        viewPointsAdapter.setViewPointClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(viewPointsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next older page when scrolling stops within two items of the end: with
                // 20 items and position 18 last visible, 20 - 18 = 2 triggers it. It is skipped
                // during a refresh, during another load-more or while the list is empty.
                if (!isStartRefresh && !isLoadingMore && viewPointsAdapter != null && viewPointsAdapter.getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int totalItemCount = viewPointsAdapter.getItemCount();
                        if (totalItemCount - lastVisibleItem <= 2) {
                            //触发加载更多
                            loadData(true);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerViewGenerateYOffset(dy);
            }
        });
    }

    /**
     * 根据滚动情况发送阴影状态事件
     *
     * @param dy 正数说明滚向下面增加该position,负数减少
     */
    private void recyclerViewGenerateYOffset(int dy) {
        if (dy == 0 || recyclerView == null) return;
        boolean canScrollDown = recyclerView.canScrollVertically(1);//是否能向下滚动
        boolean canScrollUp = recyclerView.canScrollVertically(-1);//是否能向上滚动
        // Posts true when the list can scroll up (it is away from the top), or when it is at the
        // top but moving down with room left; every other case reaches the else branch and posts
        // false.
        if ((canScrollDown && canScrollUp) || (!canScrollDown && canScrollUp)
                || (canScrollDown && dy > 0)) {
            EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(true));
        } else if (!canScrollDown || dy <= 0) {
            EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(false));
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Resumes a load that stopLoading cancelled, with the cursor unchanged and without the
        // full-screen progress view.
        if (isLoadCancelled) {
            isLoadCancelled = false;
            loadData(false);
        }
    }

    private void loadData(boolean isShowContent) {
        // On the first page the progress overlay is optional, and refresh and resume pass false.
        // Any other cursor means an older page, so pull-to-refresh is disabled and the footer
        // spinner shown until a callback turns them back.
        if (sequenceNo == Long.MAX_VALUE) {
            if (isShowContent) {
                progressContent.showProgress();
            }
        } else {
            //加载更多
            isLoadingMore = true;
            refreshLayout.setEnableRefresh(false);
            showBottomLoading();
        }
        loadViewPointData();
    }

    private void loadViewPointData() {
        // Cancelling first keeps a late response from an earlier request from overwriting the list
        // or the cursor.
        unsubscribe(subscription);
        // Fetches the page below the cursor, flattens its list and sorts it by sequence number,
        // largest first, so the last element is the oldest item; 300L is passed unchanged as the
        // second argument.
        subscription = HttpApiFactory.getNewLiveApi()
                .getTeacherPoints(liveRoom.getRoomId(), 300L, sequenceNo)
                .flatMap(newCommentResult -> {
                    return Observable.from(newCommentResult.list);
                })
                .toSortedList((newLiveComment, newLiveComment2) -> Long.compare(newLiveComment2.getSequenceNo(), newLiveComment.getSequenceNo()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<NewLiveComment>>() {
                    @Override
                    public void onNext(List<NewLiveComment> data) {
                        isLoadingMore = false;
                        refreshLayout.setEnableRefresh(true);
                        closeFootLoading();
                        // An empty result on the first page shows the empty state; on a later page
                        // it shows the footer's no-more-data view.
                        if (data.isEmpty()) {
                            //没有数据了
                            if (sequenceNo == Long.MAX_VALUE) {
                                //没有数据
                                progressContent.showEmpty();
                            } else {
                                showNoMoreData();
                            }
                        } else {
                            progressContent.showContent();
                            // Order matters: showViewPointView tests sequenceNo to choose between
                            // replacing and appending, so the cursor moves to the last (smallest)
                            // sequence number only after it runs; a page holding 905 down to 880
                            // sets it to 880 for the next request.
                            showViewPointView(data);
                            sequenceNo = data.get(data.size() - 1).getSequenceNo();
                        }
                    }

                    @Override
                    public void onError(NBException error) {
                        super.onError(error);
                        isLoadingMore = false;
                        refreshLayout.setEnableRefresh(true);
                        // A first-page failure shows the error view, whose click listener retries
                        // through reloadViewPointDatas; a load-more failure only hides the footer
                        // spinner, and the cursor stays for the next scroll.
                        if (sequenceNo == Long.MAX_VALUE) {
                            if (progressContent != null) {
                                progressContent.showError();
                            }
                        } else {
                            closeFootLoading();
                        }
                    }
                });
    }

    private void showViewPointView(List<NewLiveComment> viewPoint) {
        if (viewPoint == null) {
            return;
        }
        // The first page replaces the adapter's data and scrolls back to the top; later pages are
        // appended below.
        if (sequenceNo == Long.MAX_VALUE) {
            viewPointsAdapter.refreshDatas(viewPoint);
            recyclerView.smoothScrollToPosition(0);
        } else {
            viewPointsAdapter.addDatas(viewPoint);
        }
    }

    private void showNoMoreData() {
        if (getNoMoreDataContainer() != null) {
            getNoMoreDataContainer().setVisibility(View.VISIBLE);
        }
    }

    public void showBottomLoading() {
        startRefresh();
    }


    private void closeFootLoading() {
        endRefresh();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        stopLoading();
    }

    /**
     * Resets the refresh and load-more UI and cancels the request; onUserVisible restarts it when
     * isLoadCancelled is set.
     */
    private void stopLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.setEnableRefresh(true);
        }
        isLoadingMore = false;
        closeFootLoading();
        // This check must come before unsubscribe, after which the subscription reports itself
        // unsubscribed and the cancellation would not be recorded; a request that already finished
        // leaves the flag unset.
        if (subscription != null && !subscription.isUnsubscribed()) {
            isLoadCancelled = true;
        }
        unsubscribe(subscription);
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void startRefresh() {
        // Needs both footer views; it hides the no-more-data view, shows the loading image and
        // starts its frame animation unless it is already running.
        if (getLoadingView() == null || getNoMoreDataContainer() == null) {
            return;
        }

        getNoMoreDataContainer().setVisibility(View.INVISIBLE);

        getLoadingView().setVisibility(View.VISIBLE);
        getLoadingView().setImageResource(R.drawable.anim_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) getLoadingView().getDrawable();

        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }

    }

    public void endRefresh() {
        // Stops the frame animation only when the current drawable is a running AnimationDrawable,
        // then hides both footer views.
        if (getLoadingView() == null || getNoMoreDataContainer() == null) {
            return;
        }

        Drawable drawable = getLoadingView().getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).stop();
            }
        }

        getLoadingView().setVisibility(View.INVISIBLE);
        getNoMoreDataContainer().setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up the footer views by id inside the RecyclerView, so they are found only while the
     * adapter's footer row is attached; callers treat null as nothing to update.
     */
    private ImageView getLoadingView() {
        View view = recyclerView.findViewById(R.id.iv_refresh_foot);
        return view != null ? (ImageView) view :null;
    }

    private RelativeLayout getNoMoreDataContainer() {
        View view = recyclerView.findViewById(R.id.rl_no_more_data);
        return view != null ? (RelativeLayout) view : null;
    }

    @Override
    public void onHttpClick(String url) {
        // Opens the tapped link in the web view activity with the video title text; the tap is
        // ignored when the fragment is detached.
        if (getActivity() != null) {
            getActivity().startActivity(WebViewActivityUtil.buildIntent(getActivity(), url,
                    getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    @Override
    public void onImageClick(String url) {
        // Shows the tapped image URL in a PictureDialog; the tap is ignored when the fragment is
        // detached.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new PictureDialog(activity).show(url);
        }
    }

    @Subscribe
    public void onVideoPlayEvent(VideoPlayEvent event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request so its callbacks do not touch views being torn down, and unregisters
        // to match the registration in onViewCreated.
        unsubscribe(subscription);
        EventBus.getDefault().unregister(this);
    }
}
