/*
 * Assigns the fragment's six bound view fields from the inflated layout and nulls them on unbind;
 * ButterKnife.bind in the fragment returns an instance of this class as its Unbinder. Only the
 * title bar id comes from com.lorneza.trade.R.
 */
package com.sina.ggt.quote.detail.finance.detail.debt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.R;
import com.sina.ggt.widget.FixedIndicatorTabLayout;
import com.sina.ggt.widget.ProgressContent;

public class DebtDetailFragment_ViewBinding implements Unbinder {
  private DebtDetailFragment target;

  public DebtDetailFragment_ViewBinding(DebtDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view has a different type, so a
    // mismatched layout fails during bind.
    target.debtTitleList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'debtTitleList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.fixed_indicator, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content_debt_detail, "field 'progressContent'", ProgressContent.class);
    target.stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stock'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    DebtDetailFragment target = this.target;
    // Dropping target before clearing the fields makes a repeat call throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no view references, which is why its showError and showEmpty
    // check progressContent for null.
    target.debtTitleList = null;
    target.contentList = null;
    target.fixedIndicatorTabLayout = null;
    target.progressContent = null;
    target.stock = null;
    target.titleBar = null;
  }
}
