/*
 * Builds each of the three pages on demand from one layout and PAGES; the page view is itself the
 * key object, so isViewFromObject compares by identity and destroyItem removes that view.
 */
package com.sina.ggt;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.ggt.eventbus.GuideFinishEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The first-run guide pages of GuideFragment; the last page's button ends the guide by posting a
 * GuideFinishEvent.
 */
public class GuidePageAdapter extends PagerAdapter {
    /**
     * Array order is page order; the start button sits on whichever drawable is last.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached, so the addView below is its only attach.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_guide_page, container, false);
        ((ImageView) page.findViewById(R.id.iv_guide)).setImageResource(PAGES[position]);
        View start = page.findViewById(R.id.tv_guide_start);
        // With three pages only position 2 shows the button; GONE on the others also takes away
        // its space.
        if (position == PAGES.length - 1) {
            start.setVisibility(View.VISIBLE);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new GuideFinishEvent());
                }
            });
        } else {
            start.setVisibility(View.GONE);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
