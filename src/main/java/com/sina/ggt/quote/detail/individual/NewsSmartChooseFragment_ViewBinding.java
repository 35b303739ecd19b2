/*
 * Looks up the fragment's recycler view and progress view by id in the inflated layout and assigns
 * them to its fields, then clears them on unbind. findRequiredViewAsType fails if either view is
 * missing or has the wrong type.
 */
package com.sina.ggt.quote.detail.individual;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class NewsSmartChooseFragment_ViewBinding implements Unbinder {
  private NewsSmartChooseFragment target;

  @UiThread
  public NewsSmartChooseFragment_ViewBinding(NewsSmartChooseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    NewsSmartChooseFragment target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
