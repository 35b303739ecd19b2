/*
 * Fills the fragment's three view fields from the inflated layout and clears them again on unbind;
 * ButterKnife.bind in onCreateView creates it. Each lookup fails if its id is absent or the view
 * has another type.
 */
package com.sina.ggt.live.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class ViewPointsFragment_ViewBinding implements Unbinder {
  private ViewPointsFragment target;

  public ViewPointsFragment_ViewBinding(ViewPointsFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc_view_point, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_view_point, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_refresh_livePso, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ViewPointsFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
