/*
 * Binds four views of HotStockDelegate from an inflated layout and clears them again on unbind.
 * The constructor looks up each id in the source view and casts it to the field's type.
 * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type, and the
 * message names the field from the description string.
 */
package com.sina.ggt.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.DragHorizontalView;
import com.sina.ggt.widget.ProgressContent;

public class HotStockDelegate_ViewBinding implements Unbinder {
  private HotStockDelegate target;

  public HotStockDelegate_ViewBinding(HotStockDelegate target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.dragHorizontalView = Utils.findRequiredViewAsType(source, R.id.drag_hot_view, "field 'dragHorizontalView'", DragHorizontalView.class);
    target.hotStockContainer = Utils.findRequiredViewAsType(source, R.id.ll_hot_stock_container, "field 'hotStockContainer'", LinearLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progressContent, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    HotStockDelegate target = this.target;
    // Unbinding works only once: target is nulled before the fields are cleared, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.dragHorizontalView = null;
    target.hotStockContainer = null;
    target.progressContent = null;
  }
}
