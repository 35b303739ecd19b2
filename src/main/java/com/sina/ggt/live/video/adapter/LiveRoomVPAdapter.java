/*
 * Supplies the three tabs under a live room's video to a ViewPager. TITLES fixes both the page
 * count and the tab labels. getItem builds each page for whatever room setCurrentLiveRoom last
 * stored, so the room must be set before the pager first asks for pages, or the fragments are
 * built with null.
 */
package com.sina.ggt.live.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.live.video.CommentsFragment;
import com.sina.ggt.live.video.DialogueFragment;
import com.sina.ggt.live.video.ViewPointsFragment;

/**
 * The three tabs under a live room's video: live comments, view points, questions and answers.
 */
public class LiveRoomVPAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"直播", "观点", "问答"};
    /**
     * Read only when getItem creates a page; FragmentPagerAdapter reuses fragments it has already
     * added, so a later setCurrentLiveRoom does not reach existing pages.
     */
    private NewLiveRoom liveRoom;

    public LiveRoomVPAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCurrentLiveRoom(NewLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CommentsFragment.buildTextLiveFragment(liveRoom);
            case 1:
                return ViewPointsFragment.buildViewPointsFragment(liveRoom);
            // Any position other than 0 or 1 yields the dialogue page; with a count of 3 that is
            // only position 2.
            default:
                return DialogueFragment.buildDialogueFragment(liveRoom);
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions come from the pager in 0..2; any other index would throw on the array.
        return TITLES[position];
    }
}
