/*
 * Binds the news row holder to its layout and clears every binding on unbind. It binds four text
 * views, for the title, quote name, change percentage and time, plus two plain divider views.
 */
package com.sina.ggt.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class OptionalNewsAdapter$OptionalNewsViewHolder_ViewBinding implements Unbinder {
  private OptionalNewsAdapter.OptionalNewsViewHolder target;

  public OptionalNewsAdapter$OptionalNewsViewHolder_ViewBinding(
      OptionalNewsAdapter.OptionalNewsViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'nameView'", TextView.class);
    target.upDownPercentView = Utils.findRequiredViewAsType(source, R.id.tv_up_down_percent, "field 'upDownPercentView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    // The two divider lines are fetched as plain View, so no type check applies to them.
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
    target.line2View = Utils.findRequiredView(source, R.id.line2, "field 'line2View'");
  }

  @Override
  public void unbind() {
    OptionalNewsAdapter.OptionalNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind throws rather than clearing twice.
    this.target = null;

    target.titleView = null;
    target.nameView = null;
    target.upDownPercentView = null;
    target.timeView = null;
    target.lineView = null;
    target.line2View = null;
  }
}
