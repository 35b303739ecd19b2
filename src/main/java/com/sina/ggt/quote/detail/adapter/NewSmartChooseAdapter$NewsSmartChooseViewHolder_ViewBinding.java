/*
 * Copies the three row views from an inflated news item into the holder's fields and clears them
 * on unbind. Missing ids fail at bind time, and a second unbind throws.
 */
package com.sina.ggt.quote.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class NewSmartChooseAdapter$NewsSmartChooseViewHolder_ViewBinding implements Unbinder {
  private NewSmartChooseAdapter.NewsSmartChooseViewHolder target;

  public NewSmartChooseAdapter$NewsSmartChooseViewHolder_ViewBinding(
      NewSmartChooseAdapter.NewsSmartChooseViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent. The AsType variants also throw on a class
    // mismatch.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    NewSmartChooseAdapter.NewsSmartChooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.timeView = null;
    target.lineView = null;
  }
}
