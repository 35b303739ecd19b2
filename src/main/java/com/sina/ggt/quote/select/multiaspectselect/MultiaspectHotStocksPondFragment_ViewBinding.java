/*
 * Connects the fragment's three view fields to views found by id in the inflated layout. The
 * lookups fail if a view is missing or has the wrong type. unbind sets the fields to null and may
 * run only once.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.support.widget.DragLayout;
import com.sina.ggt.widget.ProgressContent;

public class MultiaspectHotStocksPondFragment_ViewBinding implements Unbinder {
  private MultiaspectHotStocksPondFragment target;

  public MultiaspectHotStocksPondFragment_ViewBinding(MultiaspectHotStocksPondFragment target,
      View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc_hot_stock_container, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_hot_stocks_pond, "field 'recyclerView'", RecyclerView.class);
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dl, "field 'dragLayout'", DragLayout.class);
  }

  @Override
  public void unbind() {
    MultiaspectHotStocksPondFragment target = this.target;
    // A second unbind call throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
    target.dragLayout = null;
  }
}
