/*
 * Points a news row holder's title, time and divider fields at the matching views found by id
 * inside the row view. unbind sets all three fields to null again. The holder is kept in one field
 * that unbind also clears, so a second unbind call throws IllegalStateException.
 */
package com.sina.ggt.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class SecuritiesNewsAdapter$SecuritiesNewsViewHolder_ViewBinding implements Unbinder {
  private SecuritiesNewsAdapter.SecuritiesNewsViewHolder target;

  public SecuritiesNewsAdapter$SecuritiesNewsViewHolder_ViewBinding(
      SecuritiesNewsAdapter.SecuritiesNewsViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the row view or,
    // for the two text fields, the view is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    SecuritiesNewsAdapter.SecuritiesNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.lineView = null;
  }
}
