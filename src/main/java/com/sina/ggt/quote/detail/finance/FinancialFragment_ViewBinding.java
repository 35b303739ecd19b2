/*
 * Connects FinancialFragment's fields and click handler to the views of an inflated layout, and
 * undoes that on unbind. The constructor looks up each required view in source by id, stores it in
 * the fragment's matching field, and attaches click listeners to the three 'more' views that
 * forward to onClickEvent. Those three views are kept in fields of this object so unbind can
 * detach their listeners; unbind then nulls every field it set and drops the target, so a second
 * unbind fails. ButterKnife.bind in the fragment finds this class by the target's class name plus
 * the _ViewBinding suffix.
 */
package com.sina.ggt.quote.detail.finance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class FinancialFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what marks the bindings as already
   * cleared.
   */
  private FinancialFragment target;

  /**
   * Kept only so unbind can remove the listeners set on them in the constructor.
   */
  private View profitMoreView;
  private View propertyDebtMoreView;
  private View cashFlowMoreView;

  public FinancialFragment_ViewBinding(final FinancialFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from source, or, for
    // the typed form, if the view is not of the given class; the quoted description goes into that
    // error message.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.proincContainer = Utils.findRequiredView(source, R.id.layout_proinc, "field 'proincContainer'");
    target.proincDate = Utils.findRequiredViewAsType(source, R.id.tv_date_proinc, "field 'proincDate'", TextView.class);
    target.basiceps = Utils.findRequiredViewAsType(source, R.id.tv_basiceps, "field 'basiceps'", TextView.class);
    target.bizinco = Utils.findRequiredViewAsType(source, R.id.tv_bizinco, "field 'bizinco'", TextView.class);
    target.tagrt = Utils.findRequiredViewAsType(source, R.id.tv_tagrt, "field 'tagrt'", TextView.class);
    target.perprofit = Utils.findRequiredViewAsType(source, R.id.tv_perprofit, "field 'perprofit'", TextView.class);
    target.otherbizprof = Utils.findRequiredViewAsType(source, R.id.tv_otherbizprof, "field 'otherbizprof'", TextView.class);
    target.inveinco = Utils.findRequiredViewAsType(source, R.id.tv_inveinco, "field 'inveinco'", TextView.class);
    target.netprofit = Utils.findRequiredViewAsType(source, R.id.tv_netprofit, "field 'netprofit'", TextView.class);
    target.npgrt = Utils.findRequiredViewAsType(source, R.id.tv_npgrt, "field 'npgrt'", TextView.class);
    target.probalContainer = Utils.findRequiredView(source, R.id.layout_probal, "field 'probalContainer'");
    target.probalDate = Utils.findRequiredViewAsType(source, R.id.tv_date_probal, "field 'probalDate'", TextView.class);
    target.naps = Utils.findRequiredViewAsType(source, R.id.tv_naps_value, "field 'naps'", TextView.class);
    target.roediluted = Utils.findRequiredViewAsType(source, R.id.tv_roediluted_value, "field 'roediluted'", TextView.class);
    target.totalnoncassets = Utils.findRequiredViewAsType(source, R.id.tv_totalnoncassets_value, "field 'totalnoncassets'", TextView.class);
    target.totcurrasset = Utils.findRequiredViewAsType(source, R.id.tv_totcurrasset_value, "field 'totcurrasset'", TextView.class);
    target.totasset = Utils.findRequiredViewAsType(source, R.id.tv_totasset_value, "field 'totasset'", TextView.class);
    target.totalcurrliab = Utils.findRequiredViewAsType(source, R.id.tv_totalcurrliab_value, "field 'totalcurrliab'", TextView.class);
    target.totalnoncliab = Utils.findRequiredViewAsType(source, R.id.tv_totalnoncliab_value, "field 'totalnoncliab'", TextView.class);
    target.totliab = Utils.findRequiredViewAsType(source, R.id.tv_totliab_value, "field 'totliab'", TextView.class);
    target.righaggr = Utils.findRequiredViewAsType(source, R.id.tv_righaggr_value, "field 'righaggr'", TextView.class);
    target.procfContainer = Utils.findRequiredView(source, R.id.layout_procf, "field 'procfContainer'");
    target.procfDate = Utils.findRequiredViewAsType(source, R.id.tv_date_procf, "field 'procfDate'", TextView.class);
    target.cashFlowPerShare = Utils.findRequiredViewAsType(source, R.id.tv_cash_flow_per_share, "field 'cashFlowPerShare'", TextView.class);
    target.mananetr = Utils.findRequiredViewAsType(source, R.id.tv_mananetr, "field 'mananetr'", TextView.class);
    target.invnetcashflow = Utils.findRequiredViewAsType(source, R.id.tv_invnetcashflow, "field 'invnetcashflow'", TextView.class);
    target.finnetcflow = Utils.findRequiredViewAsType(source, R.id.tv_finnetcflow, "field 'finnetcflow'", TextView.class);
    // The description names the method because this view is only used for a click listener and is
    // not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.view_finance_profit_more, "method 'onClickEvent'");
    profitMoreView = view;
    // DebouncingOnClickListener ignores clicks that arrive before a re-enable it posts to the main
    // thread has run, so a rapid double tap calls onClickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_finance_property_debt_more, "method 'onClickEvent'");
    propertyDebtMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_finance_cash_flow_more, "method 'onClickEvent'");
    cashFlowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FinancialFragment target = this.target;
    // A second unbind reaches here with target already null and fails rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed view tree;
    // FinancialFragment.showError and showEmpty rely on progressContent being null after this.
    target.progressContent = null;
    target.proincContainer = null;
    target.proincDate = null;
    target.basiceps = null;
    target.bizinco = null;
    target.tagrt = null;
    target.perprofit = null;
    target.otherbizprof = null;
    target.inveinco = null;
    target.netprofit = null;
    target.npgrt = null;
    target.probalContainer = null;
    target.probalDate = null;
    target.naps = null;
    target.roediluted = null;
    target.totalnoncassets = null;
    target.totcurrasset = null;
    target.totasset = null;
    target.totalcurrliab = null;
    target.totalnoncliab = null;
    target.totliab = null;
    target.righaggr = null;
    target.procfContainer = null;
    target.procfDate = null;
    target.cashFlowPerShare = null;
    target.mananetr = null;
    target.invnetcashflow = null;
    target.finnetcflow = null;

    // Listeners are removed before the references are dropped so the views no longer hold
    // anonymous listeners that point back to the fragment.
    profitMoreView.setOnClickListener(null);
    profitMoreView = null;
    propertyDebtMoreView.setOnClickListener(null);
    propertyDebtMoreView = null;
    cashFlowMoreView.setOnClickListener(null);
    cashFlowMoreView = null;
  }
}
