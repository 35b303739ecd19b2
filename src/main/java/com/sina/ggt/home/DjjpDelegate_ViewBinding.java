/*
 * Looks up the delegate's two views by id from the given root view and casts each to its field
 * type; unbind clears them again. A second unbind throws IllegalStateException because the target
 * reference is nulled on the first call.
 */
package com.sina.ggt.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class DjjpDelegate_ViewBinding implements Unbinder {
  private DjjpDelegate target;

  public DjjpDelegate_ViewBinding(DjjpDelegate target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.djjpMoreView = Utils.findRequiredViewAsType(source, R.id.ll_djjp_more, "field 'djjpMoreView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DjjpDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.djjpMoreView = null;
  }
}
