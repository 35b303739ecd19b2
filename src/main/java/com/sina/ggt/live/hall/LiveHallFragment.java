/*
 * Live hall screen with three sections that load independently: a header of up to two featured
 * live rooms, a programme list and an investment course list. The presenter built in
 * createPresenter drives loading and calls back through the LiveHallView methods, each of which
 * switches one section's ProgressContent between progress, empty, error and content. A click on a
 * section's container asks the presenter to reload just that section with loading shown. Clicks on
 * rooms, programmes and courses all open VideoActivity with a LiveRoom built or received for the
 * target.
 */
package com.sina.ggt.live.hall;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.dialog.LiveHallDialog;
import com.sina.ggt.dialog.LiveHintDialog;
import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Programme;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.live.hall.adapter.InvestCourseInfoAdapter;
import com.sina.ggt.live.hall.adapter.ProgrammeInfoAdapter;
import com.sina.ggt.live.video.VideoActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.widget.BigVItem;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view interface plus both adapters' click listeners, so each adapter reports its
 * clicks straight back to this fragment.
 */
public class LiveHallFragment extends NBLazyFragment<LiveHallPresenter> implements LiveHallView,InvestCourseInfoAdapter.ItemClick
, ProgrammeInfoAdapter.OnProgrammeClickListenter{

    /**
     * Programme list, whose state is shown through programmeProgressContent.
     */
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /**
     * Page-level container, toggled by showFatherLoadingView and hideFatherLoading, separate from
     * the three section containers.
     */
    @BindView(R.id.pc_father)
    ProgressContent father;

    /**
     * Course list, whose state is shown through courseProgressContent.
     */
    @BindView(R.id.rc_course)
    RecyclerView courseRecyclerView;

    @BindView(R.id.pc_program_container)
    ProgressContent programmeProgressContent;

    /**
     * Wraps the two featured-room items in the header.
     */
    @BindView(R.id.pc_live_info)
    ProgressContent liveInfoProgressContent;

    /**
     * Made visible in showInvestInfo; nothing in this class hides it again.
     */
    @BindView(R.id.tv_all_courses)
    TextView allCourse;

    @BindView(R.id.pc_course_container)
    ProgressContent courseProgressContent;

    private ProgrammeInfoAdapter programmeInfoAdapter;
    private InvestCourseInfoAdapter investCourseInfoAdapter;
    /**
     * Created lazily and shared by both start dialogs; each show replaces its text and listener.
     */
    private LiveHintDialog liveHintDialog;
    /**
     * Last list passed to showBigVLiveInfo.
     */
    private List<LiveRoom> liveRooms;
    /**
     * Kept so onDestroy can release the view bindings made in onViewCreated.
     */
    private Unbinder bind;

    /**
     * Shows element 1 of the room list and handles video-room clicks.
     */
    @BindView(R.id.big_v_live)
    BigVItem liveBigVItem;//视频直播

    /**
     * Shows element 0 of the room list and handles text-room clicks.
     */
    @BindView(R.id.big_v_text_live)
    BigVItem textLiveBigVItem;

    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_hall;
    }

    /**
     * Adds a page title to the base screen-view tracking data.
     */
    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen().withTitle("直播列表页");
    }

    /**
     * Binding must happen before initViews, because initViews dereferences the bound views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    /**
     * Releases the bindings from onViewCreated; the binding class throws if unbind runs a second
     * time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    /**
     * Wires the container clicks to per-section reloads and sets up both lists with vertical
     * linear layouts. Nested scrolling is turned off on each RecyclerView so that the list moves
     * with its enclosing page instead of scrolling on its own.
     */
    private void initViews() {
        programmeProgressContent.setProgressItemClickListener(this::reloadProgramme);
        liveInfoProgressContent.setProgressItemClickListener(this::reloadLiveRoomInfo);
        courseProgressContent.setProgressItemClickListener(this::reloadInvestCourseInfo);

        programmeInfoAdapter = new ProgrammeInfoAdapter();
        programmeInfoAdapter.setOnProgrammeClickListenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(programmeInfoAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        investCourseInfoAdapter = new InvestCourseInfoAdapter();
        investCourseInfoAdapter.setItemClick(this);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseRecyclerView.setAdapter(investCourseInfoAdapter);
        courseRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 刷新头部大V直播间区域
     */
    private void refreshBigVContainer(List<LiveRoom> liveRooms) {
        //两个View代表着 文字直播和视频
        textLiveBigVItem.setItemClick(new BigVItem.ItemClick() {
            // Video callbacks do nothing on the text item; only the two text callbacks below act.
            @Override
            public void onLiveClick(LiveRoom liveRoom) {
                //do nothing
            }

            @Override
            public void onNoLiveClick(LiveRoom liveRoom) {
                //do nothing
            }

            @Override
            public void onTextLiveClick(LiveRoom liveRoom) {//文字直播进入直播间
                getActivity().startActivity(VideoActivity.buildIntent
                        (liveRoom, getActivity(), true, false));
            }

            @Override
            public void onTextNoLiveClick(LiveRoom liveRoom) {//文字直播点击弹出没开盘对话框
                // The dialog needs a live activity, so a click that arrives after the fragment has
                // detached does nothing.
                FragmentActivity context = getActivity();
                if (context == null) {
                    return;
                }
                LiveHallDialog videoListDialog = new LiveHallDialog(context);
                // The room banner becomes the dialog image.
                videoListDialog.setImageUrl(liveRoom.banner);
                videoListDialog.show();
            }
        });
        // Video item: a live room and a not-yet-live room open the same screen with the same
        // arguments; text callbacks do nothing here.
        liveBigVItem.setItemClick(new BigVItem.ItemClick() {
            @Override
            public void onLiveClick(LiveRoom liveRoom) {//视频直播进入直播间
                getActivity().startActivity(VideoActivity.buildIntent
                        (liveRoom, getActivity(), true, false));
            }

            @Override
            public void onNoLiveClick(LiveRoom liveRoom) {//视频未开盘点击进入直播间
                getActivity().startActivity(VideoActivity.buildIntent
                        (liveRoom, getActivity(), true, false));
            }

            @Override
            public void onTextLiveClick(LiveRoom liveRoom) {
                //do nothing
            }

            @Override
            public void onTextNoLiveClick(LiveRoom liveRoom) {
                //do nothing
            }
        });
        // Requires a non-empty list, since element 0 always goes to the text item. With one room
        // the video item is set INVISIBLE, keeping its space so the header does not shift; with
        // two or more, element 1 fills it. For example, a list of three rooms shows elements 0 and
        // 1, and element 2 is never displayed.
        textLiveBigVItem.bindLiveRoomInfo(liveRooms.get(0));
        if (liveRooms.size() == 1) {
            liveBigVItem.setVisibility(View.INVISIBLE);
        } else {
            liveBigVItem.setVisibility(View.VISIBLE);
            liveBigVItem.bindLiveRoomInfo(liveRooms.get(1));
        }
    }

    /**
     * Bound through the click binding; opens the full course page in a web view.
     */
    @OnClick(R.id.tv_all_courses)
    public void seeAllCourses(View view){
        getActivity().startActivity(WebViewActivityUtil.buildCourseIntent(getActivity()));
    }

    /**
     * Reload targets used by the section containers, each asking the presenter to load one section
     * with its loading state shown.
     */
    private void reloadProgramme(){
        presenter.loadProgrammeInfoWithLoading();
    }

    private void reloadLiveRoomInfo(){
        presenter.loadLiveHallInfoWithLoading();
    }

    private void reloadInvestCourseInfo(){
        presenter.loadInvestInfoWithLoading();
    }

    /**
     * The presenter gets a fresh model and this fragment as its view.
     */
    @Override
    public LiveHallPresenter createPresenter() {
        return new LiveHallPresenter(new LiveHallModel(), this);
    }

    /**
     * Each of the section state methods below only switches one container; which one runs, and
     * when, is up to the presenter.
     */
    @Override
    public void showProgrammeProgress() {
        programmeProgressContent.showProgress();
    }

    @Override
    public void showInvestProgress() {
        courseProgressContent.showProgress();
    }

    @Override
    public void showBigVProgress() {
        liveInfoProgressContent.showProgress();
    }

    @Override
    public void showInvestEmpty() {
        courseProgressContent.showEmpty();
    }

    @Override
    public void showInvestError() {
        courseProgressContent.showError();
    }

    @Override
    public void showProgrammeEmpty() {
        programmeProgressContent.showEmpty();
    }

    @Override
    public void showProgrammeError() {
        programmeProgressContent.showError();
    }

    @Override
    public void showBigVEmpty() {
        liveInfoProgressContent.showEmpty();
    }

    @Override
    public void showBigVError() {
        liveInfoProgressContent.showError();
    }

    /**
     * Content state is set before the data so the list is on screen when the adapter updates. The
     * raw ArrayList cast requires the presenter to pass an ArrayList; any other List type fails
     * with a ClassCastException.
     */
    @Override
    public void showProgrammeInfo(List<Programme> programmeList) {
        programmeProgressContent.showContent();
        programmeInfoAdapter.showData((ArrayList) programmeList);
    }

    /**
     * The all-courses link appears only after a course load succeeds, and stays visible after
     * that.
     */
    @Override
    public void showInvestInfo(List<CourseInfo> infoList) {
        courseProgressContent.showContent();
        investCourseInfoAdapter.setCourseDatas(infoList);
        allCourse.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the list, then fills the header; the list must hold at least one room, as
     * refreshBigVContainer reads element 0 without a check.
     */
    @Override
    public void showBigVLiveInfo(List<LiveRoom> bigVList) {
        this.liveRooms = bigVList;
        liveInfoProgressContent.showContent();
        refreshBigVContainer(bigVList);
    }

    /**
     * Page-level progress, shown over all three sections at once.
     */
    @Override
    public void showFatherLoadingView() {
        father.showProgress();
    }

    @Override
    public void hideFatherLoading() {
        // Switching the page container to content reveals the sections in whatever state each
        // already holds.
        father.showContent();
    }

    /**
     * A programme supplies only its rid, so a minimal LiveRoom is built with that id and the
     * PROGRAMME type. A null programme or a detached fragment opens nothing.
     */
    @Override
    public void onProgrammeClick(Programme programme) {
        if(programme != null && getActivity() != null){
            LiveRoom liveRoom = new LiveRoom();
            liveRoom.roomId = programme.rid;
            liveRoom.type = LiveType.PROGRAMME;
            getActivity().startActivity(VideoActivity.buildIntent
                    (liveRoom, getActivity(), true, false));
        }
    }

    /**
     * A course supplies only an int room id, so the LiveRoom is tagged COURSE. The room object is
     * built even when the fragment is detached, but nothing is started then.
     */
    @Override
    public void onItemClick(int roomId) {
        LiveRoom liveRoom = new LiveRoom();
        liveRoom.roomId = roomId;
        liveRoom.type = LiveType.COURSE;
        if(getActivity() != null){
            getActivity().startActivity(VideoActivity.buildIntent
                    (liveRoom, getActivity(), true, false));
        }
    }

    /**
     * Creates the shared hint dialog on first use, which needs an activity, and shows it only when
     * it is not already showing, so repeated calls neither stack dialogs nor reset an open one.
     * Confirm opens a text room identified only by its room type; cancel just dismisses.
     */
    @Override
    public void showTextLiveStartDialog() {
        if (null == liveHintDialog && getActivity() != null) {
            liveHintDialog = new LiveHintDialog(getActivity());
        }
        if (liveHintDialog != null && !liveHintDialog.isShowing()) {
            // Text and listener are reset on every show because the other start dialog may have
            // replaced them on the same shared instance.
            liveHintDialog.setContentText(
                    getContext().getResources().getString(R.string.dialog_live_hint_content));
            liveHintDialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
                @Override
                public void onLiveHintCancel() {
                    if (null != liveHintDialog && liveHintDialog.isShowing()) {
                        liveHintDialog.dismiss();
                    }
                }

                @Override
                public void onLiveHintConfirm() {
                    if (getActivity() != null) {
                        LiveRoom liveRoom = new LiveRoom();
                        liveRoom.liveRoomType = LiveRoomType.TEXT;
                        getActivity().startActivity(VideoActivity.buildIntent
                                (liveRoom, getActivity(), true, false));
                    }
                }
            });
            liveHintDialog.show();
        }
    }

    /**
     * Same flow as the text dialog, but confirm opens a VIDEO room; since both methods share
     * liveHintDialog, whichever ran last owns the listener.
     */
    @Override
    public void showVideoLiveStartDialog() {
        if (liveHintDialog == null && getActivity() != null) {
            liveHintDialog = new LiveHintDialog(getActivity());
        }
        if (liveHintDialog != null && !liveHintDialog.isShowing()) {
            liveHintDialog.setContentText(
                    getContext().getResources().getString(R.string.dialog_live_hint_content));
            liveHintDialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
                @Override
                public void onLiveHintCancel() {
                    if (liveHintDialog != null && liveHintDialog.isShowing()) {
                        liveHintDialog.dismiss();
                    }
                }

                @Override
                public void onLiveHintConfirm() {
                    LiveRoom liveRoom = new LiveRoom();
                    liveRoom.liveRoomType = LiveRoomType.VIDEO;
                    getActivity().startActivity(VideoActivity.buildIntent
                            (liveRoom, getActivity(), true, false));
                }
            });
            liveHintDialog.show();
        }
    }
}
