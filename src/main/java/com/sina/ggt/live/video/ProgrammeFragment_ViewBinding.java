/*
 * Connects a ProgrammeFragment to its inflated layout: the constructor looks up each view in
 * source, assigns it to the matching fragment field and routes clicks on the landscape back arrow
 * to onBackClick. Required lookups for titleBar, back and refreshLayout throw when the view is
 * missing, while the optional ones leave their field null. unbind reverses this by nulling every
 * field and removing the click listener. It throws IllegalStateException if called a second time.
 */
package com.sina.ggt.live.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.ngt.player.YtxPlayerView;
import com.lorneza.trade.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.support.widget.VideoTitleBar;

public class ProgrammeFragment_ViewBinding implements Unbinder {
  private ProgrammeFragment target;

  /**
   * Holds the back-arrow view so unbind can remove its click listener.
   */
  private View view7f090236;

  public ProgrammeFragment_ViewBinding(final ProgrammeFragment target, View source) {
    this.target = target;

    View view;
    // This id comes from com.lorneza.trade.R, matching the fragment's @BindView. The other ids come
    // from com.sina.ggt.R.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", VideoTitleBar.class);
    target.ytxPlayerView = Utils.findOptionalViewAsType(source, com.sina.ggt.R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
    target.mask = Utils.findOptionalViewAsType(source, com.sina.ggt.R.id.iv_mask, "field 'mask'", ImageView.class);
    target.videoContainer = Utils.findOptionalViewAsType(source, com.sina.ggt.R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
    target.titleContainer = Utils.findOptionalViewAsType(source, com.sina.ggt.R.id.rl_title_container, "field 'titleContainer'", RelativeLayout.class);
    target.titlePortrait = Utils.findOptionalViewAsType(source, com.sina.ggt.R.id.tv_title_portrait, "field 'titlePortrait'", TextView.class);
    view = Utils.findRequiredView(source, com.sina.ggt.R.id.iv_back_landscape, "method 'onBackClick'");
    target.back = Utils.castView(view, com.sina.ggt.R.id.iv_back_landscape, "field 'back'", ImageView.class);
    view7f090236 = view;
    // The debouncing listener keeps rapid repeated taps on the arrow from each triggering
    // onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.titleLandscape = Utils.findOptionalViewAsType(source, com.sina.ggt.R.id.tv_title_landscape, "field 'titleLandscape'", TextView.class);
    target.comments = Utils.findOptionalViewAsType(source, com.sina.ggt.R.id.rv_comments, "field 'comments'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProgrammeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a second unbind fail at the check above.
    this.target = null;

    target.titleBar = null;
    target.ytxPlayerView = null;
    target.mask = null;
    target.videoContainer = null;
    target.titleContainer = null;
    target.titlePortrait = null;
    target.back = null;
    target.titleLandscape = null;
    target.comments = null;
    target.refreshLayout = null;

    view7f090236.setOnClickListener(null);
    view7f090236 = null;
  }
}
