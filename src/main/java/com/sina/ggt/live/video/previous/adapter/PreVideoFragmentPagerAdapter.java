/*
 * Feeds a ViewPager with one page per PreviousListVideo entry. Loaded batches are appended in
 * arrival order. Each page's fragment is built from that entry's videos, and the tab title comes
 * from the entry's date.
 */
package com.sina.ggt.live.video.previous.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.sina.ggt.httpprovider.data.PreviousListVideo;
import com.sina.ggt.httpprovider.data.PreviousVideo;
import com.sina.ggt.live.video.previous.PreviousVideoFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class PreVideoFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<PreviousListVideo> previousListVideos = new ArrayList<>();

    public PreVideoFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Null or empty batches are ignored and trigger no notify. Other batches append after the
     * existing pages, so the positions already shown keep their entries.
     */
    public void addLoadData(ArrayList<PreviousListVideo> datas) {
        if (datas != null && !datas.isEmpty()) {
            previousListVideos.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return previousListVideos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built from the entry's videos whenever the pager asks for a page at
        // this position.
        return PreviousVideoFragment.buildFragment((ArrayList<PreviousVideo>) previousListVideos.get(position).videos);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String s;
        // The date is formatted as zero-padded MMdd: month 3, day 7 gives "0307". An empty or null
        // date gives an empty title.
        String startDay = previousListVideos.get(position).date;
        if (!TextUtils.isEmpty(startDay)) {
            int month = DateTime.parse(startDay, DateTimeFormat.forPattern("yyyy-MM-dd")).getMonthOfYear();
            int day = DateTime.parse(startDay, DateTimeFormat.forPattern("yyyy-MM-dd")).getDayOfMonth();
            s = month < 10 ? String.valueOf(0) + month : String.valueOf(month);
            s += day < 10 ? String.valueOf(0) + day : String.valueOf(day);
        } else {
            s = "";
        }
        return s;
    }
}
