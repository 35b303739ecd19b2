/*
 * Keeps a date header list and a content list scrolled horizontally in step, for detail fragments
 * built on an NBFragmentPresenter. Touch listeners record which list the user last touched, and
 * only that list's scroll listener copies its horizontal movement onto the other. Subclasses call
 * setUpDateListAndContentList with both lists once they exist; each call adds a further pair of
 * scroll listeners.
 */
package com.sina.ggt.quote.detail.finance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.NBFragmentPresenter;

public abstract class BaseDetailFragment<T extends NBFragmentPresenter> extends NBBaseFragment<T> {

    private static final String TAG = BaseDetailFragment.class.getSimpleName();
    /**
     * Which list the user touched last; the touch listeners set at most one to true, and both
     * start false, so neither list drives the other before the first touch.
     */
    private boolean listenTitle = false;
    private boolean listenContent = false;

    protected void setUpDateListAndContentList(RecyclerView dateList, RecyclerView contentList) {
        dateList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                listenTitle = true;
                listenContent = false;
                int action = motionEvent.getAction();
                // A new press on the dates halts any fling still running in the content list, so
                // the two lists don't move against each other.
                if (action == MotionEvent.ACTION_DOWN) {
                    contentList.stopScroll();
                }
                // Returning false leaves the event to the RecyclerView, so it still scrolls by
                // itself.
                return false;
            }
        });
        contentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                listenTitle = false;
                listenContent = true;
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    dateList.stopScroll();
                }
                return false;
            }
        });
        dateList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only dx is copied, never dy; the content list's own listener ignores the
                // scrollBy it causes because listenContent is false, which stops an endless echo
                // between the lists.
                if (listenTitle)
                    contentList.scrollBy(dx, 0);
            }
        });
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listenContent)
                    dateList.scrollBy(dx, 0);
            }
        });
    }
}
