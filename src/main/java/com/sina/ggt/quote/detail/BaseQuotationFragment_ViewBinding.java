/*
 * Sets the five view fields of BaseQuotationFragment to views found by id in its inflated layout,
 * and sets them back to null on unbind. The fragment creates the binding through ButterKnife.bind
 * in onCreateView and releases it in onDestroyView.
 */
package com.sina.ggt.quote.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneza.trade.R;
import com.sina.ggt.quote.view.QuoteTitleBar;

public class BaseQuotationFragment_ViewBinding implements Unbinder {
  private BaseQuotationFragment target;

  public BaseQuotationFragment_ViewBinding(BaseQuotationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", QuoteTitleBar.class);
    target.pankouContainer = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.pankou_container, "field 'pankouContainer'", ViewGroup.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'chartView'", FrameLayout.class);
    target.otherContainer = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.ll_other_container, "field 'otherContainer'", ViewGroup.class);
    target.bottomContainerView = Utils.findRequiredViewAsType(source, com.sina.ggt.R.id.fl_bottom_container, "field 'bottomContainerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseQuotationFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pankouContainer = null;
    target.chartView = null;
    target.otherContainer = null;
    target.bottomContainerView = null;
  }
}
