/*
 * Footer view for the adapter's load-more row. convert maps the load-more status onto three child
 * views, showing at most one of them, and drives a frame animation on the loading icon while it is
 * shown. The three view ids come from protected getters, so a subclass can point them at another
 * layout.
 */
package com.sina.ggt.support.adapterHeler;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sina.ggt.R;

public class NBLoadMoreView extends LoadMoreView {
    public int getLayoutId() {
        return R.layout.common_load_more_view;
    }

    public void convert(BaseViewHolder holder) {
        // Status 1 hides all three views, 2 shows only loading, 3 shows only the failure view and
        // 4 shows only the end view. Any other value leaves the views as they were.
        switch (getLoadMoreStatus()) {
            case 1:
                this.myVisibleLoading(holder, false);
                this.myVisibleLoadFail(holder, false);
                this.myVisibleLoadEnd(holder, false);
                break;
            case 2:
                this.myVisibleLoading(holder, true);
                this.myVisibleLoadFail(holder, false);
                this.myVisibleLoadEnd(holder, false);
                break;
            case 3:
                this.myVisibleLoading(holder, false);
                this.myVisibleLoadFail(holder, true);
                this.myVisibleLoadEnd(holder, false);
                break;
            case 4:
                this.myVisibleLoading(holder, false);
                this.myVisibleLoadFail(holder, false);
                this.myVisibleLoadEnd(holder, true);
        }
    }

    private void myVisibleLoading(BaseViewHolder holder, boolean visible) {
        holder.setVisible(this.getLoadingViewId(), visible);
        // The icon is optional in the layout; without it, only the loading container is toggled.
        View refreshView = holder.getView(R.id.iv_refresh_foot);
        if (refreshView != null) {
            ImageView ivRefresh = (ImageView) refreshView;
            if (visible) {
                // anim_loading must inflate to an AnimationDrawable, or the cast below throws
                // ClassCastException. start is skipped when the animation is already running.
                ivRefresh.setImageResource(R.drawable.anim_loading);
                AnimationDrawable animationDrawable = (AnimationDrawable) (ivRefresh.getDrawable());
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                // Hiding stops the animation only if the drawable is a running AnimationDrawable,
                // so a static image or an empty view is left alone.
                Drawable drawable = ivRefresh.getDrawable();
                if (drawable != null && (drawable instanceof AnimationDrawable)) {
                    if (((AnimationDrawable) drawable).isRunning()) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
            }
        }
    }

    private void myVisibleLoadFail(BaseViewHolder holder, boolean visible) {
        holder.setVisible(this.getLoadFailViewId(), visible);
    }

    private void myVisibleLoadEnd(BaseViewHolder holder, boolean visible) {
        int loadEndViewId = this.getLoadEndViewId();
        // An id of 0 from an overriding getter means there is no end view, and the toggle is
        // skipped.
        if (loadEndViewId != 0) {
            holder.setVisible(this.getLoadEndViewId(), visible);
        }
    }

    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
