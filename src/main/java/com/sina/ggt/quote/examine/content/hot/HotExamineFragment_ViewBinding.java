/*
 * Binds the hot examine fragment's progress container and recycler view from its inflated layout,
 * then nulls them on unbind. There is no decor-view constructor, so a source view is always
 * required.
 */
package com.sina.ggt.quote.examine.content.hot;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class HotExamineFragment_ViewBinding implements Unbinder {
  private HotExamineFragment target;

  public HotExamineFragment_ViewBinding(HotExamineFragment target, View source) {
    this.target = target;

    // A required lookup fails when the id is absent or the view has a different type.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotExamineFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
  }
}
