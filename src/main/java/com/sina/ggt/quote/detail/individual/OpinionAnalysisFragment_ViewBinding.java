/*
 * Keeps the fragment so that unbind can clear its list field; calling unbind twice throws.
 */
package com.sina.ggt.quote.detail.individual;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

/**
 * Created by ButterKnife.bind in onCreateView; it binds the word cloud list by id.
 */
public class OpinionAnalysisFragment_ViewBinding implements Unbinder {
  private OpinionAnalysisFragment target;

  @UiThread
  public OpinionAnalysisFragment_ViewBinding(OpinionAnalysisFragment target, View source) {
    this.target = target;

    // The lookup fails if recycle_view is not found in source or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OpinionAnalysisFragment target = this.target;
    // The check and the clearing of target happen before the field is nulled, so any second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
