/*
 * Looks up the title, name and time TextViews of a ResearchReportViewHolder and assigns them to
 * its fields; unbind nulls them again and refuses to run twice. Only views are bound here, while
 * the holder sets its own item click listener.
 */
package com.sina.ggt.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class HomeViewHolder$ResearchReportViewHolder_ViewBinding implements Unbinder {
  private HomeViewHolder.ResearchReportViewHolder target;

  public HomeViewHolder$ResearchReportViewHolder_ViewBinding(
      HomeViewHolder.ResearchReportViewHolder target, View source) {
    this.target = target;

    // tv_title and tv_name are also used by other holders, but the lookup is scoped to this item's
    // source view, so each row gets its own views.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeViewHolder.ResearchReportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.nameView = null;
    target.timeView = null;
  }
}
