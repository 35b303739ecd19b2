/*
 * Shows a list of financial data entries, one RecyclerView row per entry, each row being a long
 * table of formatted amounts with an optional column of percentage changes. setDatas supplies the
 * list, and onBindViewHolder formats the current entry's string fields into the row's plain text
 * views through bindCashData. When both hasTb and isShowTb are true, it also takes the entry at
 * the next index. It keeps that entry only if its end date falls in the year before, and passes it
 * to bindCashTBData, which writes each field's percentage change and a color taken from the theme.
 * Values arrive as strings. Empty ones show "--", and the change also shows "--" when there is no
 * usable comparison entry or the compared value is zero.
 */
package com.sina.ggt.quote.detail.finance.detail.cash;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Procf;
import com.sina.ggt.skin.IThemeResource;

import java.util.List;

/**
 * An adapter with a single view type: every row uses the same layout and holder. The comparison
 * column is switched for all rows at once by the two flags below.
 */
public class CashDetailAdapter extends RecyclerView.Adapter {
    /**
     * Entries in display order. onBindViewHolder compares each entry only with the one at the next
     * index, so changes appear only where the next entry's end date falls in the previous year.
     * This field is null until setDatas is called, and getItemCount reports zero rows in that
     * state.
     */
    private List<Procf.Data> datas;
    /**
     * Turns color resource ids into the colors actually drawn in the comparison column. It is used
     * only in getColorOfNumberTb.
     */
    private IThemeResource themeResource;
    /**
     * Whether comparison values are available at all. It is set from outside and combined with
     * isShowTb, and the column appears only when both are true.
     */
    private boolean hasTb;
    /**
     * The switch flipped by toggleShowTb. It starts false, so the comparison column stays hidden
     * until the first toggle.
     */
    private boolean isShowTb;

    /**
     * themeResource is stored as given. It is read only when a comparison color is computed for
     * two non-empty values, so a null here fails only at that point, not at construction.
     */
    public CashDetailAdapter(IThemeResource themeResource) {
        this.themeResource = themeResource;
    }

    /**
     * Replaces the list reference, without copying it, and rebinds every row. Passing null empties
     * the adapter. Later changes made to the same list object show only after another notify call.
     */
    public void setDatas(List<Procf.Data> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Changes no rows by itself. The value is read in onBindViewHolder, so it affects only rows
     * bound later, for example after setDatas or toggleShowTb.
     */
    public void setHasTb(boolean hasTb) {
        this.hasTb = hasTb;
    }

    /**
     * Flips the switch and rebinds all rows, so the container visibility and the comparison text
     * change together. With hasTb false the flag still flips, but every row keeps the column
     * hidden.
     */
    public void toggleShowTb() {
        isShowTb = !isShowTb;
        notifyDataSetChanged();
    }

    /**
     * Reports only the switch, which is independent of hasTb, so true here does not mean the
     * column is visible.
     */
    public boolean isShowTb() {
        return isShowTb;
    }

    /**
     * Every row inflates item_cash_flow_detail. The parent is passed for layout parameters, but
     * the view is not attached, as RecyclerView requires. The holder looks up all of its views in
     * its own constructor.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CashHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_flow_detail, parent, false));
    }

    /**
     * Binds one row: the plain values always, the comparison values only when both flags are on.
     * While the column is off, the _tb views are not written at all, so they keep whatever an
     * earlier bind of this recycled holder put there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CashHolder cashHolder = (CashHolder) holder;
        // Visibility is set on every bind because holders are recycled. A holder last shown with
        // the column on must be hidden again when the column is off.
        cashHolder.tbContainerView.setVisibility(isShowTb && hasTb ? View.VISIBLE : View.GONE);

        Procf.Data data = getItem(position);
        // getItem returns null past the end, so for the last row nextData is null and no exception
        // occurs.
        Procf.Data nextData = getItem(position + 1);
        bindCashData(cashHolder, data);
        if (isShowTb && hasTb) {
            // the next entry is only used for comparison when it belongs to the previous year
            if (nextData != null) {
                // Only years are compared. For example, an entry ending in 2017 gives lastYear
                // 2016. A next entry ending in any month of 2016 is kept. One ending in 2017 or
                // 2015 is dropped, and every change in the row then shows "--".
                int lastYear = data.getEndDateTime().minusYears(1).getYear();
                int nextYear = nextData.getEndDateTime().getYear();
                if (lastYear != nextYear) {
                    nextData = null;
                }
            } else {
                // The last row, or any row whose next index is out of range, has nothing to
                // compare against.
                nextData = null;
            }
            // nextData is either a previous-year entry or null here. bindCashTBData handles null
            // by writing "--" and the color for 0 into every _tb view.
            bindCashTBData(cashHolder, data, nextData);
        }
    }

    /**
     * A bounded lookup used for both the current and the next position. A null list, or a position
     * at or past size, gives null. A negative position is not checked and would reach List.get.
     */
    public Procf.Data getItem(int position) {
        return datas == null || datas.size() <= position ? null : datas.get(position);
    }

    /**
     * Zero rows while no list is set, which also keeps onBindViewHolder from ever running against
     * a null list.
     */
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Formats one plain value. Null or empty text gives "--".
     */
    private String getShowTextOfNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return "--";
        }

