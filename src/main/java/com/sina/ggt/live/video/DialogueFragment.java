/*
 * Shows a live room's script messages as a paged list, newest first, with pull-to-refresh at the
 * top and paging when the user scrolls near the bottom. buildDialogueFragment stores the room id
 * in the arguments, and onViewCreated reads it, wires the list and refresh header, then starts the
 * first load. loadData chooses between first-page and next-page UI by looking at the scriptId
 * cursor, and loadQuestionAndAnswerData fetches a page. Its onNext either replaces or appends rows
 * and moves the cursor to the last row's id. The flags isStartRefresh and isLoadingMore, together
 * with scriptId, stop scrolling from starting a page while a refresh or page load is running. Row
 * clicks open a web page or a picture dialog.
 */
package com.sina.ggt.live.video;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.google.common.base.Strings;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuoteListFragmentShadowStateEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.NewScriptResult;
import com.sina.ggt.httpprovider.data.NewUserScript;
import com.sina.ggt.live.video.adapter.DialogueAdapter;
import com.sina.ggt.live.video.adapter.LivePermissionUtil;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.widget.PictureDialog;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class DialogueFragment extends NBLazyFragment implements DialogueAdapter.DialogueClickListener {


    /**
     * Bundle key under which the room id string is stored; buildDialogueFragment writes it and
     * onViewCreated reads it back.
     */
    private static final String KEY_LIVE_ROOM_ID = "live_data";

    @BindView(R.id.pc_qaa)
    ProgressContent progressContent;

    @BindView(R.id.rc_qaa)
    RecyclerView content;

    @BindView(R.id.view_refresh)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.tab_container)
    View tabContainer;

    private DialogueAdapter dialogueAdapter;
    private LinearLayoutManager linearLayoutManager;


    private Subscription subscription;
    private NewLiveRoom liveRoom;
    /**
     * Paging cursor. Long.MAX_VALUE means no page has been shown yet, so the next result replaces
     * the list. Any other value is the id of the last row shown and is sent with "down" as the
     * start of the next request; for example, after a page with ids 120 down to 101 it holds 101.
     */
    private long scriptId = Long.MAX_VALUE;
    /**
     * True while a next-page request runs. It blocks further scroll-triggered loads until onNext,
     * onError or stopLoading clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * Set for the fixed 2-second window of a pull-to-refresh; a second pull and scroll paging are
     * ignored during that window.
     */
    private boolean isStartRefresh = false;
    private String roomId;


    /**
     * Only the room id from liveRoom goes into the arguments, so liveRoom must not be null.
     */
    public static DialogueFragment buildDialogueFragment(NewLiveRoom liveRoom) {
        DialogueFragment dialogueFragment = new DialogueFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LIVE_ROOM_ID, liveRoom.getRoomId());
        dialogueFragment.setArguments(bundle);
        return dialogueFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialogue, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // roomId must be set before the loadData call at the end of this method, because every
        // request sends it.
        roomId = getArguments().getString(KEY_LIVE_ROOM_ID);

        // The retry action calls loadData(true) with scriptId unchanged, so it repeats whichever
        // page was last requested.
        progressContent.setProgressItemClickListener(() -> reloadAnswersDatas());

        initRecyclerView();

        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        // Only the header refresh is used; bottom paging is driven by the scroll listener instead.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting scriptId makes the result replace the list, and loadData(false) skips
                // the full-screen progress because the header already shows. The header closes
                // after a fixed 2000 ms whether or not the request has finished, and
                // isStartRefresh is cleared at the same moment.
                if (!isStartRefresh) {
                    isStartRefresh = true;
                    scriptId = Long.MAX_VALUE;
                    loadData(false);
                    refreshLayout.postDelayed(() -> {
                        isStartRefresh = false;
                        refreshLayout.finishRefreshing();
                    }, 2000);
                }
            }
        });

        // First load with the full-screen progress, because scriptId still holds Long.MAX_VALUE.
        loadData(true);
    }


    private void initRecyclerView() {
        if (getActivity() == null) {
            return;
        }
        dialogueAdapter = new DialogueAdapter();
        dialogueAdapter.setDialogueClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        content.setLayoutManager(linearLayoutManager);
        content.setAdapter(dialogueAdapter);
        content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is skipped during a refresh, while a page load runs, and before the first
                // page has set scriptId.
                if (!isStartRefresh && !isLoadingMore && scriptId != Long.MAX_VALUE) {
                    //设置底部加载更多数据
                    if (dialogueAdapter != null && dialogueAdapter.getItemCount() > 0) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .findLastVisibleItemPosition();
                            // A page is requested when scrolling stops with the last visible row
                            // within 2 of the end; for example, 20 items with last visible
                            // position 18 give 20 - 18 = 2, so loadData runs.
                            int totalItemCount = dialogueAdapter.getItemCount();
                            // 判断是否滚动到底部
                            if (totalItemCount - lastVisibleItem <= 2) {
                                loadData(true);
                            }
                        }
                    }
                }
            }


            /**
             * 设置头部标题的y轴偏移量
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerViewGenerateYOffset(dy);
            }

        });
    }

    /**
     * 显示头部阴影分割线
     *
     * @param dy RecyclerView滚动方向 大于0表示向上 小于0表示向下
     */
    private void recyclerViewGenerateYOffset(int dy) {
        // A dy of 0 posts nothing, so the shadow keeps its last state.
        if (dy == 0 || content == null) {
            return;
        }
        boolean canScrollDown = content.canScrollVertically(1);//向下方向偏移
        boolean canScrollUp = content.canScrollVertically(-1);//向上方向偏移
        // The three cases reduce to "can scroll up, or can scroll down while dy > 0". Whenever
        // that is false, the else-if test is also true, so every non-zero dy posts exactly one
        // event.
        if ((canScrollDown && canScrollUp)//recyclerView能向上向下滚动
                || (!canScrollDown && canScrollUp) //不能向下滚动, 能向上滚动,即到达底部
                || (canScrollDown && dy > 0)) {  //能向下滚动,向上滚动,
            EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(true));
        } else if (!canScrollDown || dy <= 0) {
            EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(false));
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        checkForPaidProgramShow();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // The cursor is kept so paging continues after the list that is still shown. stopLoading
        // drops any request in flight.
        stopLoading();

    }

    /**
     * Closes the header, hides the footer loader, cancels the current request and clears
     * isLoadingMore, so a later scroll can ask for the same page again. isStartRefresh is left to
     * its posted 2-second callback.
     */
    private void stopLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.setEnableRefresh(true);
        }
        closeFootLoading();
        unsubscribe(subscription);
        isLoadingMore = false;
    }

    public void checkForPaidProgramShow() {
    }

    /**
     * 加载数据
     */
    public void loadData(boolean isAutoEnable) {
        if (scriptId == Long.MAX_VALUE) {
            if (isAutoEnable) {
                progressContent.showProgress();
            }
        } else {
            isLoadingMore = true;
            refreshLayout.setEnableRefresh(false);
            showBottomLoading();
        }
        loadQuestionAndAnswerData();
    }

    public void showBottomLoading() {
        startRefresh();
    }

    private void closeFootLoading() {
        endRefresh();
    }

    /**
     * Replace or append depends on scriptId still holding its old value; onNext moves the cursor
     * only after calling this.
     */
    private void showQuestionAndAnswerView(List<NewUserScript> list) {
        if (scriptId == Long.MAX_VALUE) {
            dialogueAdapter.refreshDatas(list);
            content.smoothScrollToPosition(0);
        } else {
            dialogueAdapter.addDatas(list);
        }
    }

    /**
     * The footer views sit inside a list row, so when that row is not attached nothing is shown.
     */
    private void showNoMoreData() {
        if (getNoMoreDataContainer() != null) {
            getNoMoreDataContainer().setVisibility(View.VISIBLE);
        }
    }

    private void loadQuestionAndAnswerData() {
        // Cancels the previous request first, so an older page's late result cannot change the
        // list or the cursor.
        unsubscribe(subscription);
        // The result's scriptList is flattened and sorted by descending id, so the last element
        // has the smallest id. Delivery then moves to the main thread; toSortedList emits one list
        // even when the page is empty.
        subscription = HttpApiFactory.getNewLiveApi().getUserScript(300L, UserHelper.getInstance().getToken(), roomId, "down", scriptId)
                .flatMap((Func1<NewScriptResult, Observable<NewUserScript>>) result -> Observable.from(result.scriptList))
                .toSortedList((newUserScript, newUserScript2) -> (int) (newUserScript2.getId() - newUserScript.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<NewUserScript>>() {
                    @Override
                    public void onNext(List<NewUserScript> list) {
                        isLoadingMore = false;
                        refreshLayout.setEnableRefresh(true);
                        closeFootLoading();

                        // With an empty page, the first page shows the empty state and later pages
                        // show the no-more-data footer. scriptId is unchanged, so another bottom
                        // scroll asks for the same cursor again.
                        if (list.isEmpty()) {
                            if (scriptId == Long.MAX_VALUE) {
                                progressContent.showEmpty();
                            } else {
                                showNoMoreData();
                            }
                        } else {
                            progressContent.showContent();
                            showQuestionAndAnswerView(list);
                            // Moves the cursor to the smallest id just shown; ids 120 down to 101
                            // leave scriptId at 101.
                            scriptId = list.get(list.size() - 1).getId();
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        isLoadingMore = false;
                        refreshLayout.setEnableRefresh(true);
                        // A failed first page shows the error view with retry. A failed later page
                        // only hides the footer, and scrolling to the bottom again retries with
                        // the same scriptId.
                        if (scriptId == Long.MAX_VALUE) {
                            if (progressContent != null) {
                                progressContent.showError();
                            }
                        } else {
                            closeFootLoading();
                        }

                    }
                });
    }

    /**
     * The parameter shadows the field; cancelling is skipped when it is null or already
     * unsubscribed.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void reloadAnswersDatas() {
        loadData(true);
    }

    /**
     * 开始播放加载动画
     */
    public void startRefresh() {
        // Both footer views must be found. The no-more-data text is hidden while the loading
        // animation is set and started.
        if (getLoadingView() != null && getNoMoreDataContainer() != null) {
            getNoMoreDataContainer().setVisibility(View.INVISIBLE);
            getLoadingView().setVisibility(View.VISIBLE);
            getLoadingView().setImageResource(R.drawable.anim_loading);
            AnimationDrawable background = (AnimationDrawable) getLoadingView().getDrawable();
            if (!background.isRunning()) {
                background.start();
            }
        }
    }

    /**
     * 停止播放加载动画
     */
    public void endRefresh() {
        // Stops the animation only if a running AnimationDrawable is present, then hides both
        // footer views, which also clears any no-more-data message.
        if (getLoadingView() != null && getNoMoreDataContainer() != null) {
            Drawable drawable = getLoadingView().getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable background = (AnimationDrawable) drawable;
                if (background.isRunning()) {
                    background.stop();
                }
            }
            getLoadingView().setVisibility(View.INVISIBLE);
            getNoMoreDataContainer().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Searches only the list's current child views, so it returns null whenever the footer row is
     * not attached.
     */
    private ImageView getLoadingView() {
        View view = content.findViewById(R.id.iv_refresh_foot);
        if (view != null) {
            return (ImageView) view;
        } else {
            return null;
        }
    }

    private RelativeLayout getNoMoreDataContainer() {
        View view = content.findViewById(R.id.rl_no_more_data);
        if (view != null) {
            return (RelativeLayout) view;
        } else {
            return null;
        }
    }

    /**
     * The parameter content shadows the RecyclerView field. Type "text" opens content as a web
     * page titled with video_title_bar_text, and "image" shows it in a PictureDialog. Other types,
     * and null or empty content, are ignored.
     */
    @Override
    public void onItemClickListener(String type, String content) {
        if (Strings.isNullOrEmpty(content)) {
            return;
        }

        if (TextUtils.equals(type, "text")) {
            if (getActivity() != null) {
                getActivity().startActivity(WebViewActivityUtil.buildIntent(getActivity(), content,
                        getContext().getResources().getString(R.string.video_title_bar_text)));
            }
        } else if (TextUtils.equals(type, "image")) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                new PictureDialog(activity).show(content);
            }
        }
    }

    private boolean shouldShowBottom() {
        // True only when both LivePermissionUtil checks pass for the current activity.
        return LivePermissionUtil.getAPermission(getActivity()) && LivePermissionUtil.getHPermission(getActivity());
    }

}
