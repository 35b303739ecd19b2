/*
 * Shows a list of Probal.Data entries in a RecyclerView, one row per entry, each row holding 61
 * value/percent TextView pairs and a container for the percent block. reloadData swaps in the list
 * and redraws. onBindViewHolder fetches the entry through getItem, sets the container's visibility
 * from two flags, then fills values through showData and percents through showDataPercent. Values
 * arrive as strings parsed to numbers, percents as fractions held in Doubles, and either shows
 * "--" when missing. The container is visible only when both flags are true, and only one of the
 * two flag setters redraws.
 */
package com.sina.ggt.quote.detail.finance.detail.debt;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Probal;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;

public class DebtDetailAdapter extends RecyclerView.Adapter<DebtDetailAdapter.DebtHolder> {

    /**
     * Package-private list that reloadData replaces with the caller's own list, not a copy, so
     * later changes the caller makes show up at the next bind without a notify call. getItem
     * tolerates null here, but getItemCount calls size() without a check, so reloadData needs a
     * non-null list.
     */
    ArrayList<Probal.Data> datas = new ArrayList<>();
    /**
     * Set by whetherShowYearOnYearPercent, which redraws, and reported by isNeedShowPercent; on
     * its own it does not make the container visible.
     */
    private boolean needShowPercent;
    /**
     * Set only through setCanShowYearOnYearPercent, which does not redraw, so a change appears at
     * the next bind, e.g. after reloadData or whetherShowYearOnYearPercent.
     */
    private boolean canShowYearOnYearPercent;

    /**
     * Used only by setColor to turn the color id from QuotationFormatter into the theme's color
     * value; it must be non-null before any row is bound.
     */
    private IThemeResource themeResource;

    public DebtDetailAdapter(IThemeResource themeResource) {
        this.themeResource = themeResource;
    }

