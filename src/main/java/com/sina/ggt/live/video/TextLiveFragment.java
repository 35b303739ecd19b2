package com.sina.ggt.live.video;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.ytxemotionkeyboard.callback.EmotionKeyboardCallback;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputFragment;
import com.google.common.base.Strings;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.dialog.CertifyDialog;
import com.sina.ggt.dialog.LiveHintDialog;
import com.sina.ggt.dialog.ProfessorInfoDialog;
import com.sina.ggt.eventbus.QuoteListFragmentShadowStateEvent;
import com.sina.ggt.httpprovider.data.LiveComment;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.type.CommentType;
import com.sina.ggt.httpprovider.data.type.CommentUserType;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.live.video.adapter.CommentAdapter;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.support.widget.UnreadMessagePopWindow;
import com.sina.ggt.widget.PictureDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TextLiveFragment extends MediaLazyFragment<TextLivePresenter> implements EmotionKeyboardCallback,
        CertifyDialog.OnClickCertificateListener,
        MMediaPlayerCallBack,
        TextLiveView,
        CommentAdapter.ItemClickListener,
        TouchLocationLinearLayout.TouchLocCallBack,
        UnreadMessagePopWindow.OnItemClickListener{

    private static final String KEY_LIVE_DATA = "live_data";

    @BindView(R.id.rv_comments)
    RecyclerView comments;

    @BindView(R.id.ll_root_container)
    TouchLocationLinearLayout root;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.fl_live_keyboard_container)
    FrameLayout liveKeyboardContainer;

    private boolean isLoading;

    private CommentAdapter commentAdapter;

    private LiveRoom liveRoom;

    private LiveHintDialog liveHintDialog;

    private MMediaPlayerManager mMediaPlayerManager;

    EmotionTextInputFragment emojiKeyBoardFragment;

    private ProfessorInfoDialog professorInfoDialog;

    private UnreadMessagePopWindow unreadMessagePopWindow;

    /**
     * 键盘是否显示
     */
    private boolean keyboardIsShow = false;

    public static TextLiveFragment buildTextLiveFragment(LiveRoom liveRoom) {
        TextLiveFragment fragment = new TextLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LIVE_DATA, liveRoom);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData() {
        liveRoom = getArguments().getParcelable(KEY_LIVE_DATA);
    }

    private void initEmojiKeyboardContainer() {
        emojiKeyBoardFragment = (EmotionTextInputFragment) getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName());
        if (emojiKeyBoardFragment == null) {
            emojiKeyBoardFragment = new EmotionTextInputFragment();
        }
        emojiKeyBoardFragment.bindToContent(refreshLayout);
        if (getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName()) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_live_keyboard_container, emojiKeyBoardFragment, EmotionTextInputFragment.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commit();
        }
        emojiKeyBoardFragment.setKeyboardCallback(this);
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentAdapter = new CommentAdapter();
        commentAdapter.setItemClickListener(this);
        comments.setAdapter(commentAdapter);
        comments.setLayoutManager(layoutManager);
        comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (commentAdapter != null && commentAdapter.getItemCount() > 0
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && isShowBottomItem()) {
                    hidePopWindow();
                    presenter.clearUnreadMessageCount();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerViewGenerateYOffset(dy);
            }
        });
    }

    private boolean isNeedScroll() {
        int data = comments.getAdapter().getItemCount() - ((LinearLayoutManager) comments.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        return data <= 2;
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen().withTitle("文字直播");
    }

    @Override
    public boolean canKeyboardShow() {
        if (UserHelper.getInstance().isLogin()) {
            return true;
        } else {
            showLoginDialog();
            return false;
        }
    }

    @Override
    public void checkForPaidProgramShow() {
    }

    @Override
    public void clickCertificate() {
        if (null != getActivity()) {
            getActivity().startActivity(WebViewActivityUtil.buildIntentOfCertificate(getActivity()));
        }
    }

    @Override
    public TextLivePresenter createPresenter() {
        return new TextLivePresenter(new LiveModel(), this);
    }

    @Override
    public void hideAllKeyboard() {
        if (emojiKeyBoardFragment != null) {
            emojiKeyBoardFragment.hideKeyboard();
        }
    }

    /**
     * 隐藏新消息提示 PopWindow
     */
    @Override
    public void hidePopWindow() {
        if (unreadMessagePopWindow != null && unreadMessagePopWindow.isShowing()) {
            unreadMessagePopWindow.dismiss();
        }
    }

    @Override
    public void initAndShowDialog() {
        if (getActivity() == null) {
            return;
        }
        if (liveHintDialog == null && getActivity() != null) {
            liveHintDialog = new LiveHintDialog(getActivity());
        }
        liveHintDialog.setContentText(getActivity().getString(R.string.dialog_live_previous_hint_content));
        liveHintDialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
            @Override
            public void onLiveHintCancel() {
                // do nothing
            }

            @Override
            public void onLiveHintConfirm() {
                getActivity().finish();
            }
        });
        liveHintDialog.show();
    }

    @Override
    public void isCurrentKeyboardVisiable(boolean visiable) {
        if (visiable) {
            onShown();
            setViewPagerScrollState(false);
        } else {
            onHidden();
            setViewPagerScrollState(true);
        }
    }

    @Override
    public boolean isLoadedHistory() {
        return isLoading;
    }

    @Override
    public boolean isShowBottomItem() {
        return isNeedScroll();
    }

    @Override
    public void onAudioCompletion() {
        if (commentAdapter != null) {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            MMediaPlayer.setCurrentPlayAudioUrl("");
            commentAdapter.stopAudio(commentAdapter.getVoiceViewHolder());
        }
    }

    @Override
    public void onAudioException() {
        if (commentAdapter != null) {
            commentAdapter.stopAudio(commentAdapter.getVoiceViewHolder());
        }
    }

    @Override
    public void onAudioStart(LiveComment comment) {
        if (commentAdapter != null) {
            commentAdapter.playAudio(commentAdapter.getVoiceViewHolder());
            MMediaPlayer.setCurrentPlayAudioUrl(comment.getTag());
        }
    }

    @Override
    public void onAudioStop() {
        if (commentAdapter != null) {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            MMediaPlayer.setCurrentPlayAudioUrl("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_live, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Leaving the screen stops comment audio and gives up the audio focus.
        mMediaPlayerManager.stopAudio();
        super.onDestroyView();
    }

    @Override
    public boolean onHandleBack() {
        if (emojiKeyBoardFragment.isKeyboardShowing()) {
            hideAllKeyboard();
            return true;
        }
        return super.onHandleBack();
    }

    @Override
    public void onHistoryDataReceive(List<LiveComment> comments) {
        boolean isFirst = commentAdapter.getItemCount() == 0;
        commentAdapter.preAddData(comments);
        isLoading = false;
        if (isFirst) {
            smoothScrollToPosition();
        }
    }

    @Override
    public void onImageItemClick(RecyclerView.ViewHolder holder, CommentType type, String url, String title) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            new PictureDialog(activity).show(url);
        }
    }

    @Override
    public void onItemClick() {
        smoothScrollToPosition();
    }

    @Override
    public void onLiveItemClick(RecyclerView.ViewHolder holder, CommentType type, String url, LiveRoomType liveRoomType) {
        if (null != getActivity() && null != liveRoomType) {
            LiveRoom liveRoom = new LiveRoom();
            liveRoom.liveRoomType = liveRoomType;
            getActivity().startActivity(VideoActivity.buildIntent(liveRoom, getActivity(), true, false));
        }
    }

    @Override
    public void onProductItemClick(RecyclerView.ViewHolder holder, CommentType type, String url, String title) {
        if (Strings.isNullOrEmpty(url)) {
            getActivity().startActivity(WebViewActivityUtil.buildIntentOfMarketSale(getActivity()));
            return;
        }
        //跳转至 url
        NuggetNavigationUtil.navigate(NBApplication.from(), url);
    }

    @Override
    public void onProgrammeItemClick(RecyclerView.ViewHolder holder, CommentType type, String rid, String title) {
        int order = parseRidOrder(rid);
        if (order != -1) {
            LiveRoom liveRoom = new LiveRoom();
            liveRoom.roomId = order;
            liveRoom.type = LiveType.PROGRAMME;
            getActivity().startActivity(VideoActivity.buildIntent(liveRoom, getActivity(), true, false));
        }
    }

    @Override
    public void onTextItemClick(RecyclerView.ViewHolder holder, CommentType type, String url, String title) {
        if (null != getActivity()) {
            getActivity().startActivity(WebViewActivityUtil.buildIntent(
                    getActivity(),
                    url,
                    getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    @Override
    public void onTouchLocation(float x, float y) {
        if (keyboardIsShow && y < liveKeyboardContainer.getTop()) {
            hideAllKeyboard();
        }
    }

    @Override
    public void onVideoItemClick(RecyclerView.ViewHolder holder, CommentType type, String url, String title) {
        getActivity().startActivity(ChatVideoActivity.buildIntent(getActivity(), url, title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        updateAdDescription();
        root.setTouchLocCallBack(this);
        initRecycleView();
        presenter.initConnectionApi(String.valueOf(liveRoom.roomId));
        presenter.fetchHistoryData(liveRoom.roomId, null);
        mMediaPlayerManager = new MMediaPlayerManager();
        mMediaPlayerManager.init(this);
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (commentAdapter != null && commentAdapter.getItemCount() > 0) {
                    presenter.fetchHistoryData(liveRoom.roomId, commentAdapter.getItem(0).time);
                } else {
                    presenter.fetchHistoryData(liveRoom.roomId, null);
                }
                refreshLayout.postDelayed(() -> refreshLayout.finishRefreshing(), 2000);
            }
        });
        initEmojiKeyboardContainer();
    }

    @Override
    public void onVoiceItemClick(RecyclerView.ViewHolder holder, CommentType type, LiveComment liveComment, String url) {
        if (TextUtils.equals(MMediaPlayer.getCurrentPlayUrl(), liveComment.getTag())) {
            mMediaPlayerManager.stopAudio();
        } else {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            mMediaPlayerManager.play(liveComment);
        }
    }

    //发送文字评论
    @Override
    public void sendInputText(String content) {
        presenter.say(liveRoom.roomId, content);
        hideAllKeyboard();
    }

    /**
     * 显示新消息数量提示重
     */
    @Override
    public void showOrUpdatePopWindow() {
        if (unreadMessagePopWindow == null) {
            unreadMessagePopWindow = new UnreadMessagePopWindow(getContext());
            unreadMessagePopWindow.setOnItemClick(this);
        }
        if (!unreadMessagePopWindow.isShowing()) {
            float xoff = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());
            float yoff = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getContext().getResources().getDisplayMetrics());
            unreadMessagePopWindow.showAsDropDown(liveKeyboardContainer, (int) xoff, (int) yoff);
        }
        int unreadMessageCount = presenter.getUnreadMessageCount();
        unreadMessagePopWindow.setUnreadMessageCount(String.valueOf(unreadMessageCount));
    }

    @Override
    public void stopAudio() {
        mMediaPlayerManager.stopAudio();
    }

    @Override
    public void updateAdDescription() {
        // do nothing
    }

    @Override
    @Subscribe
    public void updateDialogState(boolean isAttention) {
        if (professorInfoDialog != null && professorInfoDialog.isShowing()) {
            professorInfoDialog.updateProfessorAttention(isAttention);
        }
    }

    private void onHidden() {
        keyboardIsShow = false;
    }

    private void onShown() {
        if (commentAdapter.getItemCount() >= 1) {
            smoothScrollToPosition();
        }
        keyboardIsShow = true;
    }

    /**
     * recyclerView 内容滑动发生改变时，动态生产阴影
     */
    private void recyclerViewGenerateYOffset(int dy) {
        if (dy != 0 && comments != null) {
            boolean canScrollDown = comments.canScrollVertically(1);
            boolean canScrollUp = comments.canScrollVertically(-1);
            if (canScrollDown && canScrollUp || (!canScrollDown && canScrollUp) || (canScrollDown && dy > 0)) {
                EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(true));
            } else {
                EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(false));
            }
        }
    }

    private void setViewPagerScrollState(boolean enable) {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof TextLiveContainerFragment) {
            ((TextLiveContainerFragment) fragment).setCanScrollHorizontal(enable);
        }
    }

    /**
     * 往RecyclerView的底部平滑滚动
     */
    private void smoothScrollToPosition() {
        new Handler().postDelayed(() -> {
            int itemCount = commentAdapter.getItemCount();
            int position = itemCount - 1;
            if (position >= 0) {
                comments.smoothScrollToPosition(position);
                //有新消息提示框显示时隐藏
                hidePopWindow();
                presenter.clearUnreadMessageCount();
            }
        }, 500);
    }

    @Override
    public void addComment(LiveComment liveComment) {
        commentAdapter.addData(liveComment);
        boolean isNeedScroll = isNeedScroll();
        //如果是自己发表的评论，也直接滚动到底部
        if (isNeedScroll || UserHelper.getInstance().getUserId().equals(liveComment.userId)) {
            smoothScrollToPosition();
        }
    }

    @Override
    public void onAvaterClick(LiveComment liveComment) {
        if (liveComment.type != CommentUserType.USER && null != getActivity()) {
            professorInfoDialog = new ProfessorInfoDialog(getActivity());
            professorInfoDialog.setProfessorInfoListener(new ProfessorInfoDialog.ProfessorInfoListener() {
                @Override
                public boolean followStateCanClicked() {
                    if (UserHelper.getInstance().isLogin()) {
                        return true;
                    } else {
                        showLoginDialog();
                        professorInfoDialog.dismiss();
                        return false;
                    }
                }
            });
            professorInfoDialog.show();
            professorInfoDialog.setShowProfessorId(UserHelper.getInstance().getUserId(), Integer.parseInt(liveComment.userId));
        }
    }
}
