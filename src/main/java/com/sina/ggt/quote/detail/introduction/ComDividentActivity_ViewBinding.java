/*
 * Looks up the activity's title bar, list and progress view by id under a root view, assigns them
 * to the activity's fields, and nulls those fields again on unbind.
 */
package com.sina.ggt.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.sina.ggt.widget.ProgressContent;

public class ComDividentActivity_ViewBinding implements Unbinder {
  private ComDividentActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs.
   */
  public ComDividentActivity_ViewBinding(ComDividentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComDividentActivity_ViewBinding(ComDividentActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    ComDividentActivity target = this.target;
    // A second unbind call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.progressContent = null;
  }
}
