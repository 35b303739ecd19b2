/*
 * Assigns the four views of one dividend data row, found by id under the row's view, to the
 * holder's fields, and clears them again on unbind.
 */
package com.sina.ggt.quote.detail.introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class ComDividentAdapter$ComDividentViewHolder_ViewBinding implements Unbinder {
  private ComDividentAdapter.ComDividentViewHolder target;

  public ComDividentAdapter$ComDividentViewHolder_ViewBinding(ComDividentAdapter.ComDividentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the row layout or the view has
    // another type, so the layout and these fields must stay in step.
    target.dividengContainerView = Utils.findRequiredViewAsType(source, R.id.ll_divident_container, "field 'dividengContainerView'", LinearLayout.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'", TextView.class);
    target.fqTimeView = Utils.findRequiredViewAsType(source, R.id.tv_fq_time, "field 'fqTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    ComDividentAdapter.ComDividentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call throw.
    this.target = null;

    target.dividengContainerView = null;
    target.timeView = null;
    target.contentView = null;
    target.fqTimeView = null;
  }
}
