/*
 * Fills the row holder's view fields from an inflated item layout and later clears them. The
 * constructor copies every view into the holder. unbind nulls them and works once per binding
 * instance.
 */
package com.sina.ggt.quote.detail.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class ConceptAnalysisAdapter$ConceptAnalysisViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private ConceptAnalysisAdapter.ConceptAnalysisViewHolder target;

  public ConceptAnalysisAdapter$ConceptAnalysisViewHolder_ViewBinding(
      ConceptAnalysisAdapter.ConceptAnalysisViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source. The AsType variants also throw if the
    // view is not of the given class. The quoted string names the field in that error message.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.namePercentView = Utils.findRequiredViewAsType(source, R.id.tv_name_percent, "field 'namePercentView'", TextView.class);
    target.relativeView = Utils.findRequiredViewAsType(source, R.id.tv_relative, "field 'relativeView'", TextView.class);
    target.quoteName1View = Utils.findRequiredViewAsType(source, R.id.tv_quote_name1, "field 'quoteName1View'", TextView.class);
    target.quotePrice1View = Utils.findRequiredViewAsType(source, R.id.tv_quote_price1, "field 'quotePrice1View'", TextView.class);
    target.quotePercent1View = Utils.findRequiredViewAsType(source, R.id.tv_quote_percent1, "field 'quotePercent1View'", TextView.class);
    target.quoteName2View = Utils.findRequiredViewAsType(source, R.id.tv_quote_name2, "field 'quoteName2View'", TextView.class);
    target.quotePrice2View = Utils.findRequiredViewAsType(source, R.id.tv_quote_price2, "field 'quotePrice2View'", TextView.class);
    target.quotePercent2View = Utils.findRequiredViewAsType(source, R.id.tv_quote_percent2, "field 'quotePercent2View'", TextView.class);
    // These two fields are declared as plain View, so their lookups do no type check.
    target.moreContainerView = Utils.findRequiredView(source, R.id.rl_more_container, "field 'moreContainerView'");
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
    target.stockContainer1 = Utils.findRequiredViewAsType(source, R.id.rl_stock_container1, "field 'stockContainer1'", RelativeLayout.class);
    target.stockContainer2 = Utils.findRequiredViewAsType(source, R.id.rl_stock_container2, "field 'stockContainer2'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ConceptAnalysisAdapter.ConceptAnalysisViewHolder target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding counts as cleared
    // from this point on.
    this.target = null;

    target.nameView = null;
    target.namePercentView = null;
    target.relativeView = null;
    target.quoteName1View = null;
    target.quotePrice1View = null;
    target.quotePercent1View = null;
    target.quoteName2View = null;
    target.quotePrice2View = null;
    target.quotePercent2View = null;
    target.moreContainerView = null;
    target.lineView = null;
    target.stockContainer1 = null;
    target.stockContainer2 = null;
  }
}
