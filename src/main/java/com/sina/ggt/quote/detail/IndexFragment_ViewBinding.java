/*
 * Binds IndexFragment's fields and click handlers to views in its layout, in the style of
 * ButterKnife. The constructor first lets the base binding run, then finds each view by id,
 * assigns it to the fragment's field, and attaches debounced click listeners that forward to
 * onAddOptional, onRemoveOptional and onAddWarning. Optional lookups leave a field null when the
 * layout lacks the id, while required ones throw. unbind reverses all of this: it clears the
 * fields, detaches the listeners, then delegates to the parent.
 */
package com.sina.ggt.quote.detail;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.quote.view.QuoteTitleBar;
import com.sina.ggt.support.widget.FixedNestedScrollView;
import com.sina.ggt.widget.FixedIndicatorTabLayout;

public class IndexFragment_ViewBinding extends BaseQuotationFragment_ViewBinding {
  /**
   * Cleared in unbind; a second unbind finds it null and throws.
   */
  private IndexFragment target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View addOptionalView;
  private View removeOptionalView;
  private View addWarningView;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    // Base-class fields are bound before this class's own fields.
    super(target, source);

    this.target = target;

    View view;
    // Optional lookups leave the field null when the id is missing, which is why the fragment
    // null-checks views such as tabLayout and upNums.
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", FixedNestedScrollView.class);
    target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.view_pager_container, "field 'viewPageContainerView'", ConstraintLayout.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", FixedIndicatorTabLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.currentPrice = Utils.findOptionalViewAsType(source, R.id.current_price, "field 'currentPrice'", TextView.class);
    target.change = Utils.findOptionalViewAsType(source, R.id.change, "field 'change'", TextView.class);
    target.changePercent = Utils.findOptionalViewAsType(source, R.id.changePercent, "field 'changePercent'", TextView.class);
    target.preClosePrice = Utils.findOptionalViewAsType(source, R.id.preClosePrice, "field 'preClosePrice'", TextView.class);
    target.openPrice = Utils.findOptionalViewAsType(source, R.id.openPrice, "field 'openPrice'", TextView.class);
    // Unlike its neighbours, topShadow is required, so a layout without it fails at bind time.
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.topShadow, "field 'topShadow'", ImageView.class);
    target.commitMoney = Utils.findOptionalViewAsType(source, R.id.commitMoney, "field 'commitMoney'", TextView.class);
    target.zhenfu = Utils.findOptionalViewAsType(source, R.id.zhenfu, "field 'zhenfu'", TextView.class);
    target.highest = Utils.findOptionalViewAsType(source, R.id.highest, "field 'highest'", TextView.class);
    target.lowest = Utils.findOptionalViewAsType(source, R.id.lowest, "field 'lowest'", TextView.class);
    target.commitNumber = Utils.findOptionalViewAsType(source, R.id.tv_chengjiaoliang, "field 'commitNumber'", TextView.class);
    target.upNums = Utils.findOptionalViewAsType(source, R.id.upNums, "field 'upNums'", TextView.class);
    target.downNums = Utils.findOptionalViewAsType(source, R.id.downNums, "field 'downNums'", TextView.class);
    target.equalNums = Utils.findOptionalViewAsType(source, R.id.tv_pjs, "field 'equalNums'", TextView.class);
    target.pointer = Utils.findOptionalViewAsType(source, R.id.iv_pointer, "field 'pointer'", ImageView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvSuggest = Utils.findOptionalViewAsType(source, R.id.tv_today_suggest, "field 'tvSuggest'", TextView.class);
    // The same view serves as the field and as the click source; DebouncingOnClickListener drops
    // repeated clicks that arrive before the first one has been handled.
    view = Utils.findRequiredView(source, R.id.addOptional, "method 'onAddOptional'");
    target.addOptional = Utils.castView(view, R.id.addOptional, "field 'addOptional'", TextView.class);
    addOptionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddOptional(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.removeOptional, "method 'onRemoveOptional'");
    target.removeOptional = Utils.castView(view, R.id.removeOptional, "field 'removeOptional'", TextView.class);
    removeOptionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRemoveOptional(clicked);
      }
    });
    // These two ids come from the other R class imported by the fragment, not the one imported
    // here.
    target.bottomShadow = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.bottom_shadow, "field 'bottomShadow'", ImageView.class);
    target.quoteTitleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'quoteTitleBar'", QuoteTitleBar.class);
    // The warning button has no field in the fragment; only the view is kept, so its listener can
    // be detached.
    view = Utils.findRequiredView(source, R.id.addWarning, "method 'onAddWarning'");
    addWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddWarning(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // Stops a double unbind from running the teardown twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.currentPrice = null;
    target.change = null;
    target.changePercent = null;
    target.preClosePrice = null;
    target.openPrice = null;
    target.topShadow = null;
    target.commitMoney = null;
    target.zhenfu = null;
    target.highest = null;
    target.lowest = null;
    target.commitNumber = null;
    target.upNums = null;
    target.downNums = null;
    target.equalNums = null;
    target.pointer = null;
    target.tvDate = null;
    target.tvSuggest = null;
    target.addOptional = null;
    target.removeOptional = null;
    target.bottomShadow = null;
    target.quoteTitleBar = null;

    // Detaching the listeners ensures the views no longer hold the fragment through the click
    // callbacks.
    addOptionalView.setOnClickListener(null);
    addOptionalView = null;
    removeOptionalView.setOnClickListener(null);
    removeOptionalView = null;
    addWarningView.setOnClickListener(null);
    addWarningView = null;

    // Parent bindings are cleared last, mirroring the constructor's order.
    super.unbind();
  }
}
