/* Stand-in for TwinklingRefreshLayout 1.0.7 (com.lcodecore:tkrefreshlayout, not served): pull-down refresh with a
 * header that grows above the content, and load-more with a footer shown when the content, scrolled to its end, is
 * dragged further up; only the members the app calls. */
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

/**
 * The 80 dp and 120 dp head heights are fixed here, and this stub reads none of the layout
 * attributes, while the library takes these heights from its tr_ attributes.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final FrameLayout mHeadLayout;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private boolean isLoadingMore;
    private View mChildView;
    private RefreshListenerAdapter mRefreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean isRefreshing;
    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeadHeight = DensityUtil.dp2px(context, 80);
        mMaxHeadHeight = DensityUtil.dp2px(context, 120);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadLayout = new FrameLayout(context);
        super.addView(mHeadLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mChildView == null && child != mHeadLayout && (mBottomView == null || child != mBottomView.getView())) {
            mChildView = child;
            mHeadLayout.bringToFront();
        }
    }

    public IHeaderView getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) return;
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderView = headerView;
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null) return;
        if (mBottomView != null) removeView(mBottomView.getView());
        mBottomView = bottomView;
        addView(bottomView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomView.getView().setVisibility(GONE);
    }

    /** Ends a load-more: the footer plays its finish and hides. */
    public void finishLoadmore() {
        if (!isLoadingMore) return;
        isLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.onFinish();
            mBottomView.getView().setVisibility(GONE);
            mBottomView.reset();
        }
    }

    private boolean canLoadMore() {
        return enableLoadmore && !isLoadingMore && !isRefreshing && mChildView != null && !mChildView.canScrollVertically(1);
    }

    /** Shows the footer and calls the listener's onLoadMore. */
    private void startLoadMore() {
        isLoadingMore = true;
        if (mBottomView != null) {
            mBottomView.getView().setVisibility(VISIBLE);
            mBottomView.getView().bringToFront();
            // The footer's animation gets the header's heights, while the library keeps its own
            // bottom heights for the footer.
            mBottomView.startAnim(mMaxHeadHeight, mHeadHeight);
        }
        if (mRefreshListener != null) mRefreshListener.onLoadMore(this);
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mRefreshListener = refreshListener;
    }

    /** Ends the refresh: the header plays its finish and the content springs back. */
    public void finishRefreshing() {
        if (!isRefreshing) return;
        if (mHeaderView != null) {
            mHeaderView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    springBack();
                }
            });
        } else {
            springBack();
        }
    }

    private void springBack() {
        animateOffset(0, new Runnable() {
            @Override
            public void run() {
                isRefreshing = false;
                if (mHeaderView != null) mHeaderView.reset();
            }
        });
    }

    private boolean canPull() {
        return enableRefresh && !isRefreshing && (mChildView == null || !mChildView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull-up starts load-more as soon as it passes the touch slop, with the content
                // left in place, while the library drags the content up to uncover the footer.
                if (!mDragging && ev.getY() - mTouchY > mTouchSlop && canPull()) {
                    mDragging = true;
                    mTouchY = ev.getY();
                } else if (!mDragging && mTouchY - ev.getY() > mTouchSlop && canLoadMore()) {
                    // The content keeps the gesture and scrolls; only the footer and the callback start.
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!isRefreshing) {
                    float offset = Math.min(mMaxHeadHeight, Math.max(0, (ev.getY() - mTouchY) / 2));
                    setOffset(offset);
                    if (mHeaderView != null) mHeaderView.onPullingDown(offset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (!isRefreshing) release();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        if (mChildView == null) return;
        float offset = mChildView.getTranslationY();
        if (offset >= mHeadHeight) {
            animateOffset(mHeadHeight, new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        } else {
            animateOffset(0, null);
        }
    }

    /** Opens the header and calls the listener's onRefresh, as a full pull does. */
    private void startRefresh() {
        isRefreshing = true;
        setOffset(mHeadHeight);
        if (mHeaderView != null) mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void setOffset(float offset) {
        if (mChildView != null) mChildView.setTranslationY(offset);
        mHeadLayout.getLayoutParams().height = (int) offset;
        mHeadLayout.requestLayout();
    }

    private void animateOffset(float to, final Runnable end) {
        float from = mChildView == null ? 0 : mChildView.getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setOffset(value);
                if (mHeaderView != null) mHeaderView.onPullReleasing(value / mHeadHeight, mMaxHeadHeight, mHeadHeight);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) end.run();
            }
        });
        animator.start();
    }
}
