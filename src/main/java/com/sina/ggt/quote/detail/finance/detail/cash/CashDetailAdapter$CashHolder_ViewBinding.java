/*
 * Connects a CashDetailAdapter.CashHolder to the views of its row layout, and later releases them.
 * The constructor finds one ViewGroup and a set of TextViews by resource id under the given root
 * view. It stores each one in the holder field of the same name. unbind sets those same fields
 * back to null and drops this object's own reference to the holder. The two methods are a one-shot
 * pair: the fields are filled once at construction, and a second unbind call fails instead of
 * running again. The TextViews come in pairs, a plain one such as tv_laborgetcash and a
 * counterpart with a _tb suffix, and both methods handle the plain block first and the _tb block
 * second, in the same order.
 */
package com.sina.ggt.quote.detail.finance.detail.cash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class CashDetailAdapter$CashHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object fills. It is non-null from construction until unbind runs
   * and null afterwards. unbind uses that null to detect a repeated call.
   */
  private CashDetailAdapter.CashHolder target;

  /**
   * Binds every field at once, not on first use. source must be the inflated root that holds every
   * listed id, which in this code is the item view passed into CashHolder. If any lookup throws,
   * the exception leaves the constructor and the fields assigned before it stay set on the holder.
   */
  public CashDetailAdapter$CashHolder_ViewBinding(CashDetailAdapter.CashHolder target, View source) {
    // Stored before any lookup so unbind can later reach the same holder it clears.
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class.
    // It throws an exception quoting the description string when the view is absent or of another
    // type. So a layout missing any of these ids stops construction rather than leaving a null
    // field. This container is the only field typed as ViewGroup, and the adapter switches its
    // visibility for the comparison column.
    target.tbContainerView = Utils.findRequiredViewAsType(source, R.id.ll_tb_container, "field 'tbContainerView'", ViewGroup.class);
    // The plain value views start here, and the adapter fills them with the current row's
    // formatted values. The quoted text in each call only feeds the error message. It must keep
    // naming the field it describes so that a failure points at the right place.
    target.tvLaborgetcash = Utils.findRequiredViewAsType(source, R.id.tv_laborgetcash, "field 'tvLaborgetcash'", TextView.class);
    target.tvTaxrefd = Utils.findRequiredViewAsType(source, R.id.tv_taxrefd, "field 'tvTaxrefd'", TextView.class);
    target.tvReceotherbizcash = Utils.findRequiredViewAsType(source, R.id.tv_receotherbizcash, "field 'tvReceotherbizcash'", TextView.class);
    target.tvBizcashinfl = Utils.findRequiredViewAsType(source, R.id.tv_bizcashinfl, "field 'tvBizcashinfl'", TextView.class);
    target.tvLabopayc = Utils.findRequiredViewAsType(source, R.id.tv_labopayc, "field 'tvLabopayc'", TextView.class);
    target.tvPayworkcash = Utils.findRequiredViewAsType(source, R.id.tv_payworkcash, "field 'tvPayworkcash'", TextView.class);
    target.tvPaytax = Utils.findRequiredViewAsType(source, R.id.tv_paytax, "field 'tvPaytax'", TextView.class);
    target.tvPayacticash = Utils.findRequiredViewAsType(source, R.id.tv_payacticash, "field 'tvPayacticash'", TextView.class);
    target.tvBizcashoutf = Utils.findRequiredViewAsType(source, R.id.tv_bizcashoutf, "field 'tvBizcashoutf'", TextView.class);
    target.tvMananetr = Utils.findRequiredViewAsType(source, R.id.tv_mananetr, "field 'tvMananetr'", TextView.class);
    target.tvWithinvgetcash = Utils.findRequiredViewAsType(source, R.id.tv_withinvgetcash, "field 'tvWithinvgetcash'", TextView.class);
    target.tvInveretugetcash = Utils.findRequiredViewAsType(source, R.id.tv_inveretugetcash, "field 'tvInveretugetcash'", TextView.class);
    target.tvFixedassetnetc = Utils.findRequiredViewAsType(source, R.id.tv_fixedassetnetc, "field 'tvFixedassetnetc'", TextView.class);
    target.tvSubsnetc = Utils.findRequiredViewAsType(source, R.id.tv_subsnetc, "field 'tvSubsnetc'", TextView.class);
    target.tvReceinvcash = Utils.findRequiredViewAsType(source, R.id.tv_receinvcash, "field 'tvReceinvcash'", TextView.class);
    target.tvInvcashinfl = Utils.findRequiredViewAsType(source, R.id.tv_invcashinfl, "field 'tvInvcashinfl'", TextView.class);
    target.tvAcquassetcash = Utils.findRequiredViewAsType(source, R.id.tv_acquassetcash, "field 'tvAcquassetcash'", TextView.class);
    target.tvInvpayc = Utils.findRequiredViewAsType(source, R.id.tv_invpayc, "field 'tvInvpayc'", TextView.class);
    target.tvSubspaynetcash = Utils.findRequiredViewAsType(source, R.id.tv_subspaynetcash, "field 'tvSubspaynetcash'", TextView.class);
    target.tvPayinvecash = Utils.findRequiredViewAsType(source, R.id.tv_payinvecash, "field 'tvPayinvecash'", TextView.class);
    target.tvInvcashoutf = Utils.findRequiredViewAsType(source, R.id.tv_invcashoutf, "field 'tvInvcashoutf'", TextView.class);
    target.tvInvnetcashflow = Utils.findRequiredViewAsType(source, R.id.tv_invnetcashflow, "field 'tvInvnetcashflow'", TextView.class);
    target.tvInvrececash = Utils.findRequiredViewAsType(source, R.id.tv_invrececash, "field 'tvInvrececash'", TextView.class);
    target.tvRecefromloan = Utils.findRequiredViewAsType(source, R.id.tv_recefromloan, "field 'tvRecefromloan'", TextView.class);
    target.tvRecefincash = Utils.findRequiredViewAsType(source, R.id.tv_recefincash, "field 'tvRecefincash'", TextView.class);
    target.tvFincashinfl = Utils.findRequiredViewAsType(source, R.id.tv_fincashinfl, "field 'tvFincashinfl'", TextView.class);
    target.tvDebtpaycash = Utils.findRequiredViewAsType(source, R.id.tv_debtpaycash, "field 'tvDebtpaycash'", TextView.class);
    target.tvDiviprofpaycash = Utils.findRequiredViewAsType(source, R.id.tv_diviprofpaycash, "field 'tvDiviprofpaycash'", TextView.class);
    target.tvFinrelacash = Utils.findRequiredViewAsType(source, R.id.tv_finrelacash, "field 'tvFinrelacash'", TextView.class);
    target.tvFincashoutf = Utils.findRequiredViewAsType(source, R.id.tv_fincashoutf, "field 'tvFincashoutf'", TextView.class);
    target.tvFinnetcflow = Utils.findRequiredViewAsType(source, R.id.tv_finnetcflow, "field 'tvFinnetcflow'", TextView.class);
    target.tvChgexchgchgs = Utils.findRequiredViewAsType(source, R.id.tv_chgexchgchgs, "field 'tvChgexchgchgs'", TextView.class);
    // Each id in this block is used once. Two fields bound to one id would make both refer to the
    // same TextView, and the adapter would then overwrite one value with another.
    target.tvCashnetr = Utils.findRequiredViewAsType(source, R.id.tv_cashnetr, "field 'tvCashnetr'", TextView.class);
    target.tvInicashbala = Utils.findRequiredViewAsType(source, R.id.tv_inicashbala, "field 'tvInicashbala'", TextView.class);
    target.tvFinalcashbala = Utils.findRequiredViewAsType(source, R.id.tv_finalcashbala, "field 'tvFinalcashbala'", TextView.class);
    target.tvNetprofit = Utils.findRequiredViewAsType(source, R.id.tv_netprofit, "field 'tvNetprofit'", TextView.class);
    target.tvAsseimpa = Utils.findRequiredViewAsType(source, R.id.tv_asseimpa, "field 'tvAsseimpa'", TextView.class);
    target.tvAssedepr = Utils.findRequiredViewAsType(source, R.id.tv_assedepr, "field 'tvAssedepr'", TextView.class);
    target.tvIntaasseamor = Utils.findRequiredViewAsType(source, R.id.tv_intaasseamor, "field 'tvIntaasseamor'", TextView.class);
    target.tvLongdefeexpenamor = Utils.findRequiredViewAsType(source, R.id.tv_longdefeexpenamor, "field 'tvLongdefeexpenamor'", TextView.class);
    target.tvDispfixedassetloss = Utils.findRequiredViewAsType(source, R.id.tv_dispfixedassetloss, "field 'tvDispfixedassetloss'", TextView.class);
    target.tvFixedassescraloss = Utils.findRequiredViewAsType(source, R.id.tv_fixedassescraloss, "field 'tvFixedassescraloss'", TextView.class);
    target.tvValuechgloss = Utils.findRequiredViewAsType(source, R.id.tv_valuechgloss, "field 'tvValuechgloss'", TextView.class);
    target.tvFinexpe = Utils.findRequiredViewAsType(source, R.id.tv_finexpe, "field 'tvFinexpe'", TextView.class);
    target.tvInveloss = Utils.findRequiredViewAsType(source, R.id.tv_inveloss, "field 'tvInveloss'", TextView.class);
    target.tvDefetaxassetdecr = Utils.findRequiredViewAsType(source, R.id.tv_defetaxassetdecr, "field 'tvDefetaxassetdecr'", TextView.class);
    target.tvDefetaxliabincr = Utils.findRequiredViewAsType(source, R.id.tv_defetaxliabincr, "field 'tvDefetaxliabincr'", TextView.class);
    target.tvInveredu = Utils.findRequiredViewAsType(source, R.id.tv_inveredu, "field 'tvInveredu'", TextView.class);
    target.tvReceredu = Utils.findRequiredViewAsType(source, R.id.tv_receredu, "field 'tvReceredu'", TextView.class);
    target.tvPayaincr = Utils.findRequiredViewAsType(source, R.id.tv_payaincr, "field 'tvPayaincr'", TextView.class);
    // The id tv_another goes into the field tvAnother, and the adapter writes the data field named
    // other into it. Here the view id, the holder field and the data field differ, unlike the rows
    // around it, so a rename needs care.
    target.tvAnother = Utils.findRequiredViewAsType(source, R.id.tv_another, "field 'tvAnother'", TextView.class);
    target.tvBiznetcflow = Utils.findRequiredViewAsType(source, R.id.tv_biznetcflow, "field 'tvBiznetcflow'", TextView.class);
    target.tvDebtintocapi = Utils.findRequiredViewAsType(source, R.id.tv_debtintocapi, "field 'tvDebtintocapi'", TextView.class);
    target.tvExpiconvbd = Utils.findRequiredViewAsType(source, R.id.tv_expiconvbd, "field 'tvExpiconvbd'", TextView.class);
    target.tvFinfixedasset = Utils.findRequiredViewAsType(source, R.id.tv_finfixedasset, "field 'tvFinfixedasset'", TextView.class);
    target.tvCashfinalbala = Utils.findRequiredViewAsType(source, R.id.tv_cashfinalbala, "field 'tvCashfinalbala'", TextView.class);
    target.tvCashopenbala = Utils.findRequiredViewAsType(source, R.id.tv_cashopenbala, "field 'tvCashopenbala'", TextView.class);
    target.tvEqufinalbala = Utils.findRequiredViewAsType(source, R.id.tv_equfinalbala, "field 'tvEqufinalbala'", TextView.class);
    target.tvEquopenbala = Utils.findRequiredViewAsType(source, R.id.tv_equopenbala, "field 'tvEquopenbala'", TextView.class);
    // The last of the plain value views. The block above and the _tb block below list the same
    // base names in the same order, which makes a missing counterpart easy to spot.
    target.tvCashneti = Utils.findRequiredViewAsType(source, R.id.tv_cashneti, "field 'tvCashneti'", TextView.class);
    // The _tb views start here, each with the base id of a plain view above plus a _tb suffix. The
    // adapter writes the comparison text and color into them only while the comparison column is
    // on. They are still required here, so the layout must contain every one of them whether or
    // not the column is ever turned on.
    target.tvLaborgetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_laborgetcash_tb, "field 'tvLaborgetcashTb'", TextView.class);
    target.tvTaxrefdTb = Utils.findRequiredViewAsType(source, R.id.tv_taxrefd_tb, "field 'tvTaxrefdTb'", TextView.class);
    target.tvReceotherbizcashTb = Utils.findRequiredViewAsType(source, R.id.tv_receotherbizcash_tb, "field 'tvReceotherbizcashTb'", TextView.class);
    target.tvBizcashinflTb = Utils.findRequiredViewAsType(source, R.id.tv_bizcashinfl_tb, "field 'tvBizcashinflTb'", TextView.class);
    target.tvLabopaycTb = Utils.findRequiredViewAsType(source, R.id.tv_labopayc_tb, "field 'tvLabopaycTb'", TextView.class);
    target.tvPayworkcashTb = Utils.findRequiredViewAsType(source, R.id.tv_payworkcash_tb, "field 'tvPayworkcashTb'", TextView.class);
    target.tvPaytaxTb = Utils.findRequiredViewAsType(source, R.id.tv_paytax_tb, "field 'tvPaytaxTb'", TextView.class);
    target.tvPayacticashTb = Utils.findRequiredViewAsType(source, R.id.tv_payacticash_tb, "field 'tvPayacticashTb'", TextView.class);
    target.tvBizcashoutfTb = Utils.findRequiredViewAsType(source, R.id.tv_bizcashoutf_tb, "field 'tvBizcashoutfTb'", TextView.class);
    target.tvMananetrTb = Utils.findRequiredViewAsType(source, R.id.tv_mananetr_tb, "field 'tvMananetrTb'", TextView.class);
    target.tvWithinvgetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_withinvgetcash_tb, "field 'tvWithinvgetcashTb'", TextView.class);
    target.tvInveretugetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_inveretugetcash_tb, "field 'tvInveretugetcashTb'", TextView.class);
    target.tvFixedassetnetcTb = Utils.findRequiredViewAsType(source, R.id.tv_fixedassetnetc_tb, "field 'tvFixedassetnetcTb'", TextView.class);
    target.tvSubsnetcTb = Utils.findRequiredViewAsType(source, R.id.tv_subsnetc_tb, "field 'tvSubsnetcTb'", TextView.class);
    target.tvReceinvcashTb = Utils.findRequiredViewAsType(source, R.id.tv_receinvcash_tb, "field 'tvReceinvcashTb'", TextView.class);
    target.tvInvcashinflTb = Utils.findRequiredViewAsType(source, R.id.tv_invcashinfl_tb, "field 'tvInvcashinflTb'", TextView.class);
    target.tvAcquassetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_acquassetcash_tb, "field 'tvAcquassetcashTb'", TextView.class);
    target.tvInvpaycTb = Utils.findRequiredViewAsType(source, R.id.tv_invpayc_tb, "field 'tvInvpaycTb'", TextView.class);
    target.tvSubspaynetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_subspaynetcash_tb, "field 'tvSubspaynetcashTb'", TextView.class);
    target.tvPayinvecashTb = Utils.findRequiredViewAsType(source, R.id.tv_payinvecash_tb, "field 'tvPayinvecashTb'", TextView.class);
    target.tvInvcashoutfTb = Utils.findRequiredViewAsType(source, R.id.tv_invcashoutf_tb, "field 'tvInvcashoutfTb'", TextView.class);
    target.tvInvnetcashflowTb = Utils.findRequiredViewAsType(source, R.id.tv_invnetcashflow_tb, "field 'tvInvnetcashflowTb'", TextView.class);
    target.tvInvrececashTb = Utils.findRequiredViewAsType(source, R.id.tv_invrececash_tb, "field 'tvInvrececashTb'", TextView.class);
    target.tvRecefromloanTb = Utils.findRequiredViewAsType(source, R.id.tv_recefromloan_tb, "field 'tvRecefromloanTb'", TextView.class);
    target.tvRecefincashTb = Utils.findRequiredViewAsType(source, R.id.tv_recefincash_tb, "field 'tvRecefincashTb'", TextView.class);
    target.tvFincashinflTb = Utils.findRequiredViewAsType(source, R.id.tv_fincashinfl_tb, "field 'tvFincashinflTb'", TextView.class);
    target.tvDebtpaycashTb = Utils.findRequiredViewAsType(source, R.id.tv_debtpaycash_tb, "field 'tvDebtpaycashTb'", TextView.class);
    target.tvDiviprofpaycashTb = Utils.findRequiredViewAsType(source, R.id.tv_diviprofpaycash_tb, "field 'tvDiviprofpaycashTb'", TextView.class);
    target.tvFinrelacashTb = Utils.findRequiredViewAsType(source, R.id.tv_finrelacash_tb, "field 'tvFinrelacashTb'", TextView.class);
    target.tvFincashoutfTb = Utils.findRequiredViewAsType(source, R.id.tv_fincashoutf_tb, "field 'tvFincashoutfTb'", TextView.class);
    target.tvFinnetcflowTb = Utils.findRequiredViewAsType(source, R.id.tv_finnetcflow_tb, "field 'tvFinnetcflowTb'", TextView.class);
    target.tvChgexchgchgsTb = Utils.findRequiredViewAsType(source, R.id.tv_chgexchgchgs_tb, "field 'tvChgexchgchgsTb'", TextView.class);
    target.tvCashnetrTb = Utils.findRequiredViewAsType(source, R.id.tv_cashnetr_tb, "field 'tvCashnetrTb'", TextView.class);
    // Like every other lookup here, this is a required lookup. A layout variant that leaves out
    // this row, to hide it for example, would throw during binding instead of leaving the field
    // empty.
    target.tvInicashbalaTb = Utils.findRequiredViewAsType(source, R.id.tv_inicashbala_tb, "field 'tvInicashbalaTb'", TextView.class);
    target.tvFinalcashbalaTb = Utils.findRequiredViewAsType(source, R.id.tv_finalcashbala_tb, "field 'tvFinalcashbalaTb'", TextView.class);
    target.tvNetprofitTb = Utils.findRequiredViewAsType(source, R.id.tv_netprofit_tb, "field 'tvNetprofitTb'", TextView.class);
    target.tvAsseimpaTb = Utils.findRequiredViewAsType(source, R.id.tv_asseimpa_tb, "field 'tvAsseimpaTb'", TextView.class);
    target.tvAssedeprTb = Utils.findRequiredViewAsType(source, R.id.tv_assedepr_tb, "field 'tvAssedeprTb'", TextView.class);
    target.tvIntaasseamorTb = Utils.findRequiredViewAsType(source, R.id.tv_intaasseamor_tb, "field 'tvIntaasseamorTb'", TextView.class);
    target.tvLongdefeexpenamorTb = Utils.findRequiredViewAsType(source, R.id.tv_longdefeexpenamor_tb, "field 'tvLongdefeexpenamorTb'", TextView.class);
    target.tvDispfixedassetlossTb = Utils.findRequiredViewAsType(source, R.id.tv_dispfixedassetloss_tb, "field 'tvDispfixedassetlossTb'", TextView.class);
    target.tvFixedassescralossTb = Utils.findRequiredViewAsType(source, R.id.tv_fixedassescraloss_tb, "field 'tvFixedassescralossTb'", TextView.class);
    target.tvValuechglossTb = Utils.findRequiredViewAsType(source, R.id.tv_valuechgloss_tb, "field 'tvValuechglossTb'", TextView.class);
    target.tvFinexpeTb = Utils.findRequiredViewAsType(source, R.id.tv_finexpe_tb, "field 'tvFinexpeTb'", TextView.class);
    target.tvInvelossTb = Utils.findRequiredViewAsType(source, R.id.tv_inveloss_tb, "field 'tvInvelossTb'", TextView.class);
    target.tvDefetaxassetdecrTb = Utils.findRequiredViewAsType(source, R.id.tv_defetaxassetdecr_tb, "field 'tvDefetaxassetdecrTb'", TextView.class);
    target.tvDefetaxliabincrTb = Utils.findRequiredViewAsType(source, R.id.tv_defetaxliabincr_tb, "field 'tvDefetaxliabincrTb'", TextView.class);
    target.tvInvereduTb = Utils.findRequiredViewAsType(source, R.id.tv_inveredu_tb, "field 'tvInvereduTb'", TextView.class);
    target.tvRecereduTb = Utils.findRequiredViewAsType(source, R.id.tv_receredu_tb, "field 'tvRecereduTb'", TextView.class);
    target.tvPayaincrTb = Utils.findRequiredViewAsType(source, R.id.tv_payaincr_tb, "field 'tvPayaincrTb'", TextView.class);
    target.tvAnotherTb = Utils.findRequiredViewAsType(source, R.id.tv_another_tb, "field 'tvAnotherTb'", TextView.class);
    target.tvBiznetcflowTb = Utils.findRequiredViewAsType(source, R.id.tv_biznetcflow_tb, "field 'tvBiznetcflowTb'", TextView.class);
    target.tvDebtintocapiTb = Utils.findRequiredViewAsType(source, R.id.tv_debtintocapi_tb, "field 'tvDebtintocapiTb'", TextView.class);
    target.tvExpiconvbdTb = Utils.findRequiredViewAsType(source, R.id.tv_expiconvbd_tb, "field 'tvExpiconvbdTb'", TextView.class);
    target.tvFinfixedassetTb = Utils.findRequiredViewAsType(source, R.id.tv_finfixedasset_tb, "field 'tvFinfixedassetTb'", TextView.class);
    target.tvCashfinalbalaTb = Utils.findRequiredViewAsType(source, R.id.tv_cashfinalbala_tb, "field 'tvCashfinalbalaTb'", TextView.class);
    target.tvCashopenbalaTb = Utils.findRequiredViewAsType(source, R.id.tv_cashopenbala_tb, "field 'tvCashopenbalaTb'", TextView.class);
    target.tvEqufinalbalaTb = Utils.findRequiredViewAsType(source, R.id.tv_equfinalbala_tb, "field 'tvEqufinalbalaTb'", TextView.class);
    target.tvEquopenbalaTb = Utils.findRequiredViewAsType(source, R.id.tv_equopenbala_tb, "field 'tvEquopenbalaTb'", TextView.class);
    // The last binding. Once the constructor returns, every holder field is non-null. The adapter
    // depends on this because it calls setText and setVisibility on these fields without null
    // checks.
    target.tvCashnetiTb = Utils.findRequiredViewAsType(source, R.id.tv_cashneti_tb, "field 'tvCashnetiTb'", TextView.class);
  }

  /**
   * Releases the holder's views so that it no longer refers to them. The order matters: the target
   * reference is read, checked and cleared before any field is touched, so a second call sees null
   * and throws rather than running again.
   */
  @Override
  public void unbind() {
    // A local copy lets this.target be cleared at once, while the fields stay reachable through
    // the local variable.
    CashDetailAdapter.CashHolder target = this.target;
    // A second unbind on the same binding throws IllegalStateException instead of quietly doing
    // nothing, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, because this null is what the check above tests on the next call.
    this.target = null;

    // Nulls the fields the constructor set, in the same order. The holder object itself lives on,
    // but with null view fields. Any later adapter bind through this holder would therefore fail
    // with a NullPointerException at its first view access.
    target.tbContainerView = null;
    target.tvLaborgetcash = null;
    target.tvTaxrefd = null;
    target.tvReceotherbizcash = null;
    target.tvBizcashinfl = null;
    target.tvLabopayc = null;
    target.tvPayworkcash = null;
    target.tvPaytax = null;
    target.tvPayacticash = null;
    target.tvBizcashoutf = null;
    target.tvMananetr = null;
    target.tvWithinvgetcash = null;
    target.tvInveretugetcash = null;
    target.tvFixedassetnetc = null;
    target.tvSubsnetc = null;
    target.tvReceinvcash = null;
    target.tvInvcashinfl = null;
    target.tvAcquassetcash = null;
    target.tvInvpayc = null;
    target.tvSubspaynetcash = null;
    target.tvPayinvecash = null;
    target.tvInvcashoutf = null;
    target.tvInvnetcashflow = null;
    target.tvInvrececash = null;
    target.tvRecefromloan = null;
    target.tvRecefincash = null;
    target.tvFincashinfl = null;
    target.tvDebtpaycash = null;
    target.tvDiviprofpaycash = null;
    target.tvFinrelacash = null;
    target.tvFincashoutf = null;
    target.tvFinnetcflow = null;
    target.tvChgexchgchgs = null;
    target.tvCashnetr = null;
    target.tvInicashbala = null;
    target.tvFinalcashbala = null;
    target.tvNetprofit = null;
    target.tvAsseimpa = null;
    target.tvAssedepr = null;
    target.tvIntaasseamor = null;
    target.tvLongdefeexpenamor = null;
    target.tvDispfixedassetloss = null;
    target.tvFixedassescraloss = null;
    target.tvValuechgloss = null;
    target.tvFinexpe = null;
    target.tvInveloss = null;
    target.tvDefetaxassetdecr = null;
    target.tvDefetaxliabincr = null;
    target.tvInveredu = null;
    target.tvReceredu = null;
    target.tvPayaincr = null;
    target.tvAnother = null;
    target.tvBiznetcflow = null;
    target.tvDebtintocapi = null;
    target.tvExpiconvbd = null;
    target.tvFinfixedasset = null;
    target.tvCashfinalbala = null;
    target.tvCashopenbala = null;
    target.tvEqufinalbala = null;
    target.tvEquopenbala = null;
    target.tvCashneti = null;
    // The _tb fields are cleared in the same order as the plain ones above. A field added to the
    // constructor needs a matching line in this list, or the holder keeps a reference to that view
    // after unbind.
    target.tvLaborgetcashTb = null;
    target.tvTaxrefdTb = null;
    target.tvReceotherbizcashTb = null;
    target.tvBizcashinflTb = null;
    target.tvLabopaycTb = null;
    target.tvPayworkcashTb = null;
    target.tvPaytaxTb = null;
    target.tvPayacticashTb = null;
    target.tvBizcashoutfTb = null;
    target.tvMananetrTb = null;
    target.tvWithinvgetcashTb = null;
    target.tvInveretugetcashTb = null;
    target.tvFixedassetnetcTb = null;
    target.tvSubsnetcTb = null;
    target.tvReceinvcashTb = null;
    target.tvInvcashinflTb = null;
    target.tvAcquassetcashTb = null;
    target.tvInvpaycTb = null;
    target.tvSubspaynetcashTb = null;
    target.tvPayinvecashTb = null;
    target.tvInvcashoutfTb = null;
    target.tvInvnetcashflowTb = null;
    target.tvInvrececashTb = null;
    target.tvRecefromloanTb = null;
    target.tvRecefincashTb = null;
    target.tvFincashinflTb = null;
    target.tvDebtpaycashTb = null;
    target.tvDiviprofpaycashTb = null;
    target.tvFinrelacashTb = null;
    target.tvFincashoutfTb = null;
    target.tvFinnetcflowTb = null;
    target.tvChgexchgchgsTb = null;
    target.tvCashnetrTb = null;
    target.tvInicashbalaTb = null;
    target.tvFinalcashbalaTb = null;
    target.tvNetprofitTb = null;
    target.tvAsseimpaTb = null;
    target.tvAssedeprTb = null;
    target.tvIntaasseamorTb = null;
    target.tvLongdefeexpenamorTb = null;
    target.tvDispfixedassetlossTb = null;
    target.tvFixedassescralossTb = null;
    target.tvValuechglossTb = null;
    target.tvFinexpeTb = null;
    target.tvInvelossTb = null;
    target.tvDefetaxassetdecrTb = null;
    target.tvDefetaxliabincrTb = null;
    target.tvInvereduTb = null;
    target.tvRecereduTb = null;
    target.tvPayaincrTb = null;
    target.tvAnotherTb = null;
    target.tvBiznetcflowTb = null;
    target.tvDebtintocapiTb = null;
    target.tvExpiconvbdTb = null;
    target.tvFinfixedassetTb = null;
    target.tvCashfinalbalaTb = null;
    target.tvCashopenbalaTb = null;
    target.tvEqufinalbalaTb = null;
    target.tvEquopenbalaTb = null;
    // The last field cleared. After this line the holder holds no view reference from this
    // binding, and this object holds no reference to the holder.
    target.tvCashnetiTb = null;
  }
}
