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

public class SecuritiesNewsForGgtAdapter$SecuritiesNewsViewHolder_ViewBinding implements Unbinder {
  private SecuritiesNewsForGgtAdapter.SecuritiesNewsViewHolder target;

  public SecuritiesNewsForGgtAdapter$SecuritiesNewsViewHolder_ViewBinding(
      SecuritiesNewsForGgtAdapter.SecuritiesNewsViewHolder target, View source) {
    this.target = target;

    // The two text lookups also check that the view is a TextView. A missing id fails with an
    // error that names the field.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    SecuritiesNewsForGgtAdapter.SecuritiesNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.lineView = null;
  }
}
