/*
 * Wires a LiveFragment's view fields to views looked up by resource id in a source view, and
 * attaches a back-click handler. It also undoes both in unbind. The constructor writes straight
 * into the target's fields. Optional lookups may leave a field null when the id is absent from the
 * layout, while required lookups throw. unbind may run once per binding: it clears the stored
 * target first, so a second call throws IllegalStateException.
 */
package com.sina.ggt.live.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.ngt.player.YtxPlayerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.support.widget.VideoTitleBar;

public class LiveFragment_ViewBinding implements Unbinder {
    private LiveFragment target;

    /**
     * Keeps the back button view so unbind can remove the click listener it was given.
     */
    private View backLandscapeView;

    public LiveFragment_ViewBinding(final LiveFragment target, View source) {
        this.target = target;

        // Butter Knife's optional lookup returns null instead of throwing when the layout lacks
        // this id, so the fragment must null-check these fields.
        target.ytxPlayerView = Utils.findOptionalViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
        target.videoStateView = Utils.findOptionalViewAsType(source, R.id.tv_state, "field 'videoStateView'", ImageView.class);
        target.maskView = Utils.findOptionalViewAsType(source, R.id.iv_mask, "field 'maskView'", ImageView.class);
        target.videoContainer = Utils.findOptionalViewAsType(source, R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
        target.comments = Utils.findOptionalViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
        target.title_container = Utils.findOptionalViewAsType(source, R.id.rl_title_container, "field 'title_container'", RelativeLayout.class);
        target.root = Utils.findOptionalViewAsType(source, R.id.rl_root, "field 'root'", TouchLocationLinearLayout.class);
        // Required lookup: Butter Knife throws if the id is missing, so every layout used with
        // this binding must contain it.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.trl_refresh_view, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.liveKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.fl_live_keyboard_container, "field 'liveKeyboardContainer'", FrameLayout.class);

        View view;
        // The description names the method because this view is needed for the click handler. The
        // same view is then cast and stored as the back field.
        view = Utils.findRequiredView(source, R.id.iv_back_landscape, "method 'onBackClick'");
        target.back = Utils.castView(view, R.id.iv_back_landscape, "field 'back'", ImageView.class);
        backLandscapeView = view;
        // Butter Knife's debouncing listener suppresses rapid repeat clicks and forwards the
        // accepted click to onBackClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick(clicked);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", VideoTitleBar.class);
    }

    @Override
    public void unbind() {
        LiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind hits the guard above.
        this.target = null;

        target.ytxPlayerView = null;
        target.videoStateView = null;
        target.maskView = null;
        target.videoContainer = null;
        target.comments = null;
        target.title_container = null;
        target.back = null;
        target.root = null;
        target.titleBar = null;
        target.refreshLayout = null;
        target.liveKeyboardContainer = null;

        // Removing the listener drops the anonymous class's reference to the fragment held by the
        // view.
        backLandscapeView.setOnClickListener(null);
        backLandscapeView = null;
    }
}