    /**
     * Every row inflates the same layout, so viewType is ignored. Passing parent with attachToRoot
     * false lets the layout's params resolve against the RecyclerView while leaving the attaching
     * to it, as RecyclerView requires.
     */
    @Override
    public DebtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DebtHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debt_detail, parent, false));
    }

    /**
     * Every visible row rebinds after the notify; the two flags keep their values.
     */
    public void reloadData(ArrayList<Probal.Data> data) {
        datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DebtHolder holder, int position) {
        // Past the end of the list getItem returns null, and then nothing is written. A recycled
        // holder then keeps the texts, colors and container state of the row it showed before.
        Probal.Data dataNew = getItem(position);
        if (dataNew != null) {
            // With needShowPercent true and canShowYearOnYearPercent false the container is GONE;
            // the percent texts below are filled either way.
            holder.chargeYearOnYearContainer.setVisibility(needShowPercent && canShowYearOnYearPercent ? View.VISIBLE : View.GONE);
            // Values and percents touch different views. Running showDebt first matters only
            // because a parse failure inside it throws before showDebtPercent runs.
            showDebt(holder, dataNew);
            showDebtPercent(holder, dataNew);
        }
    }

    /**
     * Pairs each value view with the data field of the same name, with two exceptions:
     * fixedasseimmo reads fixedassenet and otherfeepaya reads otherpay. A field that fails to
     * parse stops the rest of the row from being filled.
     */
    private void showDebt(DebtHolder holder, Probal.Data dataNew) {
        showData(holder.curfds, dataNew.curfds);
        showData(holder.tradfinasset, dataNew.tradfinasset);
        showData(holder.notesrece, dataNew.notesrece);
        showData(holder.accorece, dataNew.accorece);
        showData(holder.prep, dataNew.prep);
        showData(holder.interece, dataNew.interece);
        showData(holder.dividrece, dataNew.dividrece);
        showData(holder.otherrece, dataNew.otherrece);
        showData(holder.inve, dataNew.inve);
        showData(holder.expinoncurrasset, dataNew.expinoncurrasset);
        showData(holder.othercurrasse, dataNew.othercurrasse);
        showData(holder.totcurrasset, dataNew.totcurrasset);
        showData(holder.avaisellasse, dataNew.avaisellasse);
        showData(holder.holdinvedue, dataNew.holdinvedue);
        showData(holder.longrece, dataNew.longrece);
        showData(holder.equiinve, dataNew.equiinve);
        showData(holder.inveprop, dataNew.inveprop);
        showData(holder.fixedasseimmo, dataNew.fixedassenet);
        showData(holder.consprog, dataNew.consprog);
        showData(holder.engimate, dataNew.engimate);
        showData(holder.fixedasseclea, dataNew.fixedasseclea);
        showData(holder.prodasse, dataNew.prodasse);
        showData(holder.hydrasset, dataNew.hydrasset);
        showData(holder.intaasset, dataNew.intaasset);
        showData(holder.deveexpe, dataNew.deveexpe);
        showData(holder.goodwill, dataNew.goodwill);
        showData(holder.logprepexpe, dataNew.logprepexpe);
        showData(holder.defetaxasset, dataNew.defetaxasset);
        showData(holder.othernoncasse, dataNew.othernoncasse);
        showData(holder.totalnoncassets, dataNew.totalnoncassets);
        showData(holder.totasset, dataNew.totasset);
        showData(holder.shorttermborr, dataNew.shorttermborr);
        showData(holder.tradfinliab, dataNew.tradfinliab);
        showData(holder.notespaya, dataNew.notespaya);
        showData(holder.accopaya, dataNew.accopaya);
        showData(holder.advapaym, dataNew.advapaym);
        showData(holder.copeworkersal, dataNew.copeworkersal);
        showData(holder.taxespaya, dataNew.taxespaya);
        showData(holder.intepaya, dataNew.intepaya);
        showData(holder.divipaya, dataNew.divipaya);
        showData(holder.otherfeepaya, dataNew.otherpay);
        showData(holder.duenoncliab, dataNew.duenoncliab);
        showData(holder.othercurreliabi, dataNew.othercurreliabi);
        showData(holder.totalcurrliab, dataNew.totalcurrliab);
        showData(holder.longborr, dataNew.longborr);
        showData(holder.bdspaya, dataNew.bdspaya);
        showData(holder.longpaya, dataNew.longpaya);
        showData(holder.specpaya, dataNew.specpaya);
        showData(holder.defeincotaxliab, dataNew.defeincotaxliab);
        showData(holder.othernoncliabi, dataNew.othernoncliabi);
        showData(holder.totalnoncliab, dataNew.totalnoncliab);
        showData(holder.totliab, dataNew.totliab);
        showData(holder.paidincapi, dataNew.paidincapi);
        showData(holder.capisurp, dataNew.capisurp);
        showData(holder.treastk, dataNew.treastk);
        showData(holder.rese, dataNew.rese);
        showData(holder.undiprof, dataNew.undiprof);
        showData(holder.paresharrigh, dataNew.paresharrigh);
        showData(holder.minysharrigh, dataNew.minysharrigh);
        showData(holder.righaggr, dataNew.righaggr);
        showData(holder.totliabsharequi, dataNew.totliabsharequi);
    }

    /**
     * 显示同比
     */
    private void showDebtPercent(DebtHolder holder, Probal.Data dataNew) {
        // Unlike showDebt, every percent view reads the data field with exactly its own name, and
        // each value is a nullable Double rather than a string.
        showDataPercent(holder.curfdsPercent, dataNew.curfdsPercent);
        showDataPercent(holder.tradfinassetPercent, dataNew.tradfinassetPercent);
        showDataPercent(holder.notesrecePercent, dataNew.notesrecePercent);
        showDataPercent(holder.accorecePercent, dataNew.accorecePercent);
        showDataPercent(holder.prepPercent, dataNew.prepPercent);
        showDataPercent(holder.interecePercent, dataNew.interecePercent);
        showDataPercent(holder.dividrecePercent, dataNew.dividrecePercent);
        showDataPercent(holder.otherrecePercent, dataNew.otherrecePercent);
        showDataPercent(holder.invePercent, dataNew.invePercent);
        showDataPercent(holder.expinoncurrassetPercent, dataNew.expinoncurrassetPercent);
        showDataPercent(holder.othercurrassePercent, dataNew.othercurrassePercent);
        showDataPercent(holder.totcurrassetPercent, dataNew.totcurrassetPercent);
        showDataPercent(holder.avaisellassePercent, dataNew.avaisellassePercent);
        showDataPercent(holder.holdinveduePercent, dataNew.holdinveduePercent);
        showDataPercent(holder.longrecePercent, dataNew.longrecePercent);
        showDataPercent(holder.equiinvePercent, dataNew.equiinvePercent);
        showDataPercent(holder.invepropPercent, dataNew.invepropPercent);
        showDataPercent(holder.fixedasseimmoPercent, dataNew.fixedasseimmoPercent);
        showDataPercent(holder.consprogPercent, dataNew.consprogPercent);
        showDataPercent(holder.engimatePercent, dataNew.engimatePercent);
        showDataPercent(holder.fixedassecleaPercent, dataNew.fixedassecleaPercent);
        showDataPercent(holder.prodassePercent, dataNew.prodassePercent);
        showDataPercent(holder.hydrassetPercent, dataNew.hydrassetPercent);
        showDataPercent(holder.intaassetPercent, dataNew.intaassetPercent);
        showDataPercent(holder.deveexpePercent, dataNew.deveexpePercent);
        showDataPercent(holder.goodwillPercent, dataNew.goodwillPercent);
        showDataPercent(holder.logprepexpePercent, dataNew.logprepexpePercent);
        showDataPercent(holder.defetaxassetPercent, dataNew.defetaxassetPercent);
        showDataPercent(holder.othernoncassePercent, dataNew.othernoncassePercent);
        showDataPercent(holder.totalnoncassetsPercent, dataNew.totalnoncassetsPercent);
        showDataPercent(holder.totassetPercent, dataNew.totassetPercent);
        showDataPercent(holder.shorttermborrPercent, dataNew.shorttermborrPercent);
        showDataPercent(holder.tradfinliabPercent, dataNew.tradfinliabPercent);
        showDataPercent(holder.notespayaPercent, dataNew.notespayaPercent);
        showDataPercent(holder.accopayaPercent, dataNew.accopayaPercent);
        showDataPercent(holder.advapaymPercent, dataNew.advapaymPercent);
        showDataPercent(holder.copeworkersalPercent, dataNew.copeworkersalPercent);
        showDataPercent(holder.taxespayaPercent, dataNew.taxespayaPercent);
        showDataPercent(holder.intepayaPercent, dataNew.intepayaPercent);
        showDataPercent(holder.divipayaPercent, dataNew.divipayaPercent);
        showDataPercent(holder.otherfeepayaPercent, dataNew.otherfeepayaPercent);
        showDataPercent(holder.duenoncliabPercent, dataNew.duenoncliabPercent);
        showDataPercent(holder.othercurreliabiPercent, dataNew.othercurreliabiPercent);
        showDataPercent(holder.totalcurrliabPercent, dataNew.totalcurrliabPercent);
        showDataPercent(holder.longborrPercent, dataNew.longborrPercent);
        showDataPercent(holder.bdspayaPercent, dataNew.bdspayaPercent);
        showDataPercent(holder.longpayaPercent, dataNew.longpayaPercent);
        showDataPercent(holder.specpayaPercent, dataNew.specpayaPercent);
        showDataPercent(holder.defeincotaxliabPercent, dataNew.defeincotaxliabPercent);
        showDataPercent(holder.othernoncliabiPercent, dataNew.othernoncliabiPercent);
        showDataPercent(holder.totalnoncliabPercent, dataNew.totalnoncliabPercent);
        showDataPercent(holder.totliabPercent, dataNew.totliabPercent);
        showDataPercent(holder.paidincapiPercent, dataNew.paidincapiPercent);
        showDataPercent(holder.capisurpPercent, dataNew.capisurpPercent);
        showDataPercent(holder.treastkPercent, dataNew.treastkPercent);
        showDataPercent(holder.resePercent, dataNew.resePercent);
        showDataPercent(holder.undiprofPercent, dataNew.undiprofPercent);
        showDataPercent(holder.paresharrighPercent, dataNew.paresharrighPercent);
        showDataPercent(holder.minysharrighPercent, dataNew.minysharrighPercent);
        showDataPercent(holder.righaggrPercent, dataNew.righaggrPercent);
        showDataPercent(holder.totliabsharequiPercent, dataNew.totliabsharequiPercent);
    }


    /**
     * Color is set before text, though neither reads what the other writes; both take the same
     * Double.
     */
    private void showDataPercent(TextView textView, Double percent) {
        setColor(textView, percent);
        setText(textView, percent);
    }

    /**
     * A null percent shows "--" and keeps the color setColor chose for value 0. Otherwise the
     * fraction is scaled by 100 before formatting: 0.1234 becomes 12.34 and -0.05 becomes -5.0.
     * That value is passed to formatNumber with true and 2, and "%" is appended to the result.
     */
    private void setText(TextView textView, Double percent) {
        if (percent == null) {
            textView.setText("--");
        } else {
            textView.setText(QuotationFormatter.formatNumber(percent * 100, true, 2) + "%");
        }
    }

    private void setColor(TextView textView, Double percent) {
        // null is tested first, so the unboxing in percent == 0 never meets null, and a missing
        // and a zero percent both get the color for value 0. Any other value is scaled by 100 and
        // narrowed to float before its color id is looked up, e.g. 0.1234 becomes 12.34f.
        if (percent == null || percent == 0) {
            textView.setTextColor(themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), 0)));
        } else {
            textView.setTextColor(themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), (float) (percent * 100))));
        }
    }

    /**
     * Returns null when the list is null or position is at or past its size. An in-range slot may
     * itself hold null, which onBindViewHolder treats the same as no item.
     */
    public Probal.Data getItem(int position) {
        if (datas == null || datas.size() <= position) {
            return null;
        }
        return datas.get(position);
    }

    /**
     * Redraws every row so the container visibility is worked out again at once;
     * canShowYearOnYearPercent must also be true for the container to show.
     */
    public void whetherShowYearOnYearPercent(boolean whether) {
        this.needShowPercent = whether;
        notifyDataSetChanged();
    }

    /**
     * Reports the flag alone, not whether the container is visible, which also needs
     * canShowYearOnYearPercent.
     */
    public boolean isNeedShowPercent() {
        return needShowPercent;
    }

    /**
     * Counts every slot, including null entries, for which onBindViewHolder writes nothing.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * One field per view in item_debt_detail. All are filled when the holder is created, so none
     * is null when onBindViewHolder first uses it.
     */
    static class DebtHolder extends RecyclerView.ViewHolder {
        /**
         * The only LinearLayout; its visibility is the one piece of row state set outside showData
         * and showDataPercent.
         */
        @BindView(R.id.ll_charge_year_on_year_container)
        LinearLayout chargeYearOnYearContainer;
        @BindView(R.id.curfds)
        TextView curfds;
        @BindView(R.id.curfds_percent)
        TextView curfdsPercent;
        @BindView(R.id.tradfinasset)
        TextView tradfinasset;
        @BindView(R.id.tradfinasset_percent)
        TextView tradfinassetPercent;
        @BindView(R.id.notesrece)
        TextView notesrece;
        @BindView(R.id.notesrece_percent)
        TextView notesrecePercent;
        @BindView(R.id.accorece)
        TextView accorece;
        @BindView(R.id.accorece_percent)
        TextView accorecePercent;
        @BindView(R.id.prep)
        TextView prep;
        @BindView(R.id.prep_percent)
        TextView prepPercent;
        @BindView(R.id.interece)
        TextView interece;
        @BindView(R.id.interece_percent)
        TextView interecePercent;
        @BindView(R.id.dividrece)
        TextView dividrece;
        @BindView(R.id.dividrece_percent)
        TextView dividrecePercent;
        @BindView(R.id.otherrece)
        TextView otherrece;
        @BindView(R.id.otherrece_percent)
        TextView otherrecePercent;
        @BindView(R.id.inve)
        TextView inve;
        @BindView(R.id.inve_percent)
        TextView invePercent;
        @BindView(R.id.expinoncurrasset)
        TextView expinoncurrasset;
        @BindView(R.id.expinoncurrasset_percent)
        TextView expinoncurrassetPercent;
        @BindView(R.id.othercurrasse)
        TextView othercurrasse;
        @BindView(R.id.othercurrasse_percent)
        TextView othercurrassePercent;
        @BindView(R.id.totcurrasset)
        TextView totcurrasset;
        @BindView(R.id.totcurrasset_percent)
        TextView totcurrassetPercent;
        @BindView(R.id.avaisellasse)
        TextView avaisellasse;
        @BindView(R.id.avaisellasse_percent)
        TextView avaisellassePercent;
        @BindView(R.id.holdinvedue)
        TextView holdinvedue;
        @BindView(R.id.holdinvedue_percent)
        TextView holdinveduePercent;
        @BindView(R.id.longrece)
        TextView longrece;
        @BindView(R.id.longrece_percent)
        TextView longrecePercent;
        @BindView(R.id.equiinve)
        TextView equiinve;
        @BindView(R.id.equiinve_percent)
        TextView equiinvePercent;
        @BindView(R.id.inveprop)
        TextView inveprop;
        @BindView(R.id.inveprop_percent)
        TextView invepropPercent;
        @BindView(R.id.fixedasseimmo)
        TextView fixedasseimmo;
        @BindView(R.id.fixedasseimmo_percent)
        TextView fixedasseimmoPercent;
        @BindView(R.id.consprog)
        TextView consprog;
        @BindView(R.id.consprog_percent)
        TextView consprogPercent;
        @BindView(R.id.engimate)
        TextView engimate;
        @BindView(R.id.engimate_percent)
        TextView engimatePercent;
        @BindView(R.id.fixedasseclea)
        TextView fixedasseclea;
        @BindView(R.id.fixedasseclea_percent)
        TextView fixedassecleaPercent;
        @BindView(R.id.prodasse)
        TextView prodasse;
        @BindView(R.id.prodasse_percent)
        TextView prodassePercent;
        @BindView(R.id.hydrasset)
        TextView hydrasset;
        @BindView(R.id.hydrasset_percent)
        TextView hydrassetPercent;
        @BindView(R.id.intaasset)
        TextView intaasset;
        @BindView(R.id.intaasset_percent)
        TextView intaassetPercent;
        @BindView(R.id.deveexpe)
        TextView deveexpe;
        @BindView(R.id.deveexpe_percent)
        TextView deveexpePercent;
        @BindView(R.id.goodwill)
        TextView goodwill;
        @BindView(R.id.goodwill_percent)
        TextView goodwillPercent;
        @BindView(R.id.logprepexpe)
        TextView logprepexpe;
        @BindView(R.id.logprepexpe_percent)
        TextView logprepexpePercent;
        @BindView(R.id.defetaxasset)
        TextView defetaxasset;
        @BindView(R.id.defetaxasset_percent)
        TextView defetaxassetPercent;
        @BindView(R.id.othernoncasse)
        TextView othernoncasse;
        @BindView(R.id.othernoncasse_percent)
        TextView othernoncassePercent;
        @BindView(R.id.totalnoncassets)
        TextView totalnoncassets;
        @BindView(R.id.totalnoncassets_percent)
        TextView totalnoncassetsPercent;
        @BindView(R.id.totasset)
        TextView totasset;
        @BindView(R.id.totasset_percent)
        TextView totassetPercent;
        @BindView(R.id.shorttermborr)
        TextView shorttermborr;
        @BindView(R.id.shorttermborr_percent)
        TextView shorttermborrPercent;
        @BindView(R.id.tradfinliab)
        TextView tradfinliab;
        @BindView(R.id.tradfinliab_percent)
        TextView tradfinliabPercent;
        @BindView(R.id.notespaya)
        TextView notespaya;
        @BindView(R.id.notespaya_percent)
        TextView notespayaPercent;
        @BindView(R.id.accopaya)
        TextView accopaya;
        @BindView(R.id.accopaya_percent)
        TextView accopayaPercent;
        @BindView(R.id.advapaym)
        TextView advapaym;
        @BindView(R.id.advapaym_percent)
        TextView advapaymPercent;
        @BindView(R.id.copeworkersal)
        TextView copeworkersal;
        @BindView(R.id.copeworkersal_percent)
        TextView copeworkersalPercent;
        @BindView(R.id.taxespaya)
        TextView taxespaya;
        @BindView(R.id.taxespaya_percent)
        TextView taxespayaPercent;
        @BindView(R.id.intepaya)
        TextView intepaya;
        @BindView(R.id.intepaya_percent)
        TextView intepayaPercent;
        @BindView(R.id.divipaya)
        TextView divipaya;
        @BindView(R.id.divipaya_percent)
        TextView divipayaPercent;
        @BindView(R.id.otherfeepaya)
        TextView otherfeepaya;
        @BindView(R.id.otherfeepaya_percent)
        TextView otherfeepayaPercent;
        @BindView(R.id.duenoncliab)
        TextView duenoncliab;
        @BindView(R.id.duenoncliab_percent)
        TextView duenoncliabPercent;
        @BindView(R.id.othercurreliabi)
        TextView othercurreliabi;
        @BindView(R.id.othercurreliabi_percent)
        TextView othercurreliabiPercent;
        @BindView(R.id.totalcurrliab)
        TextView totalcurrliab;
        @BindView(R.id.totalcurrliab_percent)
        TextView totalcurrliabPercent;
        @BindView(R.id.longborr)
        TextView longborr;
        @BindView(R.id.longborr_percent)
        TextView longborrPercent;
        @BindView(R.id.bdspaya)
        TextView bdspaya;
        @BindView(R.id.bdspaya_percent)
        TextView bdspayaPercent;
        @BindView(R.id.longpaya)
        TextView longpaya;
        @BindView(R.id.longpaya_percent)
        TextView longpayaPercent;
        @BindView(R.id.specpaya)
        TextView specpaya;
        @BindView(R.id.specpaya_percent)
        TextView specpayaPercent;
        @BindView(R.id.defeincotaxliab)
        TextView defeincotaxliab;
        @BindView(R.id.defeincotaxliab_percent)
        TextView defeincotaxliabPercent;
        @BindView(R.id.othernoncliabi)
        TextView othernoncliabi;
        @BindView(R.id.othernoncliabi_percent)
        TextView othernoncliabiPercent;
        @BindView(R.id.totalnoncliab)
        TextView totalnoncliab;
        @BindView(R.id.totalnoncliab_percent)
        TextView totalnoncliabPercent;
        @BindView(R.id.totliab)
        TextView totliab;
        @BindView(R.id.totliab_percent)
        TextView totliabPercent;
        @BindView(R.id.paidincapi)
        TextView paidincapi;
        @BindView(R.id.paidincapi_percent)
        TextView paidincapiPercent;
        @BindView(R.id.capisurp)
        TextView capisurp;
        @BindView(R.id.capisurp_percent)
        TextView capisurpPercent;
        @BindView(R.id.treastk)
        TextView treastk;
        @BindView(R.id.treastk_percent)
        TextView treastkPercent;
        @BindView(R.id.rese)
        TextView rese;
        @BindView(R.id.rese_percent)
        TextView resePercent;
        @BindView(R.id.undiprof)
        TextView undiprof;
        @BindView(R.id.undiprof_percent)
        TextView undiprofPercent;
        @BindView(R.id.paresharrigh)
        TextView paresharrigh;
        @BindView(R.id.paresharrigh_percent)
        TextView paresharrighPercent;
        @BindView(R.id.minysharrigh)
        TextView minysharrigh;
        @BindView(R.id.minysharrigh_percent)
        TextView minysharrighPercent;
        @BindView(R.id.righaggr)
        TextView righaggr;
        @BindView(R.id.righaggr_percent)
        TextView righaggrPercent;
        @BindView(R.id.totliabsharequi)
        TextView totliabsharequi;
        @BindView(R.id.totliabsharequi_percent)
        TextView totliabsharequiPercent;

        public DebtHolder(View itemView) {
            super(itemView);
            // bind looks up every annotated id in itemView and throws if one is missing or of
            // another class. A layout lacking an id therefore fails when the holder is created,
            // not when it is bound.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * null and "" both show "--". Anything else goes through Double.valueOf, so a non-numeric
     * string throws NumberFormatException out of onBindViewHolder.
     */
    private void showData(TextView textField, String data) {
        if (Strings.isNullOrEmpty(data)) {
            textField.setText("--");
        } else {
            Double d = Double.valueOf(data);
            // formatAmount only ever receives a value of zero or more: a negative number is
            // formatted by magnitude with "-" in front, e.g. "-1500" becomes "-" +
            // formatAmount(1500.0). "-0" parses to -0.0, which compares >= 0 and takes the first
            // branch.
            if (d >= 0)
                textField.setText(QuotationFormatter.formatAmount(d));
            else
                textField.setText("-" + QuotationFormatter.formatAmount(Math.abs(d.doubleValue())));
        }
    }

    /**
     * Call before reloadData or whetherShowYearOnYearPercent so that the redraw they trigger uses
     * the new value; on its own this changes nothing on screen.
     */
    public void setCanShowYearOnYearPercent(boolean canShowYearOnYearPercent) {
        this.canShowYearOnYearPercent = canShowYearOnYearPercent;
    }
}
