/*
 * Connects an IndividualFragment to its layout: it extends the base quotation binding, fills the
 * fragment's view fields and attaches click listeners that forward to the fragment's handlers.
 * Optional lookups leave a field null when the layout lacks that id, while required lookups throw
 * when the id is missing or the view has another type. The three clicked views are held in fields
 * so unbind can detach their listeners. unbind clears this class's fields first and calls the base
 * unbind last.
 */
package com.sina.ggt.quote.detail.individual;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.quote.detail.BaseQuotationFragment_ViewBinding;
import com.sina.ggt.quote.view.QuoteTitleBar;
import com.sina.ggt.support.widget.FixedNestedScrollView;
import com.sina.ggt.widget.FixedIndicatorTabLayout;
import com.sina.ggt.widget.StockLabelBar;

public class IndividualFragment_ViewBinding extends BaseQuotationFragment_ViewBinding {
  /**
   * Held until unbind; null afterwards, which is how a second unbind is detected.
   */
  private IndividualFragment target;

  /**
   * View whose clicks go to onAddOptional, kept so unbind can remove its listener.
   */
  private View view2131296714;

  /**
   * View whose clicks go to onAddWarning, kept for unbind.
   */
  private View view2131298907;

  /**
   * View whose clicks go to onExamineStock, kept for unbind.
   */
  private View view2131298315;

  public IndividualFragment_ViewBinding(final IndividualFragment target, View source) {
    // The base binding runs first, so shared quotation fields are bound before this class's own.
    super(target, source);

    this.target = target;

    View view;
    // Optional lookups: each of these fields stays null when the layout has no matching id, so
    // they can be null at run time.
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", FixedNestedScrollView.class);
    target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.viewpageContainer, "field 'viewPageContainerView'", ConstraintLayout.class);
    target.nowPrice = Utils.findOptionalViewAsType(source, R.id.now_price, "field 'nowPrice'", TextView.class);
    target.changed = Utils.findOptionalViewAsType(source, R.id.changed, "field 'changed'", TextView.class);
    target.changedPercent = Utils.findOptionalViewAsType(source, R.id.changed_percent, "field 'changedPercent'", TextView.class);
    target.open = Utils.findOptionalViewAsType(source, R.id.open, "field 'open'", TextView.class);
    target.close = Utils.findOptionalViewAsType(source, R.id.close, "field 'close'", TextView.class);
    target.commitNumber = Utils.findOptionalViewAsType(source, R.id.commit_number, "field 'commitNumber'", TextView.class);
    target.hsl = Utils.findOptionalViewAsType(source, R.id.hsl, "field 'hsl'", TextView.class);
    target.max = Utils.findOptionalViewAsType(source, R.id.max, "field 'max'", TextView.class);
    target.min = Utils.findOptionalViewAsType(source, R.id.min, "field 'min'", TextView.class);
    target.commitMoney = Utils.findOptionalViewAsType(source, R.id.commit_money, "field 'commitMoney'", TextView.class);
    target.neipan = Utils.findOptionalViewAsType(source, R.id.tv_neipan, "field 'neipan'", TextView.class);
    target.waipan = Utils.findOptionalViewAsType(source, R.id.tv_waipan, "field 'waipan'", TextView.class);
    target.shizhi = Utils.findOptionalViewAsType(source, R.id.shizhi, "field 'shizhi'", TextView.class);
    target.shiyinglv = Utils.findOptionalViewAsType(source, R.id.tv_shiyinglv, "field 'shiyinglv'", TextView.class);
    target.zhenfu = Utils.findOptionalViewAsType(source, R.id.zhenfu, "field 'zhenfu'", TextView.class);
    target.liutongshizhi = Utils.findOptionalViewAsType(source, R.id.liutongshizhi, "field 'liutongshizhi'", TextView.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabLayout, "field 'tabLayout'", FixedIndicatorTabLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.addOptionalView = Utils.findOptionalViewAsType(source, R.id.addOptionalView, "field 'addOptionalView'", TextView.class);
    target.removeOptionalView = Utils.findOptionalViewAsType(source, R.id.removeOptionalView, "field 'removeOptionalView'", TextView.class);
    // topShadow, quoteTitleBar, bottomShadow and the fields after loginStub are required and throw
    // on a missing id or wrong type; loginStub alone in this run is optional.
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.top_shadow, "field 'topShadow'", ImageView.class);
    // title_bar and bottom_shadow come from the com.lorneza.trade R class, not this module's R.
    target.quoteTitleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'quoteTitleBar'", QuoteTitleBar.class);
    target.loginStub = Utils.findOptionalViewAsType(source, R.id.vb_login, "field 'loginStub'", ViewStub.class);
    target.bottomShadow = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.bottom_shadow, "field 'bottomShadow'", ImageView.class);
    // Bound as a plain View with no type check, as is stockIndexContainer.
    target.vDivision = Utils.findRequiredView(source, R.id.v_division, "field 'vDivision'");
    target.labelBar = Utils.findRequiredViewAsType(source, R.id.v_label_scroller, "field 'labelBar'", StockLabelBar.class);
    target.tvZszText = Utils.findRequiredViewAsType(source, R.id.tv_zsz_text, "field 'tvZszText'", TextView.class);
    target.stockIndexContainer = Utils.findRequiredView(source, R.id.stock_index_container, "field 'stockIndexContainer'");
    // Each click target is found as required, stored for unbind and given a
    // DebouncingOnClickListener. That listener ignores further clicks until the main thread has
    // handled the first, then forwards the view to the fragment.
    view = Utils.findRequiredView(source, R.id.add, "method 'onAddOptional'");
    view2131296714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOptional(p0);
      }
    });
    // Same pattern, forwarding to onAddWarning.
    view = Utils.findRequiredView(source, R.id.tv_warning, "method 'onAddWarning'");
    view2131298907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWarning(p0);
      }
    });
    // Same pattern, forwarding to onExamineStock.
    view = Utils.findRequiredView(source, R.id.tv_examine, "method 'onExamineStock'");
    view2131298315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExamineStock(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IndividualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.nowPrice = null;
    target.changed = null;
    target.changedPercent = null;
    target.open = null;
    target.close = null;
    target.commitNumber = null;
    target.hsl = null;
    target.max = null;
    target.min = null;
    target.commitMoney = null;
    target.neipan = null;
    target.waipan = null;
    target.shizhi = null;
    target.shiyinglv = null;
    target.zhenfu = null;
    target.liutongshizhi = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.addOptionalView = null;
    target.removeOptionalView = null;
    target.topShadow = null;
    target.quoteTitleBar = null;
    target.loginStub = null;
    target.bottomShadow = null;
    target.vDivision = null;
    target.labelBar = null;
    target.tvZszText = null;
    target.stockIndexContainer = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so these
    // views no longer hold it.
    view2131296714.setOnClickListener(null);
    view2131296714 = null;
    view2131298907.setOnClickListener(null);
    view2131298907 = null;
    view2131298315.setOnClickListener(null);
    view2131298315 = null;

    // Base fields are cleared last, after this class's own.
    super.unbind();
  }
}
