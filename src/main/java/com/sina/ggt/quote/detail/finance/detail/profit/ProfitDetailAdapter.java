/*
 * Shows one row per profit entry in a RecyclerView, each row listing the same figures with an
 * optional year-over-year column. reFreshData copies the given entries into the adapter's own
 * list; when the column is on, calculateDatasYoy pairs each entry with the next one if that one is
 * dated in the previous year and stores the percentage changes on the entries themselves.
 * onBindViewHolder then formats the raw figure strings through bindText and the stored percentages
 * through bindYoyText. showOrHideYoy switches the column later and recomputes the percentages when
 * turning it on.
 */
package com.sina.ggt.quote.detail.finance.detail.profit;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Proinc;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class ProfitDetailAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list, refilled by reFreshData rather than replaced by the caller's; the
     * entries inside are still the caller's objects, and they receive the computed Yoy values.
     */
    private List<Proinc.ProincData> datas;
    /**
     * Decides both whether rows show the Yoy column and whether Yoy values get computed.
     */
    private boolean showYoy;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ProfitHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profit_detail, parent, false));
    }

    private Proinc.ProincData getItem(int pos) {
        // Out-of-range positions give null, which onBindViewHolder skips.
        return pos >= 0 && pos < datas.size() ? datas.get(pos) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfitHolder h = (ProfitHolder) holder;
        final Proinc.ProincData data = getItem(position);
        if(data != null){
            int visibility = this.showYoy ? View.VISIBLE : View.GONE;
            // Yoy texts are filled only when the column is visible; the percentages come from
            // fields set earlier by calculateDatasYoy.
            if(this.showYoy){
                bindYoyData(h, data);
            }
            bindData(h, data);
            // Set on every bind because a recycled holder may still carry the other visibility.
            h.yoyContainer.setVisibility(visibility);
        }
    }

    /**
     * Twenty-one Yoy figures, matching bindData one for one.
     */
    private void bindYoyData(ProfitHolder h, Proinc.ProincData data) {
        bindYoyText(h.bizincoYoy, data.bizincoYoy);
        bindYoyText(h.bizcostYoy, data.bizcostYoy);
        bindYoyText(h.biztaxYoy, data.biztaxYoy);
        bindYoyText(h.salesexpeYoy, data.salesexpeYoy);
        bindYoyText(h.manaexpeYoy, data.manaexpeYoy);
        bindYoyText(h.finexpeYoy, data.finexpeYoy);
        bindYoyText(h.asseimpalossYoy, data.asseimpalossYoy);
        bindYoyText(h.valuechalossYoy, data.valuechalossYoy);
        bindYoyText(h.inveincoYoy, data.inveincoYoy);
        bindYoyText(h.assoinveprofYoy, data.assoinveprofYoy);
        bindYoyText(h.perprofitYoy, data.perprofitYoy);
        bindYoyText(h.nonoreveYoy, data.nonoreveYoy);
        bindYoyText(h.nonoexpeYoy, data.nonoexpeYoy);
        bindYoyText(h.noncassetsdislYoy, data.noncassetsdislYoy);
        bindYoyText(h.totprofitYoy, data.totprofitYoy);
        bindYoyText(h.incotaxexpeYoy, data.incotaxexpeYoy);
        bindYoyText(h.netprofitYoy, data.netprofitYoy);
        bindYoyText(h.parenetpYoy, data.parenetpYoy);
        bindYoyText(h.minysharrighYoy, data.minysharrighYoy);
        bindYoyText(h.basicepsYoy, data.basicepsYoy);
        bindYoyText(h.dilutedepsYoy, data.dilutedepsYoy);
    }

    private void bindYoyText(TextView textView, float value) {
        // NaN means no comparison was possible and shows -- in the neutral color; zero and above
        // use the rise color, negatives the fall color, so 12.5 shows 12.5% and -3.0 shows -3.0%.
        int color = Float.isNaN(value) ? ThemeColors.ColorPalette.ChartColors.neutralColor : (value >= 0 ? ThemeColors.ColorPalette.ChartColors.riseColor : ThemeColors.ColorPalette.ChartColors.fallColor);
        textView.setText(Float.isNaN(value) ? "--" : (value + "%"));
        textView.setTextColor(color);
    }

    private void bindData(ProfitHolder h, Proinc.ProincData data) {
        bindText(h.bizinco, data.bizinco);
        bindText(h.bizcost, data.bizcost);
        bindText(h.biztax, data.biztax);
        bindText(h.salesexpe, data.salesexpe);
        bindText(h.manaexpe, data.manaexpe);
        bindText(h.finexpe, data.finexpe);
        bindText(h.asseimpaloss, data.asseimpaloss);
        bindText(h.valuechaloss, data.valuechgloss);
        bindText(h.inveinco, data.inveinco);
        bindText(h.assoinveprof, data.assoinveprof);
        bindText(h.perprofit, data.perprofit);
        bindText(h.nonoreve, data.nonoreve);
        bindText(h.nonoexpe, data.nonoexpe);
        bindText(h.noncassetsdisl, data.noncassetsdisl);
        bindText(h.totprofit, data.totprofit);
        bindText(h.incotaxexpe, data.incotaxexpe);
        bindText(h.netprofit, data.netprofit);
        bindText(h.parenetp, data.parenetp);
        bindText(h.minysharrigh, data.minysharrigh);
        bindText(h.basiceps, data.basiceps);
        bindText(h.dilutedeps, data.dilutedeps);
    }

    /**
     * Null or empty shows --; otherwise the string must parse as a number or parseDouble throws.
     * The sign is removed before formatting and put back in front, and magnitudes below 10000 go
     * through formatDecimal with 2 places while larger ones go through formatLargeNumber, so
     * -12345.6 becomes - followed by formatLargeNumber(12345.6, 2), and 12.345 becomes
     * formatDecimal(12.345, 2).
     */
    private void bindText(TextView textView, String value) {
        if(TextUtils.isEmpty(value)){
            textView.setText("--");
        }else{
            double result = Double.parseDouble(value);
            String negative = result < 0 ? "-" : "";
            result = Math.abs(result);
            textView.setText(negative + (result < 10000 ? PriceFormatUtils.formatDecimal(result, 2) : QuotationFormatter.formatLargeNumber(result, 2)));
        }
    }


    @Override
    public int getItemCount() {
        // Zero until the first reFreshData, since datas starts as null.
        return datas == null ? 0 : datas.size();
    }

    /**
     * datas must not be null, as addAll is called on it; only references are copied. A refresh
     * with showYoy true recomputes every percentage before the list is redrawn.
     */
    public void reFreshData(List<Proinc.ProincData> datas, boolean showYoy) {
        if(this.datas != null){
            this.datas.clear();
        }else{
            this.datas = new ArrayList<>();
        }
        this.datas.addAll(datas);
        this.showYoy = showYoy;
        if(this.showYoy){
            calculateDatasYoy();
        }
        notifyDataSetChanged();
    }

    /**
     * Pairing only succeeds when the list runs from newest to oldest, since only the entry at i+1
     * is tried. Only years are compared: for current 20170630 the next entry is used if its
     * enddate falls anywhere in 2016, such as 20160630 or 20161231, and is replaced by null
     * otherwise. The last entry has no successor, so all its percentages become NaN. enddate must
     * be in yyyyMMdd form or parsing throws.
     */
    private void calculateDatasYoy() {
        if(datas != null && !datas.isEmpty()){
            for(int i = 0; i < datas.size(); i++){
                Proinc.ProincData current = datas.get(i);
                Proinc.ProincData before = null;
                if(datas.size() > i + 1){
                    before = datas.get(i + 1);
                    if(DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(current.enddate).minusYears(1).getYear() !=
                            DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(before.enddate).getYear()){
                        before = null;
                    }
                }
                calculateYoy(current, before);
            }
        }
    }

    /**
     * Each figure is paired with the same figure of the earlier entry; a null earlier entry passes
     * null, which calculatePercent turns into NaN. The valuechgloss figure feeds valuechalossYoy.
     */
    private void calculateYoy(Proinc.ProincData current, Proinc.ProincData before) {
        current.bizincoYoy = calculatePercent(current.bizinco, before == null ? null : before.bizinco);
        current.bizcostYoy = calculatePercent(current.bizcost, before == null ? null : before.bizcost);
        current.biztaxYoy = calculatePercent(current.biztax, before == null ? null : before.biztax);
        current.salesexpeYoy = calculatePercent(current.salesexpe, before == null ? null : before.salesexpe);
        current.manaexpeYoy = calculatePercent(current.manaexpe, before == null ? null : before.manaexpe);
        current.finexpeYoy = calculatePercent(current.finexpe, before == null ? null : before.finexpe);
        current.asseimpalossYoy = calculatePercent(current.asseimpaloss, before == null ? null : before.asseimpaloss);
        current.valuechalossYoy = calculatePercent(current.valuechgloss, before == null ? null : before.valuechgloss);
        current.inveincoYoy = calculatePercent(current.inveinco, before == null ? null : before.inveinco);
        current.assoinveprofYoy = calculatePercent(current.assoinveprof, before == null ? null : before.assoinveprof);
        current.perprofitYoy = calculatePercent(current.perprofit, before == null ? null : before.perprofit);
        current.nonoreveYoy = calculatePercent(current.nonoreve, before == null ? null : before.nonoreve);
        current.nonoexpeYoy = calculatePercent(current.nonoexpe, before == null ? null : before.nonoexpe);
        current.noncassetsdislYoy = calculatePercent(current.noncassetsdisl, before == null ? null : before.noncassetsdisl);
        current.totprofitYoy = calculatePercent(current.totprofit, before == null ? null : before.totprofit);
        current.incotaxexpeYoy = calculatePercent(current.incotaxexpe, before == null ? null : before.incotaxexpe);
        current.netprofitYoy = calculatePercent(current.netprofit, before == null ? null : before.netprofit);
        current.parenetpYoy = calculatePercent(current.parenetp, before == null ? null : before.parenetp);
        current.minysharrighYoy = calculatePercent(current.minysharrigh, before == null ? null : before.minysharrigh);
        current.basicepsYoy = calculatePercent(current.basiceps, before == null ? null : before.basiceps);
        current.dilutedepsYoy = calculatePercent(current.dilutedeps, before == null ? null : before.dilutedeps);
    }

    /**
     * Change in percent relative to the magnitude of the earlier value, rounded to 2 places;
     * dividing by the absolute value makes the sign always follow current minus before, even for a
     * negative base. For current 120 and before -100: (120 + 100) * 100 / 100 = 220. Empty input
     * or an earlier value of 0 leaves NaN.
     */
    private float calculatePercent(String current, String before) {
        float percent = Float.NaN;
        if (!TextUtils.isEmpty(current) && !TextUtils.isEmpty(before)) {
            float currentValue = Float.parseFloat(current);
            float beforeValue = Float.parseFloat(before);
            if (beforeValue != 0) {
                percent = (float) PriceFormatUtils.roundTo((currentValue - beforeValue) * 100 / Math.abs(beforeValue), 2);
            }
        }
        return percent;
    }

    /**
     * Turning the column on recomputes all percentages from the current list; turning it off only
     * hides the column on the next bind.
     */
    public void showOrHideYoy(boolean show) {
        this.showYoy = show;
        if(this.showYoy){
            calculateDatasYoy();
        }
        notifyDataSetChanged();
    }


    /**
     * Looks up every view of the row once when the holder is created, so binding only sets text
     * and colors. Each figure has a value view and a Yoy view, and yoyContainer is the view whose
     * visibility follows showYoy.
     */
    static class ProfitHolder extends RecyclerView.ViewHolder{
        private final LinearLayout yoyContainer;
        private final TextView bizinco;
        private final TextView bizincoYoy;
        private final TextView bizcost;
        private final TextView bizcostYoy;
        private final TextView biztax;
        private final TextView biztaxYoy;
        private final TextView salesexpe;
        private final TextView salesexpeYoy;
        private final TextView manaexpe;
        private final TextView manaexpeYoy;
        private final TextView finexpe;
        private final TextView finexpeYoy;
        private final TextView asseimpaloss;
        private final TextView asseimpalossYoy;
        private final TextView valuechaloss;
        private final TextView valuechalossYoy;
        private final TextView inveinco;
        private final TextView inveincoYoy;
        private final TextView assoinveprof;
        private final TextView assoinveprofYoy;
        private final TextView perprofit;
        private final TextView perprofitYoy;
        private final TextView nonoreve;
        private final TextView nonoreveYoy;
        private final TextView nonoexpe;
        private final TextView nonoexpeYoy;
        private final TextView noncassetsdisl;
        private final TextView noncassetsdislYoy;
        private final TextView totprofit;
        private final TextView totprofitYoy;
        private final TextView incotaxexpe;
        private final TextView incotaxexpeYoy;
        private final TextView netprofit;
        private final TextView netprofitYoy;
        private final TextView parenetp;
        private final TextView parenetpYoy;
        private final TextView minysharrigh;
        private final TextView minysharrighYoy;
        private final TextView basiceps;
        private final TextView basicepsYoy;
        private final TextView dilutedeps;
        private final TextView dilutedepsYoy;

        public ProfitHolder(View itemView) {
            super(itemView);
            yoyContainer = itemView.findViewById(R.id.ll_yoy);
            bizinco = itemView.findViewById(R.id.tv_bizinco);
            bizincoYoy = itemView.findViewById(R.id.tv_bizinco_yoy);
            bizcost = itemView.findViewById(R.id.tv_bizcost);
            bizcostYoy = itemView.findViewById(R.id.tv_bizcost_yoy);
            biztax = itemView.findViewById(R.id.tv_biztax);
            biztaxYoy = itemView.findViewById(R.id.tv_biztax_yoy);
            salesexpe = itemView.findViewById(R.id.tv_salesexpe);
            salesexpeYoy = itemView.findViewById(R.id.tv_salesexpe_yoy);
            manaexpe = itemView.findViewById(R.id.tv_manaexpe);
            manaexpeYoy = itemView.findViewById(R.id.tv_manaexpe_yoy);
            finexpe = itemView.findViewById(R.id.tv_finexpe);
            finexpeYoy = itemView.findViewById(R.id.tv_finexpe_yoy);
            asseimpaloss = itemView.findViewById(R.id.tv_asseimpaloss);
            asseimpalossYoy = itemView.findViewById(R.id.tv_asseimpaloss_yoy);
            valuechaloss = itemView.findViewById(R.id.tv_valuechgloss);
            valuechalossYoy = itemView.findViewById(R.id.tv_valuechgloss_yoy);
            inveinco = itemView.findViewById(R.id.tv_inveinco);
            inveincoYoy = itemView.findViewById(R.id.tv_inveinco_yoy);
            assoinveprof = itemView.findViewById(R.id.tv_assoinveprof);
            assoinveprofYoy = itemView.findViewById(R.id.tv_assoinveprof_yoy);
            perprofit = itemView.findViewById(R.id.tv_perprofit);
            perprofitYoy = itemView.findViewById(R.id.tv_perprofit_yoy);
            nonoreve = itemView.findViewById(R.id.tv_nonoreve);
            nonoreveYoy = itemView.findViewById(R.id.tv_nonoreve_yoy);
            nonoexpe = itemView.findViewById(R.id.tv_nonoexpe);
            nonoexpeYoy = itemView.findViewById(R.id.tv_nonoexpe_yoy);
            noncassetsdisl = itemView.findViewById(R.id.tv_noncassetsdisl);
            noncassetsdislYoy = itemView.findViewById(R.id.tv_noncassetsdisl_yoy);
            totprofit = itemView.findViewById(R.id.tv_totprofit);
            totprofitYoy = itemView.findViewById(R.id.tv_totprofit_yoy);
            incotaxexpe = itemView.findViewById(R.id.tv_incotaxexpe);
            incotaxexpeYoy = itemView.findViewById(R.id.tv_incotaxexpe_yoy);
            netprofit = itemView.findViewById(R.id.tv_netprofit);
            netprofitYoy = itemView.findViewById(R.id.tv_netprofit_yoy);
            parenetp = itemView.findViewById(R.id.tv_parenetp);
            parenetpYoy = itemView.findViewById(R.id.tv_parenetp_yoy);
            minysharrigh = itemView.findViewById(R.id.tv_minysharrigh);
            minysharrighYoy = itemView.findViewById(R.id.tv_minysharrigh_yoy);
            basiceps = itemView.findViewById(R.id.tv_basiceps);
            basicepsYoy = itemView.findViewById(R.id.tv_basiceps_yoy);
            dilutedeps = itemView.findViewById(R.id.tv_dilutedeps);
            dilutedepsYoy = itemView.findViewById(R.id.tv_dilutedeps_yoy);
        }
    }
}