        // Non-numeric text makes Double.valueOf throw NumberFormatException, which would stop the
        // bind, so the strings must hold numbers.
        Double number = Double.valueOf(text);
        // The sign is added here, not by the formatter. For example, "-1500" becomes "-" followed
        // by formatAmount(1500.0). A zero or positive value goes to formatAmount unchanged.
        return number >= 0 ? QuotationFormatter.formatAmount(number) : "-" + QuotationFormatter.formatAmount(Math.abs(number));
    }

    /**
     * Percentage change of sourceText against compareText, divided by the absolute compare value
     * so that the sign shows the direction of change. Either string being empty gives "--".
     */
    private String getShowTextOfNumberTb(String sourceText, String compareText) {
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(compareText)) {
            return "--";
        }

        Double sourceNumber = Double.valueOf(sourceText);
        Double compareNumber = Double.valueOf(compareText);
        // A zero compare value would make the division below yield Infinity or NaN, so "--" is
        // returned first. A parsed -0.0 also equals 0 here.
        if (compareNumber == 0) {
            return "--";
        }
        // Example: 120 against 100 gives (120 - 100) / 100 * 100 = 20, which goes to formatNumber
        // with "%" appended. -50 against -100 gives 50 / 100 * 100 = 50, a rise even though both
        // values are negative. 50 against -100 gives 150.
        return QuotationFormatter.formatNumber(((sourceNumber - compareNumber) / Math.abs(compareNumber)) * 100, true, 2) + "%";
    }

    /**
     * The color for the same change computed in getShowTextOfNumberTb, so the text and the color
     * agree in sign. Non-empty values go through priceColorIdOfValue and then themeResource. Empty
     * values take colorOfValue for 0 directly, without going through themeResource.
     */
    private int getColorOfNumberTb(String sourceText, String compareText) {
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(compareText)) {
            return QuotationFormatter.colorOfValue(NBApplication.from(), 0);
        }

        Double sourceNumber = Double.valueOf(sourceText);
        Double compareNumber = Double.valueOf(compareText);
        if (compareNumber == 0) {
            // A zero compare value uses the themed color for 0, which matches the "--" that the
            // text path shows for the same input.
            return themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), 0));
        }

        // The same expression as the text path, narrowed to float. For example, 120 against 100
        // passes 20.0f, and 80 against 100 passes -20.0f.
        return themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), (float) (((sourceNumber - compareNumber) / Math.abs(compareNumber)) * 100)));
    }

    /**
     * Writes the change text and color into every _tb view. Each pair checks nextData on its own.
     * With no comparison entry, every view gets "--" in the colorOfValue color for 0, and the
     * helper methods are never called.
     */
    private void bindCashTBData(CashHolder holder, Procf.Data data, Procf.Data nextData) {
        // Every row sets both text and color. A new row that set only the text would keep the
        // previous row's color on a recycled view.
        holder.tvLaborgetcashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.laborgetcash, nextData.laborgetcash));
        // The color uses the same nextData check as the text above, so "--" is never drawn in a
        // rise or fall color.
        holder.tvLaborgetcashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.laborgetcash, nextData.laborgetcash));

        holder.tvTaxrefdTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.taxrefd, nextData.taxrefd));
        holder.tvTaxrefdTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.taxrefd, nextData.taxrefd));

        holder.tvReceotherbizcashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.receotherbizcash, nextData.receotherbizcash));
        holder.tvReceotherbizcashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.receotherbizcash, nextData.receotherbizcash));

        holder.tvBizcashinflTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.bizcashinfl, nextData.bizcashinfl));
        holder.tvBizcashinflTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.bizcashinfl, nextData.bizcashinfl));

        holder.tvLabopaycTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.labopayc, nextData.labopayc));
        holder.tvLabopaycTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.labopayc, nextData.labopayc));

        holder.tvPayworkcashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.payworkcash, nextData.payworkcash));
        holder.tvPayworkcashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.payworkcash, nextData.payworkcash));

        holder.tvPaytaxTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.paytax, nextData.paytax));
        holder.tvPaytaxTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.paytax, nextData.paytax));

        holder.tvPayacticashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.payacticash, nextData.payacticash));
        holder.tvPayacticashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.payacticash, nextData.payacticash));

        holder.tvBizcashoutfTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.bizcashoutf, nextData.bizcashoutf));
        holder.tvBizcashoutfTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.bizcashoutf, nextData.bizcashoutf));

        holder.tvMananetrTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.mananetr, nextData.mananetr));
        holder.tvMananetrTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.mananetr, nextData.mananetr));

        holder.tvWithinvgetcashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.withinvgetcash, nextData.withinvgetcash));
        holder.tvWithinvgetcashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.withinvgetcash, nextData.withinvgetcash));

        holder.tvInveretugetcashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.inveretugetcash, nextData.inveretugetcash));
        holder.tvInveretugetcashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.inveretugetcash, nextData.inveretugetcash));

        holder.tvFixedassetnetcTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.fixedassetnetc, nextData.fixedassetnetc));
        holder.tvFixedassetnetcTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.fixedassetnetc, nextData.fixedassetnetc));

        holder.tvSubsnetcTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.subsnetc, nextData.subsnetc));
        holder.tvSubsnetcTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.subsnetc, nextData.subsnetc));

        holder.tvReceinvcashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.receinvcash, nextData.receinvcash));
        holder.tvReceinvcashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.receinvcash, nextData.receinvcash));

        holder.tvInvcashinflTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.invcashinfl, nextData.invcashinfl));
        holder.tvInvcashinflTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.invcashinfl, nextData.invcashinfl));

        holder.tvAcquassetcashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.acquassetcash, nextData.acquassetcash));
        holder.tvAcquassetcashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.acquassetcash, nextData.acquassetcash));

        holder.tvInvpaycTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.invpayc, nextData.invpayc));
        holder.tvInvpaycTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.invpayc, nextData.invpayc));

        holder.tvSubspaynetcashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.subspaynetcash, nextData.subspaynetcash));
        holder.tvSubspaynetcashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.subspaynetcash, nextData.subspaynetcash));

        holder.tvPayinvecashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.payinvecash, nextData.payinvecash));
        holder.tvPayinvecashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.payinvecash, nextData.payinvecash));

        holder.tvInvcashoutfTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.invcashoutf, nextData.invcashoutf));
        holder.tvInvcashoutfTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.invcashoutf, nextData.invcashoutf));

        holder.tvInvnetcashflowTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.invnetcashflow, nextData.invnetcashflow));
        holder.tvInvnetcashflowTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.invnetcashflow, nextData.invnetcashflow));

        holder.tvInvrececashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.invrececash, nextData.invrececash));
        holder.tvInvrececashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.invrececash, nextData.invrececash));

        holder.tvRecefromloanTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.recefromloan, nextData.recefromloan));
        holder.tvRecefromloanTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.recefromloan, nextData.recefromloan));

        holder.tvRecefincashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.recefincash, nextData.recefincash));
        holder.tvRecefincashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.recefincash, nextData.recefincash));

        holder.tvFincashinflTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.fincashinfl, nextData.fincashinfl));
        holder.tvFincashinflTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.fincashinfl, nextData.fincashinfl));

        holder.tvDebtpaycashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.debtpaycash, nextData.debtpaycash));
        holder.tvDebtpaycashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.debtpaycash, nextData.debtpaycash));

        holder.tvDiviprofpaycashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.diviprofpaycash, nextData.diviprofpaycash));
        holder.tvDiviprofpaycashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.diviprofpaycash, nextData.diviprofpaycash));

        holder.tvFinrelacashTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.finrelacash, nextData.finrelacash));
        holder.tvFinrelacashTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.finrelacash, nextData.finrelacash));

        holder.tvFincashoutfTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.fincashoutf, nextData.fincashoutf));
        holder.tvFincashoutfTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.fincashoutf, nextData.fincashoutf));

        holder.tvFinnetcflowTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.finnetcflow, nextData.finnetcflow));
        holder.tvFinnetcflowTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.finnetcflow, nextData.finnetcflow));

        holder.tvChgexchgchgsTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.chgexchgchgs, nextData.chgexchgchgs));
        holder.tvChgexchgchgsTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.chgexchgchgs, nextData.chgexchgchgs));

        holder.tvCashnetrTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.cashnetr, nextData.cashnetr));
        holder.tvCashnetrTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.cashnetr, nextData.cashnetr));

        holder.tvInicashbalaTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.inicashbala, nextData.inicashbala));
        holder.tvInicashbalaTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.inicashbala, nextData.inicashbala));

        holder.tvFinalcashbalaTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.finalcashbala, nextData.finalcashbala));
        holder.tvFinalcashbalaTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.finalcashbala, nextData.finalcashbala));

        holder.tvNetprofitTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.netprofit, nextData.netprofit));
        holder.tvNetprofitTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.netprofit, nextData.netprofit));

        holder.tvAsseimpaTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.asseimpa, nextData.asseimpa));
        holder.tvAsseimpaTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.asseimpa, nextData.asseimpa));

        holder.tvAssedeprTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.assedepr, nextData.assedepr));
        holder.tvAssedeprTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.assedepr, nextData.assedepr));

        holder.tvIntaasseamorTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.intaasseamor, nextData.intaasseamor));
        holder.tvIntaasseamorTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.intaasseamor, nextData.intaasseamor));

        holder.tvLongdefeexpenamorTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.longdefeexpenamor, nextData.longdefeexpenamor));
        holder.tvLongdefeexpenamorTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.longdefeexpenamor, nextData.longdefeexpenamor));

        holder.tvDispfixedassetlossTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.dispfixedassetloss, nextData.dispfixedassetloss));
        holder.tvDispfixedassetlossTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.dispfixedassetloss, nextData.dispfixedassetloss));

        holder.tvFixedassescralossTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.fixedassescraloss, nextData.fixedassescraloss));
        holder.tvFixedassescralossTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.fixedassescraloss, nextData.fixedassescraloss));

        holder.tvValuechglossTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.valuechgloss, nextData.valuechgloss));
        holder.tvValuechglossTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.valuechgloss, nextData.valuechgloss));

        holder.tvFinexpeTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.finexpe, nextData.finexpe));
        holder.tvFinexpeTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.finexpe, nextData.finexpe));

        holder.tvInvelossTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.inveloss, nextData.inveloss));
        holder.tvInvelossTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.inveloss, nextData.inveloss));

        holder.tvDefetaxassetdecrTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.defetaxassetdecr, nextData.defetaxassetdecr));
        holder.tvDefetaxassetdecrTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.defetaxassetdecr, nextData.defetaxassetdecr));

        holder.tvDefetaxliabincrTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.defetaxliabincr, nextData.defetaxliabincr));
        holder.tvDefetaxliabincrTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.defetaxliabincr, nextData.defetaxliabincr));

        holder.tvInvereduTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.inveredu, nextData.inveredu));
        holder.tvInvereduTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.inveredu, nextData.inveredu));

        holder.tvRecereduTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.receredu, nextData.receredu));
        holder.tvRecereduTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.receredu, nextData.receredu));

        holder.tvPayaincrTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.payaincr, nextData.payaincr));
        holder.tvPayaincrTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.payaincr, nextData.payaincr));

        // The data field other feeds tvAnotherTb, while the rows around it use matching names.
        holder.tvAnotherTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.other, nextData.other));
        holder.tvAnotherTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.other, nextData.other));

        holder.tvBiznetcflowTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.biznetcflow, nextData.biznetcflow));
        holder.tvBiznetcflowTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.biznetcflow, nextData.biznetcflow));

        holder.tvDebtintocapiTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.debtintocapi, nextData.debtintocapi));
        holder.tvDebtintocapiTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.debtintocapi, nextData.debtintocapi));

        holder.tvExpiconvbdTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.expiconvbd, nextData.expiconvbd));
        holder.tvExpiconvbdTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.expiconvbd, nextData.expiconvbd));

        holder.tvFinfixedassetTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.finfixedasset, nextData.finfixedasset));
        holder.tvFinfixedassetTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.finfixedasset, nextData.finfixedasset));

        holder.tvCashfinalbalaTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.cashfinalbala, nextData.cashfinalbala));
        holder.tvCashfinalbalaTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.cashfinalbala, nextData.cashfinalbala));

        holder.tvCashopenbalaTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.cashopenbala, nextData.cashopenbala));
        holder.tvCashopenbalaTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.cashopenbala, nextData.cashopenbala));

        holder.tvEqufinalbalaTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.equfinalbala, nextData.equfinalbala));
        holder.tvEqufinalbalaTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.equfinalbala, nextData.equfinalbala));

        holder.tvEquopenbalaTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.equopenbala, nextData.equopenbala));
        holder.tvEquopenbalaTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.equopenbala, nextData.equopenbala));

        // The last pair, matching the last plain view written in bindCashData. Both methods must
        // cover the same fields to keep the columns aligned.
        holder.tvCashnetiTb.setText(nextData == null ? "--" : getShowTextOfNumberTb(data.cashneti, nextData.cashneti));
        holder.tvCashnetiTb.setTextColor(nextData == null ? QuotationFormatter.colorOfValue(NBApplication.from(), 0) : getColorOfNumberTb(data.cashneti, nextData.cashneti));
    }

    /**
     * Writes one formatted amount into each plain view through getShowTextOfNumber. No color is
     * set here, so these views keep whatever color they already have.
     */
    private void bindCashData(CashHolder holder, Procf.Data data) {
        holder.tvLaborgetcash.setText(getShowTextOfNumber(data.laborgetcash));
        holder.tvTaxrefd.setText(getShowTextOfNumber(data.taxrefd));
        holder.tvReceotherbizcash.setText(getShowTextOfNumber(data.receotherbizcash));
        holder.tvBizcashinfl.setText(getShowTextOfNumber(data.bizcashinfl));
        holder.tvLabopayc.setText(getShowTextOfNumber(data.labopayc));
        holder.tvPayworkcash.setText(getShowTextOfNumber(data.payworkcash));
        holder.tvPaytax.setText(getShowTextOfNumber(data.paytax));
        holder.tvPayacticash.setText(getShowTextOfNumber(data.payacticash));
        holder.tvBizcashoutf.setText(getShowTextOfNumber(data.bizcashoutf));
        holder.tvMananetr.setText(getShowTextOfNumber(data.mananetr));
        holder.tvWithinvgetcash.setText(getShowTextOfNumber(data.withinvgetcash));
        holder.tvInveretugetcash.setText(getShowTextOfNumber(data.inveretugetcash));
        holder.tvFixedassetnetc.setText(getShowTextOfNumber(data.fixedassetnetc));
        holder.tvSubsnetc.setText(getShowTextOfNumber(data.subsnetc));
        holder.tvReceinvcash.setText(getShowTextOfNumber(data.receinvcash));
        holder.tvInvcashinfl.setText(getShowTextOfNumber(data.invcashinfl));
        holder.tvAcquassetcash.setText(getShowTextOfNumber(data.acquassetcash));
        holder.tvInvpayc.setText(getShowTextOfNumber(data.invpayc));
        holder.tvSubspaynetcash.setText(getShowTextOfNumber(data.subspaynetcash));
        holder.tvPayinvecash.setText(getShowTextOfNumber(data.payinvecash));
        holder.tvInvcashoutf.setText(getShowTextOfNumber(data.invcashoutf));
        holder.tvInvnetcashflow.setText(getShowTextOfNumber(data.invnetcashflow));
        holder.tvInvrececash.setText(getShowTextOfNumber(data.invrececash));
        holder.tvRecefromloan.setText(getShowTextOfNumber(data.recefromloan));
        holder.tvRecefincash.setText(getShowTextOfNumber(data.recefincash));
        holder.tvFincashinfl.setText(getShowTextOfNumber(data.fincashinfl));
        holder.tvDebtpaycash.setText(getShowTextOfNumber(data.debtpaycash));
        holder.tvDiviprofpaycash.setText(getShowTextOfNumber(data.diviprofpaycash));
        holder.tvFinrelacash.setText(getShowTextOfNumber(data.finrelacash));
        holder.tvFincashoutf.setText(getShowTextOfNumber(data.fincashoutf));
        holder.tvFinnetcflow.setText(getShowTextOfNumber(data.finnetcflow));
        holder.tvChgexchgchgs.setText(getShowTextOfNumber(data.chgexchgchgs));
        holder.tvCashnetr.setText(getShowTextOfNumber(data.cashnetr));
        holder.tvInicashbala.setText(getShowTextOfNumber(data.inicashbala));
        holder.tvFinalcashbala.setText(getShowTextOfNumber(data.finalcashbala));
        holder.tvNetprofit.setText(getShowTextOfNumber(data.netprofit));
        holder.tvAsseimpa.setText(getShowTextOfNumber(data.asseimpa));
        holder.tvAssedepr.setText(getShowTextOfNumber(data.assedepr));
        holder.tvIntaasseamor.setText(getShowTextOfNumber(data.intaasseamor));
        holder.tvLongdefeexpenamor.setText(getShowTextOfNumber(data.longdefeexpenamor));
        holder.tvDispfixedassetloss.setText(getShowTextOfNumber(data.dispfixedassetloss));
        holder.tvFixedassescraloss.setText(getShowTextOfNumber(data.fixedassescraloss));
        holder.tvValuechgloss.setText(getShowTextOfNumber(data.valuechgloss));
        holder.tvFinexpe.setText(getShowTextOfNumber(data.finexpe));
        holder.tvInveloss.setText(getShowTextOfNumber(data.inveloss));
        holder.tvDefetaxassetdecr.setText(getShowTextOfNumber(data.defetaxassetdecr));
        holder.tvDefetaxliabincr.setText(getShowTextOfNumber(data.defetaxliabincr));
        holder.tvInveredu.setText(getShowTextOfNumber(data.inveredu));
        holder.tvReceredu.setText(getShowTextOfNumber(data.receredu));
        holder.tvPayaincr.setText(getShowTextOfNumber(data.payaincr));
        // The field other goes into tvAnother, the same pairing bindCashTBData uses for its
        // counterpart.
        holder.tvAnother.setText(getShowTextOfNumber(data.other));
        holder.tvBiznetcflow.setText(getShowTextOfNumber(data.biznetcflow));
        holder.tvDebtintocapi.setText(getShowTextOfNumber(data.debtintocapi));
        holder.tvExpiconvbd.setText(getShowTextOfNumber(data.expiconvbd));
        holder.tvFinfixedasset.setText(getShowTextOfNumber(data.finfixedasset));
        holder.tvCashfinalbala.setText(getShowTextOfNumber(data.cashfinalbala));
        holder.tvCashopenbala.setText(getShowTextOfNumber(data.cashopenbala));
        holder.tvEqufinalbala.setText(getShowTextOfNumber(data.equfinalbala));
        holder.tvEquopenbala.setText(getShowTextOfNumber(data.equopenbala));
        // The last plain value. Any field added here needs a view in the layout, a @BindView field
        // in CashHolder and, for the comparison column, a matching line in bindCashTBData.
        holder.tvCashneti.setText(getShowTextOfNumber(data.cashneti));
    }

    /**
     * The holder for one row. Its fields are package-private so that the binding class in the same
     * package can assign them. They must stay non-private for butterknife to fill them.
     */
    static class CashHolder extends RecyclerView.ViewHolder {
        /**
         * The container whose visibility onBindViewHolder sets on every bind, based on both flags.
         */
        @BindView(R.id.ll_tb_container)
        ViewGroup tbContainerView;
        @BindView(R.id.tv_laborgetcash)
        TextView tvLaborgetcash;
        @BindView(R.id.tv_taxrefd)
        TextView tvTaxrefd;
        @BindView(R.id.tv_receotherbizcash)
        TextView tvReceotherbizcash;
        @BindView(R.id.tv_bizcashinfl)
        TextView tvBizcashinfl;
        @BindView(R.id.tv_labopayc)
        TextView tvLabopayc;
        @BindView(R.id.tv_payworkcash)
        TextView tvPayworkcash;
        @BindView(R.id.tv_paytax)
        TextView tvPaytax;
        @BindView(R.id.tv_payacticash)
        TextView tvPayacticash;
        @BindView(R.id.tv_bizcashoutf)
        TextView tvBizcashoutf;
        @BindView(R.id.tv_mananetr)
        TextView tvMananetr;
        @BindView(R.id.tv_withinvgetcash)
        TextView tvWithinvgetcash;
        @BindView(R.id.tv_inveretugetcash)
        TextView tvInveretugetcash;
        @BindView(R.id.tv_fixedassetnetc)
        TextView tvFixedassetnetc;
        @BindView(R.id.tv_subsnetc)
        TextView tvSubsnetc;
        @BindView(R.id.tv_receinvcash)
        TextView tvReceinvcash;
        @BindView(R.id.tv_invcashinfl)
        TextView tvInvcashinfl;
        @BindView(R.id.tv_acquassetcash)
        TextView tvAcquassetcash;
        @BindView(R.id.tv_invpayc)
        TextView tvInvpayc;
        @BindView(R.id.tv_subspaynetcash)
        TextView tvSubspaynetcash;
        @BindView(R.id.tv_payinvecash)
        TextView tvPayinvecash;
        @BindView(R.id.tv_invcashoutf)
        TextView tvInvcashoutf;
        @BindView(R.id.tv_invnetcashflow)
        TextView tvInvnetcashflow;
        @BindView(R.id.tv_invrececash)
        TextView tvInvrececash;
        @BindView(R.id.tv_recefromloan)
        TextView tvRecefromloan;
        @BindView(R.id.tv_recefincash)
        TextView tvRecefincash;
        @BindView(R.id.tv_fincashinfl)
        TextView tvFincashinfl;
        @BindView(R.id.tv_debtpaycash)
        TextView tvDebtpaycash;
        @BindView(R.id.tv_diviprofpaycash)
        TextView tvDiviprofpaycash;
        @BindView(R.id.tv_finrelacash)
        TextView tvFinrelacash;
        @BindView(R.id.tv_fincashoutf)
        TextView tvFincashoutf;
        @BindView(R.id.tv_finnetcflow)
        TextView tvFinnetcflow;
        @BindView(R.id.tv_chgexchgchgs)
        TextView tvChgexchgchgs;
        @BindView(R.id.tv_cashnetr)
        TextView tvCashnetr;
        @BindView(R.id.tv_inicashbala)
        TextView tvInicashbala;
        @BindView(R.id.tv_finalcashbala)
        TextView tvFinalcashbala;
        @BindView(R.id.tv_netprofit)
        TextView tvNetprofit;
        @BindView(R.id.tv_asseimpa)
        TextView tvAsseimpa;
        @BindView(R.id.tv_assedepr)
        TextView tvAssedepr;
        @BindView(R.id.tv_intaasseamor)
        TextView tvIntaasseamor;
        @BindView(R.id.tv_longdefeexpenamor)
        TextView tvLongdefeexpenamor;
        @BindView(R.id.tv_dispfixedassetloss)
        TextView tvDispfixedassetloss;
        @BindView(R.id.tv_fixedassescraloss)
        TextView tvFixedassescraloss;
        @BindView(R.id.tv_valuechgloss)
        TextView tvValuechgloss;
        @BindView(R.id.tv_finexpe)
        TextView tvFinexpe;
        @BindView(R.id.tv_inveloss)
        TextView tvInveloss;
        @BindView(R.id.tv_defetaxassetdecr)
        TextView tvDefetaxassetdecr;
        @BindView(R.id.tv_defetaxliabincr)
        TextView tvDefetaxliabincr;
        @BindView(R.id.tv_inveredu)
        TextView tvInveredu;
        @BindView(R.id.tv_receredu)
        TextView tvReceredu;
        @BindView(R.id.tv_payaincr)
        TextView tvPayaincr;
        @BindView(R.id.tv_another)
        TextView tvAnother;
        @BindView(R.id.tv_biznetcflow)
        TextView tvBiznetcflow;
        @BindView(R.id.tv_debtintocapi)
        TextView tvDebtintocapi;
        @BindView(R.id.tv_expiconvbd)
        TextView tvExpiconvbd;
        @BindView(R.id.tv_finfixedasset)
        TextView tvFinfixedasset;
        @BindView(R.id.tv_cashfinalbala)
        TextView tvCashfinalbala;
        @BindView(R.id.tv_cashopenbala)
        TextView tvCashopenbala;
        @BindView(R.id.tv_equfinalbala)
        TextView tvEqufinalbala;
        @BindView(R.id.tv_equopenbala)
        TextView tvEquopenbala;
        @BindView(R.id.tv_cashneti)
        TextView tvCashneti;
        /**
         * Comparison views, one per plain view above with a _tb suffix. bindCashTBData writes them
         * only when both flags are on.
         */
        @BindView(R.id.tv_laborgetcash_tb)
        TextView tvLaborgetcashTb;
        @BindView(R.id.tv_taxrefd_tb)
        TextView tvTaxrefdTb;
        @BindView(R.id.tv_receotherbizcash_tb)
        TextView tvReceotherbizcashTb;
        @BindView(R.id.tv_bizcashinfl_tb)
        TextView tvBizcashinflTb;
        @BindView(R.id.tv_labopayc_tb)
        TextView tvLabopaycTb;
        @BindView(R.id.tv_payworkcash_tb)
        TextView tvPayworkcashTb;
        @BindView(R.id.tv_paytax_tb)
        TextView tvPaytaxTb;
        @BindView(R.id.tv_payacticash_tb)
        TextView tvPayacticashTb;
        @BindView(R.id.tv_bizcashoutf_tb)
        TextView tvBizcashoutfTb;
        @BindView(R.id.tv_mananetr_tb)
        TextView tvMananetrTb;
        @BindView(R.id.tv_withinvgetcash_tb)
        TextView tvWithinvgetcashTb;
        @BindView(R.id.tv_inveretugetcash_tb)
        TextView tvInveretugetcashTb;
        @BindView(R.id.tv_fixedassetnetc_tb)
        TextView tvFixedassetnetcTb;
        @BindView(R.id.tv_subsnetc_tb)
        TextView tvSubsnetcTb;
        @BindView(R.id.tv_receinvcash_tb)
        TextView tvReceinvcashTb;
        @BindView(R.id.tv_invcashinfl_tb)
        TextView tvInvcashinflTb;
        @BindView(R.id.tv_acquassetcash_tb)
        TextView tvAcquassetcashTb;
        @BindView(R.id.tv_invpayc_tb)
        TextView tvInvpaycTb;
        @BindView(R.id.tv_subspaynetcash_tb)
        TextView tvSubspaynetcashTb;
        @BindView(R.id.tv_payinvecash_tb)
        TextView tvPayinvecashTb;
        @BindView(R.id.tv_invcashoutf_tb)
        TextView tvInvcashoutfTb;
        @BindView(R.id.tv_invnetcashflow_tb)
        TextView tvInvnetcashflowTb;
        @BindView(R.id.tv_invrececash_tb)
        TextView tvInvrececashTb;
        @BindView(R.id.tv_recefromloan_tb)
        TextView tvRecefromloanTb;
        @BindView(R.id.tv_recefincash_tb)
        TextView tvRecefincashTb;
        @BindView(R.id.tv_fincashinfl_tb)
        TextView tvFincashinflTb;
        @BindView(R.id.tv_debtpaycash_tb)
        TextView tvDebtpaycashTb;
        @BindView(R.id.tv_diviprofpaycash_tb)
        TextView tvDiviprofpaycashTb;
        @BindView(R.id.tv_finrelacash_tb)
        TextView tvFinrelacashTb;
        @BindView(R.id.tv_fincashoutf_tb)
        TextView tvFincashoutfTb;
        @BindView(R.id.tv_finnetcflow_tb)
        TextView tvFinnetcflowTb;
        @BindView(R.id.tv_chgexchgchgs_tb)
        TextView tvChgexchgchgsTb;
        @BindView(R.id.tv_cashnetr_tb)
        TextView tvCashnetrTb;
        @BindView(R.id.tv_inicashbala_tb)
        TextView tvInicashbalaTb;
        @BindView(R.id.tv_finalcashbala_tb)
        TextView tvFinalcashbalaTb;
        @BindView(R.id.tv_netprofit_tb)
        TextView tvNetprofitTb;
        @BindView(R.id.tv_asseimpa_tb)
        TextView tvAsseimpaTb;
        @BindView(R.id.tv_assedepr_tb)
        TextView tvAssedeprTb;
        @BindView(R.id.tv_intaasseamor_tb)
        TextView tvIntaasseamorTb;
        @BindView(R.id.tv_longdefeexpenamor_tb)
        TextView tvLongdefeexpenamorTb;
        @BindView(R.id.tv_dispfixedassetloss_tb)
        TextView tvDispfixedassetlossTb;
        @BindView(R.id.tv_fixedassescraloss_tb)
        TextView tvFixedassescralossTb;
        @BindView(R.id.tv_valuechgloss_tb)
        TextView tvValuechglossTb;
        @BindView(R.id.tv_finexpe_tb)
        TextView tvFinexpeTb;
        @BindView(R.id.tv_inveloss_tb)
        TextView tvInvelossTb;
        @BindView(R.id.tv_defetaxassetdecr_tb)
        TextView tvDefetaxassetdecrTb;
        @BindView(R.id.tv_defetaxliabincr_tb)
        TextView tvDefetaxliabincrTb;
        @BindView(R.id.tv_inveredu_tb)
        TextView tvInvereduTb;
        @BindView(R.id.tv_receredu_tb)
        TextView tvRecereduTb;
        @BindView(R.id.tv_payaincr_tb)
        TextView tvPayaincrTb;
        @BindView(R.id.tv_another_tb)
        TextView tvAnotherTb;
        @BindView(R.id.tv_biznetcflow_tb)
        TextView tvBiznetcflowTb;
        @BindView(R.id.tv_debtintocapi_tb)
        TextView tvDebtintocapiTb;
        @BindView(R.id.tv_expiconvbd_tb)
        TextView tvExpiconvbdTb;
        @BindView(R.id.tv_finfixedasset_tb)
        TextView tvFinfixedassetTb;
        @BindView(R.id.tv_cashfinalbala_tb)
        TextView tvCashfinalbalaTb;
        @BindView(R.id.tv_cashopenbala_tb)
        TextView tvCashopenbalaTb;
        @BindView(R.id.tv_equfinalbala_tb)
        TextView tvEqufinalbalaTb;
        @BindView(R.id.tv_equopenbala_tb)
        TextView tvEquopenbalaTb;
        @BindView(R.id.tv_cashneti_tb)
        TextView tvCashnetiTb;

        public CashHolder(View view) {
            super(view);
            // bind fills every annotated field and throws if the layout lacks any of them. The
            // Unbinder it returns is not stored, so these fields keep their views for the holder's
            // whole life.
            ButterKnife.bind(this, view);
        }
    }

}
