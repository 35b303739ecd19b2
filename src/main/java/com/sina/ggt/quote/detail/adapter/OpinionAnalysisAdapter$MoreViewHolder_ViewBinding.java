/*
 * Binds MoreViewHolder's moreView and iconView to tv_more and iv_icon when constructed, and sets
 * both back to null on unbind.
 */
package com.sina.ggt.quote.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class OpinionAnalysisAdapter$MoreViewHolder_ViewBinding implements Unbinder {
  private OpinionAnalysisAdapter.MoreViewHolder target;

  public OpinionAnalysisAdapter$MoreViewHolder_ViewBinding(
      OpinionAnalysisAdapter.MoreViewHolder target, View source) {
    this.target = target;

    target.moreView = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'moreView'", TextView.class);
    // Both views are required; a missing view or a wrong type makes the constructor fail.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    OpinionAnalysisAdapter.MoreViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreView = null;
    target.iconView = null;
  }
}
