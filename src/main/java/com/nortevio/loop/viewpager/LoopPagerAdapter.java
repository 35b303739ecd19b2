/*
 * Wraps another PagerAdapter so a ViewPager can cycle endlessly. It exposes two more pages than
 * the wrapped adapter: loop position 0 maps to the last real page and loop position count+1 to the
 * first. Paging calls are forwarded to the wrapped adapter, with positions translated through
 * toRealPosition unless that adapter is fragment-based, in which case the loop position passes
 * unchanged. With boundary caching on, pages at the first and last real loop positions are parked
 * in a sparse array instead of being destroyed, and are handed back on the next instantiate at
 * that position. A data change in the wrapped adapter clears that cache and notifies the pager
 * again.
 */
package com.nortevio.loop.viewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapter extends PagerAdapter {
    private boolean boundaryCaching;
    /**
     * Pages parked by destroyItem, keyed by loop position.
     */
    private SparseArray<CachedItem> cachedItems;
    private PagerAdapter adapter;

    LoopPagerAdapter(final PagerAdapter adapter) {
        this.cachedItems = new SparseArray<CachedItem>();
        (this.adapter = adapter).registerDataSetObserver(new DataSetObserver() {
            // Changes in the wrapped adapter go through this adapter's notifyDataSetChanged, so
            // cached pages are dropped and the pager refreshes.
            public void onChanged() {
                LoopPagerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    void setBoundaryCaching(final boolean flag) {
        this.boundaryCaching = flag;
    }

    public void notifyDataSetChanged() {
        // A fresh array discards every parked page, so instantiateItem hands back no page kept
        // from before the change.
        this.cachedItems = new SparseArray<CachedItem>();
        super.notifyDataSetChanged();
    }

    // Maps a position of the looping pager (with one extra page at each end) to the wrapped adapter's position
    int toRealPosition(final int position) {
        final int realCount = this.getRealCount();
        // An empty adapter has no valid real position, and returning 0 here also avoids a modulo
        // by zero.
        if (realCount == 0) {
            return 0;
        }
        // Subtracting one undoes the leading fake page. With 3 real pages, loop 0 gives -1 % 3 =
        // -1, raised to 2 below; loop 4 gives 3 % 3 = 0; loop 1 gives 0.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    /**
     * Inverse of toRealPosition for real positions 0..count-1, with no wrapping; for example, real
     * 0 becomes loop 1.
     */
    public int toLoopPosition(final int position) {
        return position + 1;
    }

    private int getFirstPosition() {
        return 1;
    }

    /**
     * Equals the real count, which is the loop position of the last real page; three real pages
     * give 3.
     */
    private int getLastPosition() {
        return this.getFirstPosition() + this.getRealCount() - 1;
    }

    public int getCount() {
        // An empty adapter gets no fake pages; otherwise there is one extra at each end, so 3 real
        // pages give 5.
        return (this.adapter.getCount() == 0) ? 0 : (this.adapter.getCount() + 2);
    }

    public int getRealCount() {
        return this.adapter.getCount();
    }

    public PagerAdapter getRealAdapter() {
        return this.adapter;
    }

    public int getItemPosition(final Object object) {
        return this.adapter.getItemPosition(object);
    }

    public Object instantiateItem(final ViewGroup container, final int position) {
        int realPosition = position;
        // Fragment-based adapters receive the loop position unconverted; all others get the real
        // position.
        if (!(this.adapter instanceof FragmentPagerAdapter) && !(this.adapter instanceof FragmentStatePagerAdapter)) {
            realPosition = this.toRealPosition(position);
        }
        if (this.boundaryCaching) {
            // A parked page is removed as it is returned, so each one is reused at most once.
            final CachedItem item = this.cachedItems.get(position);
            if (item != null) {
                this.cachedItems.remove(position);
                return item.object;
            }
        }
        return this.adapter.instantiateItem(container, realPosition);
    }

    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final int firstPosition = this.getFirstPosition();
        final int lastPosition = this.getLastPosition();
        int realPosition = position;
        if (!(this.adapter instanceof FragmentPagerAdapter) && !(this.adapter instanceof FragmentStatePagerAdapter)) {
            realPosition = this.toRealPosition(position);
        }
        // With boundary caching, items at the first and last real positions are kept instead of destroyed
        if (this.boundaryCaching && (position == firstPosition || position == lastPosition)) {
            // Kept with its container and position; the next instantiateItem at this same loop
            // position returns the object instead of creating a page.
            this.cachedItems.put(position, new CachedItem(container, realPosition, object));
        }
        else {
            this.adapter.destroyItem(container, realPosition, object);
        }
    }

    public void finishUpdate(final ViewGroup container) {
        this.adapter.finishUpdate(container);
    }

    public boolean isViewFromObject(final View view, final Object object) {
        return this.adapter.isViewFromObject(view, object);
    }

    public void restoreState(final Parcelable bundle, final ClassLoader classLoader) {
        this.adapter.restoreState(bundle, classLoader);
    }

    public Parcelable saveState() {
        return this.adapter.saveState();
    }

    public void startUpdate(final ViewGroup container) {
        this.adapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    /**
     * Holds a page kept back by destroyItem, together with the container and position it was
     * created for.
     */
    static class CachedItem
    {
        ViewGroup container;
        int position;
        Object object;

        public CachedItem(final ViewGroup container, final int position, final Object object) {
            this.container = container;
            this.position = position;
            this.object = object;
        }
    }
}
