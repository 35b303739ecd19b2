package com.sina.ggt.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.ytxemotionkeyboard.callback.EmotionKeyboardCallback;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionKeyboardHelper;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputFragment;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.EmojiKeyboardEvent;
import com.sina.ggt.eventbus.QuoteListFragmentShadowStateEvent;
import com.sina.ggt.eventbus.VideoPlayEvent;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.live.video.adapter.CommentAdapter;
import com.sina.ggt.live.video.event.HideKeyboardEvent;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.support.widget.UnreadMessagePopWindow;
import com.sina.ggt.widget.PictureDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsFragment extends MediaLazyFragment<TextLivePresenter>
        implements EmotionKeyboardCallback, TextLiveView, CommentAdapter.ItemClickListener, UnreadMessagePopWindow.OnItemClickListener {

    private static final String KEY_LIVE_DATA = "live_data";

    @BindView(R.id.rv_comments)
    RecyclerView comments;

    @BindView(R.id.ll_root_container)
    TouchLocationLinearLayout root;

    @BindView(R.id.twinkling_refresh)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.fl_live_keyboard_container)
    FrameLayout liveKeyboardContainer;

    private CommentAdapter commentAdapter;

    /**
     * emoji表情键盘助手
     */
    private EmotionKeyboardHelper emotionKeyboardHelper;

    private UnreadMessagePopWindow unreadMessagePopWindow;

    private NewLiveRoom liveRoom;
    private boolean isLoading;

    private boolean keyboardIsShow = false;

    public static CommentsFragment buildTextLiveFragment(NewLiveRoom liveRoom) {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LIVE_DATA, liveRoom);
        commentsFragment.setArguments(bundle);
        return commentsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_live, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();

        initRecycleView();

        presenter.initConnectionApi(liveRoom.getRoomId());

        presenter.initPermission(liveRoom.isTextLive());

        presenter.fetchHistoryData(liveRoom.getRoomId(), Integer.MAX_VALUE);
        //下拉刷新动画初始化
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (commentAdapter != null && commentAdapter.getItemCount() > 0) {
                    presenter.fetchHistoryData(liveRoom.getRoomId(),
                            commentAdapter.getItem(0).getSequenceNo());
                } else {
                    presenter.fetchHistoryData(liveRoom.getRoomId(), Integer.MAX_VALUE);
                }
                refreshLayout.postDelayed(refreshLayout::finishRefreshing, 2000);
            }
        });

        initEmojiKeyboardContainer();

        EventBus.getDefault().register(this);

    }

    //初始化表情键盘
    private void initEmojiKeyboardContainer() {
        // 配置显示表情的fragment
        emotionKeyboardHelper = new EmotionKeyboardHelper.Builder()
                .defaultConfig().withEmotion(true).build();

        //绑定内容视图，使之适应输入法的高度
        emotionKeyboardHelper.bindToContent(refreshLayout);

        //添加表情输入fragment
        if(getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName()) == null){
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fl_live_keyboard_container, emotionKeyboardHelper.getInputFragment(), EmotionTextInputFragment.class.getSimpleName());
            ft.addToBackStack(null);
            ft.commit();
        }

        emotionKeyboardHelper.setKeyboardCallback(this);
    }

    private void initData() {
        liveRoom = getArguments().getParcelable(KEY_LIVE_DATA);
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        commentAdapter = new CommentAdapter();
        commentAdapter.setItemClickListener(this);
        comments.setAdapter(commentAdapter);
        comments.setLayoutManager(linearLayoutManager);
        comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (commentAdapter != null
                        && commentAdapter.getItemCount() > 0
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isShow = isShowBottomItem();
                    if (isShow) {
                        hidePopWindow();
                        presenter.clearUnreadMessageCount();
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

    //recyclerview滑动时，根据能否继续滚动设置阴影区域
    private void recyclerViewGenerateYOffset(int dy) {

        if (dy == 0) return;

        if (comments == null) {
            return;
        }
        boolean canScrollDown = comments.canScrollVertically(1);
        boolean canScrollUP = comments.canScrollVertically(-1);

        if ((canScrollDown && canScrollUP)
                || (!canScrollDown && canScrollUP)
                || (canScrollDown && dy > 0)) {
            EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(true));
        } else {
            EventBus.getDefault().post(new QuoteListFragmentShadowStateEvent(false));
        }
    }

    @Override
    public TextLivePresenter createPresenter() {
        return new TextLivePresenter(new LiveModel(), this);
    }

    @Override
    public void onHistoryDataReceive(List<NewLiveComment> commentList) {
        boolean mNeedScrollBottom = commentAdapter.getItemCount() == 0;
        commentAdapter.preAddData(commentList);
        isLoading = false;
        if (mNeedScrollBottom) {
            smoothScrollToPosition();
        }
    }

    @Override
    public boolean isLoadedHistory() {
        return isLoading;
    }

    @Override
    public void addComment(NewLiveComment newsNoticeComment) {
        commentAdapter.addData(newsNoticeComment);
        boolean isUserSaid = UserHelper.getInstance().getUserId().equals(newsNoticeComment.getCreateUser());

        if (isNeedScroll() || isUserSaid) {
            smoothScrollToPosition();
        }
    }

    @Override
    public boolean isShowBottomItem() {
        return isNeedScroll();
    }

    private void onShown() {
        if (!keyboardIsShow) {
            if (commentAdapter.getItemCount() >= 1) {
                smoothScrollToPosition();
            }
            keyboardIsShow = true;
            EventBus.getDefault().post(new EmojiKeyboardEvent(keyboardIsShow));
        }
    }

    private void onHidden() {
        if (keyboardIsShow && getActivity() != null) {
            keyboardIsShow = false;
            //仅竖屏时通知键盘隐藏
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                EventBus.getDefault().post(new EmojiKeyboardEvent(keyboardIsShow));
            }
        }
    }

    private boolean isNeedScroll() {
        int endCompletelyVisibleItemPosition = ((LinearLayoutManager) comments.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        int lastPosition = comments.getAdapter().getItemCount();
        return lastPosition - endCompletelyVisibleItemPosition <= 2;
    }

    private void track(String element) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("直播室")
                .withElementContent(element)
                .track();
    }

    //点击文字事件
    @Override
    public void onTextItemClick(RecyclerView.ViewHolder holder, String id, String url, String type) {
        if (getActivity() != null) {
            getActivity().startActivity(WebViewActivityUtil.buildIntent(getActivity(),
                    url, getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    //点击图片事件
    @Override
    public void onImageItemClick(RecyclerView.ViewHolder holder, String id, String url, String type) {
        FragmentActivity activity = getActivity();
        PictureDialog pictureDialog = new PictureDialog(activity);
        pictureDialog.show(url);
        track("点击播放图片");
    }

    //播放时触摸事件
    @Subscribe
    public void onTouchVideoEvent(HideKeyboardEvent event) {
        hideAllKeyboard();
    }

    private void smoothScrollToPosition() {
        new Handler().postDelayed(() -> {
            int lastPosition = commentAdapter.getItemCount() - 1;
            if (lastPosition >= 0) {
                comments.smoothScrollToPosition(lastPosition);
                hidePopWindow();
                presenter.clearUnreadMessageCount();
            }

        }, 500);

    }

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

        int unreadCount = presenter.getUnreadMessageCount();
        unreadMessagePopWindow.setUnreadMessageCount(String.valueOf(unreadCount));
    }

    @Override
    public void hidePopWindow() {
        if (unreadMessagePopWindow != null && unreadMessagePopWindow.isShowing()) {
            unreadMessagePopWindow.dismiss();
        }
    }

    @Override
    public void stopAudio() {

    }

    @Override
    public void onItemClick() {
        smoothScrollToPosition();
    }

    @Override
    public void hideAllKeyboard() {

        if (emotionKeyboardHelper != null) {
            emotionKeyboardHelper.hideKeyboard();
        }
    }

    @Override
    public boolean onHandleBack() {
        boolean hasHandled;
        if(emotionKeyboardHelper.isKeyboardShowing()){
            hideAllKeyboard();
            hasHandled = true;
        }else{
            hasHandled = super.onHandleBack();
        }
        return hasHandled;
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen().withTitle("文字直播");
    }

    @Subscribe
    public void onVideoPlayEvent(VideoPlayEvent event) {

    }

    @Override
    public void sendInputText(String text) {
        presenter.say(liveRoom.getRoomId(), text);
        hideAllKeyboard();
        track("点击发送评论");
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("直播室")
                .withElementContent("点击emoji")
                .track();
    }

    @Override
    public void isCurrentKeyboardVisiable(boolean isVisiable) {
        if (isVisiable) {
            onShown();
        } else {
            onHidden();
        }
    }

    @Override
    public boolean canKeyboardShow() {
        if(UserHelper.getInstance().isLogin()){
            return true;
        }else{
            showLoginDialog();
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            hideAllKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
