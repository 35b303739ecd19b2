/*
 * Looks up the fragment's RecyclerView and ProgressContent in the inflated view and assigns them
 * to its fields; unbind sets them back to null and may run only once.
 */
package com.sina.ggt.quote.detail.individual;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class ConceptAnalysisFragment_ViewBinding implements Unbinder {
  private ConceptAnalysisFragment target;

  public ConceptAnalysisFragment_ViewBinding(ConceptAnalysisFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progressContent, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    ConceptAnalysisFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
