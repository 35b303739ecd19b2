/*
 * Extends ViewPager to show an adapter as an endless ring through a LoopPagerAdapter wrapper,
 * while callers work only with real positions. setAdapter wraps the given adapter and starts on
 * the first real page; getAdapter, getCurrentItem and setCurrentItem translate between real and
 * loop positions. The caller's page-change listener is only stored in a field. An internal
 * listener, installed at construction, receives ViewPager's callbacks, converts positions, jumps
 * from a fake boundary page to its real twin once scrolling goes idle, and forwards the results.
 * The boundary-caching flag is kept here so each new wrapper receives it.
 */
package com.nortevio.loop.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LoopViewPager extends ViewPager {
    private boolean boundaryCaching;
    /**
     * Null until setAdapter; setCurrentItem(int, boolean) and the internal onPageSelected use it
     * without a null check, so setAdapter must come first.
     */
    private LoopPagerAdapter loopAdapter;
    /**
     * The caller's listener, which only ever receives real positions, passed on by
     * internalPageListener.
     */
    OnPageChangeListener onPageChangeListener;
    private OnPageChangeListener internalPageListener;

    public LoopViewPager(final Context context) {
        super(context);
        this.boundaryCaching = false;
        // Translates ViewPager callbacks from loop to real positions before passing them on.
        this.internalPageListener = new OnPageChangeListener() {
            private float lastOffset = -1.0f;
            // Real position last reported by onPageSelected; it starts at -1, so the first
            // selection always passes.
            private float lastSelectedPage = -1.0f;

            public void onPageScrollStateChanged(final int state) {
                if (LoopViewPager.this.loopAdapter != null) {
                    // super.getCurrentItem gives the raw loop position, whereas this class's
                    // override would return the real one.
                    final int position = LoopViewPager.super.getCurrentItem();
                    final int realPosition = LoopViewPager.this.loopAdapter.toRealPosition(position);
                    // When scrolling settles on one of the fake boundary pages, jump to the matching real page
                    if (state == 0 && (position == 0 || position == LoopViewPager.this.loopAdapter.getCount() - 1)) {
                        // With 3 real pages, idling at loop 0 gives real 2 and jumps without
                        // animation to loop 3; idling at loop 4 gives real 0 and jumps to loop 1.
                        LoopViewPager.this.setCurrentItem(realPosition, false);
                    }
                }
                if (LoopViewPager.this.onPageChangeListener != null) {
                    LoopViewPager.this.onPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            public void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels) {
                if (LoopViewPager.this.loopAdapter != null) {
                    position = LoopViewPager.this.loopAdapter.toRealPosition(position);
                }
                this.lastOffset = positionOffset;
                if (LoopViewPager.this.onPageChangeListener != null) {
                    // On the last real page the listener sees no partial offset toward the wrap:
                    // past halfway it is told page 0, otherwise the last page, both with zero
                    // offset. For example, 3 pages at real 2 with offset 0.7 report (0, 0, 0).
                    if (position != LoopViewPager.this.loopAdapter.getRealCount() - 1) {
                        LoopViewPager.this.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    else if (positionOffset > 0.5) {
                        LoopViewPager.this.onPageChangeListener.onPageScrolled(0, 0.0f, 0);
                    }
                    else {
                        LoopViewPager.this.onPageChangeListener.onPageScrolled(position, 0.0f, 0);
                    }
                }
            }

            public void onPageSelected(final int position) {
                // The instrumentation library's enter and exit calls bracket the selection
                // handling.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                final int realPosition = LoopViewPager.this.loopAdapter.toRealPosition(position);
                // Suppresses repeat selections of the same real page, such as the one raised when
                // the idle jump moves from a fake page to its real twin.
                if (this.lastSelectedPage != realPosition) {
                    this.lastSelectedPage = realPosition;
                    if (LoopViewPager.this.onPageChangeListener != null) {
                        LoopViewPager.this.onPageChangeListener.onPageSelected(realPosition);
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        };
        this.initListener();
    }

    public LoopViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.boundaryCaching = false;
        // Same translating listener as the single-argument constructor, used when the view is
        // inflated with XML attributes.
        this.internalPageListener = new OnPageChangeListener() {
            private float lastOffset = -1.0f;
            private float lastSelectedPage = -1.0f;

            public void onPageScrollStateChanged(final int state) {
                if (LoopViewPager.this.loopAdapter != null) {
                    final int position = LoopViewPager.super.getCurrentItem();
                    final int realPosition = LoopViewPager.this.loopAdapter.toRealPosition(position);
                    // When scrolling settles on one of the fake boundary pages, jump to the matching real page
                    if (state == 0 && (position == 0 || position == LoopViewPager.this.loopAdapter.getCount() - 1)) {
                        LoopViewPager.this.setCurrentItem(realPosition, false);
                    }
                }
                if (LoopViewPager.this.onPageChangeListener != null) {
                    LoopViewPager.this.onPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            public void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels) {
                if (LoopViewPager.this.loopAdapter != null) {
                    position = LoopViewPager.this.loopAdapter.toRealPosition(position);
                }
                this.lastOffset = positionOffset;
                if (LoopViewPager.this.onPageChangeListener != null) {
                    if (position != LoopViewPager.this.loopAdapter.getRealCount() - 1) {
                        LoopViewPager.this.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    else if (positionOffset > 0.5) {
                        LoopViewPager.this.onPageChangeListener.onPageScrolled(0, 0.0f, 0);
                    }
                    else {
                        LoopViewPager.this.onPageChangeListener.onPageScrolled(position, 0.0f, 0);
                    }
                }
            }

            public void onPageSelected(final int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                final int realPosition = LoopViewPager.this.loopAdapter.toRealPosition(position);
                if (this.lastSelectedPage != realPosition) {
                    this.lastSelectedPage = realPosition;
                    if (LoopViewPager.this.onPageChangeListener != null) {
                        LoopViewPager.this.onPageChangeListener.onPageSelected(realPosition);
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        };
        this.initListener();
    }

    public void setBoundaryCaching(final boolean flag) {
        // Stored so that setAdapter can pass it to a future wrapper, and applied now to the
        // current wrapper if there is one.
        this.boundaryCaching = flag;
        if (this.loopAdapter != null) {
            this.loopAdapter.setBoundaryCaching(flag);
        }
    }

    public void setAdapter(final PagerAdapter adapter) {
        // Each call builds a new wrapper with an empty cache; the flag is set before
        // super.setAdapter so the first pages are created under it.
        this.loopAdapter = new LoopPagerAdapter(adapter);
        this.loopAdapter.setBoundaryCaching(this.boundaryCaching);
        super.setAdapter(this.loopAdapter);
        // Real position 0 is loop position 1, the first real page.
        this.setCurrentItem(0, false);
    }

    public PagerAdapter getAdapter() {
        // Returns the caller's adapter rather than the wrapper, or null when no adapter has been
        // set.
        return (this.loopAdapter != null) ? this.loopAdapter.getRealAdapter() : this.loopAdapter;
    }

    public int getCurrentItem() {
        // Returns 0 when no adapter has been set.
        return (this.loopAdapter != null) ? this.loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    public void setCurrentItem(final int item, final boolean smoothScroll) {
        // Real positions are shifted to loop positions; real 2 goes to loop 3.
        super.setCurrentItem(this.loopAdapter.toLoopPosition(item), smoothScroll);
    }

    public void setCurrentItem(final int item) {
        // Smooth-scrolls only when the target differs from the current real position; asking for
        // the current page does nothing.
        if (this.getCurrentItem() != item) {
            this.setCurrentItem(item, true);
        }
    }

    /**
     * Only stores the listener; ViewPager itself keeps internalPageListener, which forwards to
     * this one.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    private void initListener() {
        // Calling super bypasses the override above, so the internal listener is the one ViewPager
        // calls.
        super.setOnPageChangeListener(this.internalPageListener);
    }
}
