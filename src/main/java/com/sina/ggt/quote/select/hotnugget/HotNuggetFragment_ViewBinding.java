/*
 * Binds HotNuggetFragment's six view fields to the views with matching ids in the given root, and
 * nulls them all on unbind.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.RedCheckBox;
import com.sina.ggt.widget.ProgressContent;

public class HotNuggetFragment_ViewBinding implements Unbinder {
  private HotNuggetFragment target;

  public HotNuggetFragment_ViewBinding(HotNuggetFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view is not of
    // the stated class, so the layout must contain all six views.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.whfl = Utils.findRequiredViewAsType(source, R.id.cb_whfl, "field 'whfl'", RedCheckBox.class);
    target.zjlr = Utils.findRequiredViewAsType(source, R.id.cb_zjlr, "field 'zjlr'", RedCheckBox.class);
    target.dtqs = Utils.findRequiredViewAsType(source, R.id.cb_dtqs, "field 'dtqs'", RedCheckBox.class);
    target.checkboxContainer = Utils.findRequiredViewAsType(source, R.id.ll_cb_container, "field 'checkboxContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HotNuggetFragment target = this.target;
    // Clearing target on the first call means a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
    target.whfl = null;
    target.zjlr = null;
    target.dtqs = null;
    target.checkboxContainer = null;
  }
}
