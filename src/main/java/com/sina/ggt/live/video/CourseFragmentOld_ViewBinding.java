/*
 * Connects CourseFragmentOld's view fields and its two click handlers to the inflated layout, and
 * undoes both in unbind. Views looked up with findOptionalViewAsType are left null when the layout
 * lacks them, while the findRequired lookups fail at bind time if the view is missing. The back
 * button and the like container get debouncing listeners that forward to onBackClick and
 * onLikeClick. unbind clears every field and both listeners, and may be called only once.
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

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.player.YtxPlayerView;
import com.sina.ggt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CourseFragmentOld_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private CourseFragmentOld target;

  /**
   * The views holding click listeners are kept so that unbind can remove those listeners.
   */
  private View backLandscapeView;
  private View likeContainerView;

  public CourseFragmentOld_ViewBinding(final CourseFragmentOld target, View source) {
    this.target = target;

    View view;
    target.ytxPlayerView = Utils.findOptionalViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
    target.mask = Utils.findOptionalViewAsType(source, R.id.iv_mask, "field 'mask'", ImageView.class);
    target.videoContainer = Utils.findOptionalViewAsType(source, R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
    target.titleContainer = Utils.findOptionalViewAsType(source, R.id.rl_title_container, "field 'titleContainer'", RelativeLayout.class);
    target.titlePortrait = Utils.findOptionalViewAsType(source, R.id.tv_title_portrait, "field 'titlePortrait'", TextView.class);
    // The back view is both a field and a click target, so a single required lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_back_landscape, "method 'onBackClick'");
    target.back = Utils.castView(view, R.id.iv_back_landscape, "field 'back'", ImageView.class);
    backLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.titleLandscape = Utils.findOptionalViewAsType(source, R.id.tv_title_landscape, "field 'titleLandscape'", TextView.class);
    target.comments = Utils.findOptionalViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'circleImageView'", CircleImageView.class);
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'courseTitle'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_whether_like, "field 'ivCheck'", ImageView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'likeNum'", TextView.class);
    // The like container is only a click target, so it gets no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_like_container, "method 'onLikeClick'");
    likeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseFragmentOld target = this.target;
    // Calling unbind a second time is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ytxPlayerView = null;
    target.mask = null;
    target.videoContainer = null;
    target.titleContainer = null;
    target.titlePortrait = null;
    target.back = null;
    target.titleLandscape = null;
    target.comments = null;
    target.titleBar = null;
    target.circleImageView = null;
    target.courseTitle = null;
    target.ivCheck = null;
    target.likeNum = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into it.
    backLandscapeView.setOnClickListener(null);
    backLandscapeView = null;
    likeContainerView.setOnClickListener(null);
    likeContainerView = null;
  }
}
