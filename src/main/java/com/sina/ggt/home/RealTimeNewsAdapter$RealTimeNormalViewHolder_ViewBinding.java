/*
 * Looks up the five views of a normal news row in the inflated item view by id and assigns them to
 * the holder's fields. unbind clears them again. The holder constructor creates this class through
 * ButterKnife.bind.
 */
package com.sina.ggt.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.PatternTextView;

public class RealTimeNewsAdapter$RealTimeNormalViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, and that null marks the bindings as
   * cleared.
   */
  private RealTimeNewsAdapter.RealTimeNormalViewHolder target;

  public RealTimeNewsAdapter$RealTimeNormalViewHolder_ViewBinding(
      RealTimeNewsAdapter.RealTimeNormalViewHolder target, View source) {
    this.target = target;

    // Each lookup checks both the id and the expected view type. The quoted text names the field
    // in the error raised when the view is missing.
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", PatternTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.verticalView = Utils.findRequiredViewAsType(source, R.id.iv_vertical, "field 'verticalView'", ImageView.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ad'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'topContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RealTimeNewsAdapter.RealTimeNormalViewHolder target = this.target;
    // A second unbind call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference to the holder before nulling its view fields.
    this.target = null;

    target.content = null;
    target.time = null;
    target.verticalView = null;
    target.ad = null;
    target.topContainer = null;
  }
}
