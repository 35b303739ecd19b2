/*
 * Points the search result fragment's two view fields at views found by id under the given root,
 * and clears them on unbind.
 */
package com.sina.ggt.quote.examine.searchresult;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class ExSearchResultFragment_ViewBinding implements Unbinder {
  private ExSearchResultFragment target;

  /**
   * Each lookup throws if the id is absent or the view has another type; the quoted field name
   * goes into that error message.
   */
  public ExSearchResultFragment_ViewBinding(ExSearchResultFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExSearchResultFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields stay null afterward, so any later display call that lacks a null check
    // fails.
    target.progressContent = null;
    target.recyclerView = null;
  }
}
