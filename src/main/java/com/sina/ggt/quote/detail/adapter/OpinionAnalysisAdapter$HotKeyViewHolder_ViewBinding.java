/*
 * Wires a hot-key row holder to its views: the constructor finds the name, line and number views
 * by id in the inflated row and stores them on the holder, and unbind clears those fields again.
 */
package com.sina.ggt.quote.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.LineView;

public class OpinionAnalysisAdapter$HotKeyViewHolder_ViewBinding implements Unbinder {
  private OpinionAnalysisAdapter.HotKeyViewHolder target;

  public OpinionAnalysisAdapter$HotKeyViewHolder_ViewBinding(
      OpinionAnalysisAdapter.HotKeyViewHolder target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.lineView = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'lineView'", LineView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numView'", TextView.class);
  }

  @Override
  public void unbind() {
    OpinionAnalysisAdapter.HotKeyViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.lineView = null;
    target.numView = null;
  }
}
