/*
 * Shows a text live room: a title bar with the professor's avatar, name and follow toggle, above a
 * tab strip and a pager of child pages, all built from the LiveRoom passed in the arguments. The
 * fragment gives the presenter the current professor id and each follow click. The presenter calls
 * back with refreshed professor data and follow state. Touches anywhere on the root container are
 * posted as their y position on the default EventBus. The shadow and tab-line methods are driven
 * by the presenter from a shadow-state event.
 */
package com.sina.ggt.live.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.dialog.ProfessorInfoDialog;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.live.video.event.CheckTouchEvent;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginFragment;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.support.widget.VideoTitleBar;
import com.sina.ggt.widget.CustomScrollHorizontalViewPager;
import com.sina.ggt.widget.FixedIndicatorTabLayout;

import org.greenrobot.eventbus.EventBus;

public class TextLiveContainerFragment extends NBLazyFragment<TextLiveContainerPresenter> implements TextLiveContainerView, TouchLocationLinearLayout.TouchLocCallBack, VideoTitleBar.FollowStateChangeClick, VideoTitleBar.ProfessorInfoClickListener, CustomScrollHorizontalViewPager.CanScrollHorizontalListener {

    /**
     * Argument key under which buildFragment stores the LiveRoom and initData reads it back.
     */
    private static final String KEY_LIVE_DATA = "live_data";

    @BindView(R.id.fit)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;

    @BindView(R.id.viewPager)
    CustomScrollHorizontalViewPager viewPager;

    @BindView(R.id.titleBar)
    VideoTitleBar titleBar;

    @BindView(R.id.iv_top_shadow)
    ImageView topShadow;

    @BindView(R.id.tlll_root_container)
    TouchLocationLinearLayout rootContainer;

    private TextLiveViewPagerAdapter textLiveViewPagerAdapter;

    private LiveRoom liveRoom;

    /**
     * Professor shown in the title bar; taken from the LiveRoom at start and replaced whenever
     * updateProfessorInfo brings fresh data, so the dialog and follow requests use the latest
     * copy.
     */
    Professor professor;

    private ProfessorInfoDialog professorInfoDialog;

    /**
     * Read by the view pager through canScrollHorizontal(); starts true so paging works until a
     * caller turns it off.
     */
    private boolean canScrollHorizontal = true;

    /**
     * The room goes into the arguments bundle rather than a field, since the framework keeps
     * arguments when it recreates the fragment.
     */
    public static TextLiveContainerFragment buildFragment(LiveRoom liveRoom) {
        TextLiveContainerFragment textLiveContainerFragment = new TextLiveContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LIVE_DATA, liveRoom);
        textLiveContainerFragment.setArguments(bundle);
        return textLiveContainerFragment;
    }

    private void initData() {
        liveRoom = getArguments().getParcelable(KEY_LIVE_DATA);
        if (liveRoom != null) {
            professor = liveRoom.professor;
        }
        // Saves the id as a string, e.g. id 42 becomes "42", which the presenter later reads to
        // refresh the profile and to match follow events.
        presenter.storeCurrentProfessorId(String.valueOf(professor.id));
    }

    private void initViewPager() {
        textLiveViewPagerAdapter = new TextLiveViewPagerAdapter(getChildFragmentManager());
        textLiveViewPagerAdapter.setCurrentLiveRoom(liveRoom);
        viewPager.setAdapter(textLiveViewPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScrollHorizontalListener(this);
        fixedIndicatorTabLayout.setupWithViewPager(viewPager);
    }

    private void showLoginDialog() {
        LoginFragment.show(getChildFragmentManager());
    }

    private void updateTitleBar(String url, String name, boolean hasFollow) {
        updateTitleBarNameAndAvater(url, name);
        updateTitleBarFollowedState(hasFollow);
    }

    private void updateTitleBarNameAndAvater(String url, String name) {
        titleBar.setTextLiveTitleBar(url, String.format(getContext().getResources().getString(R.string.text_live_title), name));
    }

    @Override
    public boolean canScrollHorizontal() {
        return canScrollHorizontal;
    }

    @Override
    public TextLiveContainerPresenter createPresenter() {
        return new TextLiveContainerPresenter(new TextLiveContainerModel(), this);
    }


    /**
     * Asked by the title bar before a follow toggle goes through: logged-in users may proceed,
     * others get the login sheet and the click is refused.
     */
    @Override
    public boolean followStateCanClicked() {
        if (UserHelper.getInstance().isLogin()) {
            return true;
        } else {
            showLoginDialog();
            return false;
        }
    }

    public void hideTabLine() {
        fixedIndicatorTabLayout.setBackgroundColor(Color.WHITE);
    }

    public void hideTabShadow() {
        if (topShadow.getVisibility() != View.INVISIBLE) {
            topShadow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_live_container, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Builds a new dialog on each click; its own follow check mirrors followStateCanClicked but
     * also dismisses the dialog after opening login.
     */
    @Override
    public void onProferssorClick() {
        if (getActivity() != null) {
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
            professorInfoDialog.setCurrentProfessor(professor);
        }
    }

    /**
     * Sends the new state with the logged-in user id; the presenter resets the title bar if the
     * server does not confirm it.
     */
    @Override
    public void onStateChanged(boolean hasFollow) {
        presenter.updateFollowState(UserHelper.getInstance().getUserId(), professor.id, hasFollow);
    }

    @Override
    public void onTouchLocation(float x, float y) {
        // Only the y coordinate is posted; x is ignored.
        EventBus.getDefault().post(new CheckTouchEvent(y));
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    /**
     * Order matters: initData must run before updateTitleBar and initViewPager, which both read
     * liveRoom, and the views used here exist only after onCreateView has bound them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootContainer.setTouchLocCallBack(this);
        initData();
        titleBar.setProfessorInfoClickListener(this);
        titleBar.setFollowStateChangeClick(this);
        updateTitleBar(liveRoom.professor.avatar, liveRoom.professor.name, liveRoom.professor.hasFollow);
        initViewPager();
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void showTabLine() {
        fixedIndicatorTabLayout.setBackgroundResource(R.drawable.bg_index_stock_fragment_bottom_tab);
    }

    public void showTabShadow() {
        if (topShadow.getVisibility() != View.VISIBLE) {
            topShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called with data fetched by the presenter; updates both the field and the title bar so later
     * clicks act on the refreshed professor.
     */
    @Override
    public void updateProfessorInfo(Professor professor) {
        this.professor = professor;
        updateTitleBarNameAndAvater(professor.avatar, professor.name);
        updateTitleBarFollowedState(professor.hasFollow);
    }

    @Override
    public void updateTitleBarFollowedState(boolean hasFollow) {
        // The title bar is null once the bindings are cleared, and results of asynchronous
        // requests can still arrive after that.
        if (titleBar != null) {
            titleBar.setFollowState(hasFollow);
        }
    }
}
