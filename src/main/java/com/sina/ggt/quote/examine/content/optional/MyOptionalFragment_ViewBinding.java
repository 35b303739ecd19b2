/*
 * Points the fragment's two view fields at views found by id under the given root, and clears them
 * again on unbind.
 */
package com.sina.ggt.quote.examine.content.optional;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class MyOptionalFragment_ViewBinding implements Unbinder {
  private MyOptionalFragment target;

  /**
   * Each lookup throws if the id is absent or the view has another type; the quoted field name
   * goes into that error message.
   */
  public MyOptionalFragment_ViewBinding(MyOptionalFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    MyOptionalFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
