/*
 * Binds OptionalTabStocksFragment's fields to views in its layout through ButterKnife's Utils, and
 * routes taps on the no-data container to onNoDataContainerClick. The list is looked up as
 * optional, so it may be null, while every other view is required and the constructor throws if
 * one is absent. unbind nulls the fields and removes the listener, and can be called only once.
 */
package com.sina.ggt.quote.optional;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.view.OpticalStockListHeadWrap;

public class OptionalTabStocksFragment_ViewBinding implements Unbinder {
  private OptionalTabStocksFragment target;

  private View view2131297218;

  public OptionalTabStocksFragment_ViewBinding(final OptionalTabStocksFragment target, View source) {
    this.target = target;

    // An optional lookup yields null instead of throwing, which is why the fragment checks
    // recyclerView for null.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv_optional_stock_list, "field 'recyclerView'", RecyclerView.class);
    target.noStocksContainer = Utils.findRequiredViewAsType(source, R.id.no_stocks_container, "field 'noStocksContainer'", FrameLayout.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.cl_data_container, "field 'dataContainer'", ConstraintLayout.class);
    target.opticalStockListHeadWrap = Utils.findRequiredViewAsType(source, R.id.optionalStockHeadWrap, "field 'opticalStockListHeadWrap'", OpticalStockListHeadWrap.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.top_shadow, "field 'topShadow'", ImageView.class);
    target.optionalTips = Utils.findRequiredViewAsType(source, R.id.optional_tips, "field 'optionalTips'", TextView.class);
    View view;
    // Bound only for its click method; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.no_data_container, "method 'onNoDataContainerClick'");
    view2131297218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoDataContainerClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OptionalTabStocksFragment target = this.target;
    // A second call throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noStocksContainer = null;
    target.dataContainer = null;
    target.opticalStockListHeadWrap = null;
    target.refreshLayout = null;
    target.topShadow = null;
    target.optionalTips = null;

    // Clearing the listener drops the view's reference to the fragment held by the anonymous
    // listener.
    view2131297218.setOnClickListener(null);
    view2131297218 = null;
  }
}
