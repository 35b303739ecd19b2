/*
 * Pages a list of BannerData items through a ViewPager, one inflated item_home_banner view per
 * item, and can auto-advance every three seconds. setAdvertisements swaps in new data, and because
 * getItemPosition returns POSITION_NONE, the pager rebuilds every page. start posts a Runnable on
 * a Handler that moves to the next page, wrapping to 0 after the last, and reposts itself while
 * isStart stays true; stop clears the flag and removes pending posts. Clicks on a page reach the
 * OnBannerClickListener with that page's item.
 */
package com.sina.ggt.home;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.BannerResult;

import java.util.ArrayList;
import java.util.List;

public class BannerViewAdapter extends PagerAdapter {

    /**
     * Auto-advance interval in milliseconds, used both for the first post in start and for each
     * repost.
     */
    private static final int DELAY_TIME = 3000;
    public static final String HOME = "home";
    public static final String ME = "me";

    /**
     * Cache of inflated page views indexed by position; getView reuses or replaces entries.
     */
    private List<View> views;
    private List<BannerResult.BannerData> advertisements;
    private OnBannerClickListener onBannerClickListener;

    private ViewPager viewPager;
    private Handler handler;
    private Runnable runnable;
    private boolean isStart;
    /**
     * Only HOME triggers image loading or the default placeholder in instantiateItem; any other
     * value, including null, leaves the image untouched.
     */
    private String bannerViewType;

    public BannerViewAdapter(ViewPager viewPager) {
        views = new ArrayList<>();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (BannerViewAdapter.this.viewPager != null) {
                    int currentPosition = BannerViewAdapter.this.viewPager.getCurrentItem();
                    int nextPosition = currentPosition + 1;
                    // Wraps to 0 past the last page: with 4 items, position 3 gives 4, which
                    // exceeds 3, so it becomes 0; with 0 items, getCount() - 1 is -1, so the next
                    // position is also 0.
                    nextPosition = nextPosition > getCount() - 1 ? 0 : nextPosition;
                    BannerViewAdapter.this.viewPager.setCurrentItem(nextPosition);
                    // Reposts only while started, so clearing the flag in stop also ends the chain
                    // even if this run is already executing.
                    if (isStart()) {
                        handler.postDelayed(this, DELAY_TIME);
                    }
                }
            }
        };
        this.viewPager = viewPager;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public void setAdvertisements(List<BannerResult.BannerData> advertisements) {
        // Read before notifyDataSetChanged so the check below sees the position from the old data.
        int currentPosition = viewPager.getCurrentItem();
        this.advertisements = advertisements;
        notifyDataSetChanged();
        // Re-selects page 0 only when the pager was already on page 0.
        if (currentPosition == 0) {
            viewPager.setCurrentItem(0);
        }
    }

    public boolean isStart() {
        return isStart;
    }

    public void start() {
        // The guard prevents a second runnable chain, which would advance pages twice per
        // interval.
        if (!isStart) {
            isStart = true;
            handler.postDelayed(runnable, DELAY_TIME);
        }
    }

    public void stop() {
        isStart = false;
        // Removes any pending post; a run already in progress sees isStart as false and does not
        // repost.
        handler.removeCallbacks(runnable);
    }

    private View getView(ViewGroup container, int position) {
        View view;
        // Reuses the cached view for this position unless it is null or still attached to a
        // parent, in which case a freshly inflated one replaces the entry.
        if (views.size() > position) {
            view = views.get(position);
            if (view == null || view.getParent() != null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, null);
                views.set(position, view);
            }
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, null);
            views.add(view);
        }
        return view;
    }

    @Override
    public int getCount() {
        return null == advertisements ? 0 : advertisements.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on each
        // notifyDataSetChanged, so new advertisements always rebind.
        return PagerAdapter.POSITION_NONE;
    }

    public BannerResult.BannerData getItem(int index) {
        // Returns null when no list is set or the index is at or beyond its size.
        return null != advertisements && advertisements.size() > index ? advertisements.get(index) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        BannerResult.BannerData item = getItem(position);
        // The tag gates the click handler below: a null item leaves a null tag, so clicks on that
        // page do nothing.
        view.setTag(item);
        if (item != null) {
            if (TextUtils.equals(bannerViewType, HOME)) {
                // Loads at screen width and a height of width / 1.79, e.g. 1080 px wide gives
                // (1080 + 0.1) / 1.79 ≈ 603 px, showing a placeholder while loading and me_banner
                // on error.
                Glide.with(imageView.getContext()).load(item.image)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.placeholder_subject_detail)
                                .error(R.mipmap.me_banner)
                                .override(ScreenUtils.getScreenWidth(imageView.getContext()),
                                        (int) ((ScreenUtils.getScreenWidth(imageView.getContext()) + 0.1f) / 1.79)))
                        .into(imageView);

            }
        } else {
            if (TextUtils.equals(bannerViewType, HOME)) {
                imageView.setImageResource(R.mipmap.bg_default_placeholder);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object data = v.getTag();
                if (data != null && data instanceof BannerResult.BannerData && onBannerClickListener != null) {
                    // Passes the captured item, which is the same object that was set as the tag
                    // checked above.
                    onBannerClickListener.onBannerClick(item);
                }
            }
        });
        // Attaches the view and returns it as the page key that isViewFromObject compares;
        // destroyItem detaches it, which lets getView reuse it later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setBannerViewType(String bannerViewType) {
        this.bannerViewType = bannerViewType;
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerResult.BannerData data);
    }
}
