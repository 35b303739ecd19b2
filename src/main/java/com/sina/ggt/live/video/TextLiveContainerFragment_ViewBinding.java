/*
 * Fills the fragment's bound view fields by looking up each id in the inflated layout and casting
 * the view to the field's type. A missing view or a wrong type makes ButterKnife throw, naming the
 * field in the message. unbind clears every field so the fragment stops holding the views.
 */
package com.sina.ggt.live.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.support.widget.VideoTitleBar;
import com.sina.ggt.widget.CustomScrollHorizontalViewPager;
import com.sina.ggt.widget.FixedIndicatorTabLayout;

public class TextLiveContainerFragment_ViewBinding implements Unbinder {
  private TextLiveContainerFragment target;

  /**
   * source is the root view inflated in onCreateView and passed to ButterKnife.bind.
   */
  public TextLiveContainerFragment_ViewBinding(TextLiveContainerFragment target, View source) {
    this.target = target;

    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.tlll_root_container, "field 'rootContainer'", TouchLocationLinearLayout.class);
    target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.fit, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomScrollHorizontalViewPager.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", VideoTitleBar.class);
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.iv_top_shadow, "field 'topShadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextLiveContainerFragment target = this.target;
    // unbind may run only once; the target is cleared first, so a second call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
    target.fixedIndicatorTabLayout = null;
    target.viewPager = null;
    target.titleBar = null;
    target.topShadow = null;
  }
}
