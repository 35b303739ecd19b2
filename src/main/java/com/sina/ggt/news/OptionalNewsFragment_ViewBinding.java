/*
 * Binds the fragment's recycler view and progress view from the inflated layout by id, and clears
 * them on unbind. findRequiredViewAsType fails, naming the field in its message, when an id is
 * missing or has the wrong view type.
 */
package com.sina.ggt.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class OptionalNewsFragment_ViewBinding implements Unbinder {
  private OptionalNewsFragment target;

  public OptionalNewsFragment_ViewBinding(OptionalNewsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    OptionalNewsFragment target = this.target;
    // unbind works only once; the target is dropped on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
