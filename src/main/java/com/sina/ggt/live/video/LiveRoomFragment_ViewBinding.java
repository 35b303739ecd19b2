/*
 * Fills LiveRoomFragment's view fields from the inflated layout and later clears them. The
 * constructor uses required lookups for titleBar, fixedIndicatorTabLayout, viewPager and
 * topShadow, and optional lookups for the other seven fields. unbind sets every field back to null
 * and detaches this binding from the fragment.
 */
package com.sina.ggt.live.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.player.YtxPlayerView;
import com.sina.ggt.R;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.widget.CustomScrollHorizontalViewPager;
import com.sina.ggt.widget.FixedIndicatorTabLayout;

public class LiveRoomFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, after which null marks the binding as cleared.
     */
    private LiveRoomFragment target;

    @UiThread
    public LiveRoomFragment_ViewBinding(LiveRoomFragment target, View source) {
        this.target = target;

        target.ytxPlayerView = Utils.findOptionalViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
        target.videoStateView = Utils.findOptionalViewAsType(source, R.id.tv_live_type, "field 'videoStateView'", TextView.class);
        target.maskView = Utils.findOptionalViewAsType(source, R.id.iv_mask, "field 'maskView'", ImageView.class);
        target.videoContainer = Utils.findOptionalViewAsType(source, R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
        target.title_container = Utils.findOptionalViewAsType(source, R.id.rl_title_container, "field 'title_container'", RelativeLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.back = Utils.findOptionalViewAsType(source, R.id.iv_back_landscape, "field 'back'", ImageView.class);
        target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.fit, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomScrollHorizontalViewPager.class);
        target.topShadow = Utils.findRequiredViewAsType(source, R.id.top_shadow, "field 'topShadow'", ImageView.class);
        target.root = Utils.findOptionalViewAsType(source, R.id.rl_root, "field 'root'", TouchLocationLinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveRoomFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ytxPlayerView = null;
        target.videoStateView = null;
        target.maskView = null;
        target.videoContainer = null;
        target.title_container = null;
        target.titleBar = null;
        target.back = null;
        target.fixedIndicatorTabLayout = null;
        target.viewPager = null;
        target.topShadow = null;
        target.root = null;
    }
}
