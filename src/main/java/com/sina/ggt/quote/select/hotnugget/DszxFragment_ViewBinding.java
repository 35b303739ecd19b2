/*
 * Binds DszxFragment's two view fields to the views with matching ids in the given root, and nulls
 * them again on unbind.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class DszxFragment_ViewBinding implements Unbinder {
  private DszxFragment target;

  public DszxFragment_ViewBinding(DszxFragment target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing from the layout or the view has another type.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DszxFragment target = this.target;
    // Clearing target on the first call means a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
  }
}
