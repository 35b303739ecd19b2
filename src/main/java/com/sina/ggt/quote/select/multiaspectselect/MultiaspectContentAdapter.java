/*
 * Shows one row per quotation with its price, change percent, inflow amount and inflow proportion,
 * plus an add-to-optional-list button. When the list is not empty, it also appends one trailing
 * row that shows only the empty placeholder. setQuotationsDatas replaces the list and redraws.
 * onBindViewHolder shows the placeholder at the position equal to the list size; otherwise it
 * fills the row, then wires the row click and the state button. Clicks go to the
 * ContentItemClickListener given to setContentItemClickListener. A successful add stores the stock
 * through OptionalStockDataManager and redraws every row so each state label is refreshed.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiaspectContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setQuotationsDatas copies the caller's entries into this list, so it never shares the
     * caller's list object.
     */
    List<Quotation>  quotationsDatas=new ArrayList<>();
    /**
     * Divisor for inflow shown in 万 (units of 10,000).
     */
    private static final int  TEN_THOUND=10000;
    /**
     * Divisor for inflow shown in 亿 (units of 100,000,000).
     */
    private static final int  HUNDRED_MILLION=100000000;
    ContentItemClickListener itemClickListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, the trailing placeholder included, uses this one layout; bind toggles
        // visibility to choose what shows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_stocks_pond_detail,parent,false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         if(holder instanceof  ContentViewHolder) {
             // This position is the extra row counted by getItemCount. INVISIBLE rather than GONE
             // keeps the row's height.
             if (position == quotationsDatas.size()) {
                 ((ContentViewHolder) holder).empty.setVisibility(View.VISIBLE);
                 ((ContentViewHolder) holder).content.setVisibility(View.INVISIBLE);
             } else {
                 ((ContentViewHolder) holder).empty.setVisibility(View.INVISIBLE);
                 ((ContentViewHolder) holder).content.setVisibility(View.VISIBLE);
                 // getQuotation returns null for an out-of-range position, which sends the row to
                 // the "--" branch below.
                 Quotation quotation = getQuotation(position);
                 if (quotation != null) {
                     ((ContentViewHolder) holder).currentPrice.setText(QuotationFormatter.formatNumber(quotation.now, false, 2));
                     ((ContentViewHolder) holder).currentPrice.setTextColor(QuotationFormatter.priceColor(NBApplication.from(), quotation));
                     // A null state counts as normal. Any other state shows the delist text in
                     // gray instead of a percent.
                     if (quotation.state == Quotation.STATE.NORMAL || quotation.state == null) {
                         ((ContentViewHolder) holder).upDownPercent.setText(QuotationFormatter.formatUpDownPercent(quotation));
                         ((ContentViewHolder) holder).upDownPercent.setTextColor(QuotationFormatter.priceColor(NBApplication.from(), quotation));
                     } else {
                         ((ContentViewHolder) holder).upDownPercent.setText(((ContentViewHolder) holder).upDownPercent.getContext().getResources().getString(R.string.text_optional_stock_delist));
                         ((ContentViewHolder) holder).upDownPercent.setTextColor(((ContentViewHolder) holder).itemView.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
                     }
                     // je and jzb are parsed with Float/Double.valueOf, so they must be numeric
                     // text. When either is empty, its view shows "--".
                     if (!TextUtils.isEmpty(quotation.je)) {
                         ((ContentViewHolder) holder).inflow.setText(formatInflow(quotation.je));
                         ((ContentViewHolder) holder).inflow.setTextColor(QuotationFormatter.colorOfValue(holder.itemView.getContext(), Float.valueOf(quotation.je)));
                     } else {
                         ((ContentViewHolder) holder).inflow.setText("--");
                         ((ContentViewHolder) holder).inflow.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0));
                     }
                     // jzb is treated as a fraction and multiplied by 100, then any '+' is
                     // stripped. For example, "0.1234" becomes 12.34 before it is formatted with
                     // two decimals.
                     if (!TextUtils.isEmpty(quotation.jzb)) {
                         ((ContentViewHolder) holder).inflowProportion.setText(QuotationFormatter.formatWithSign(Double.valueOf(quotation.jzb) * 100, false, 2).replace("+", ""));
                     } else {
                         ((ContentViewHolder) holder).inflowProportion.setText("--");
                     }
                 }else{
                     ((ContentViewHolder) holder).currentPrice.setText("--");
                     ((ContentViewHolder) holder).currentPrice.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0));
                     ((ContentViewHolder) holder).upDownPercent.setText("--");
                     ((ContentViewHolder) holder).upDownPercent.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0));
                     ((ContentViewHolder) holder).inflow.setText("--");
                     ((ContentViewHolder) holder).inflow.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0));
                     ((ContentViewHolder) holder).inflowProportion.setText("--");
                 }
                 // Both listeners are reassigned on every bind, so a recycled holder never acts on
                 // a previous row's quotation.
                 stockItemClick((ContentViewHolder) holder, quotation);
                 stockStateChanged((ContentViewHolder) holder, quotation);
             }
         }
    }

    private Quotation getQuotation(int position) {
        // Bounds check in both directions; out-of-range positions yield null instead of an
        // IndexOutOfBoundsException.
        return position<quotationsDatas.size()&&position>=0?quotationsDatas.get(position):null;
    }

    /**
     * Uses 亿 when the absolute value reaches 100,000,000 (je/10000 >= 10000), otherwise 万 with no
     * decimals. "250000000" gives 25000 here, so it formats 2.5 as 亿 with two decimals; "35000"
     * formats 3.5 as 万. Non-numeric text makes Double.valueOf throw NumberFormatException.
     */
    private String formatInflow(String je) {
        return Double.valueOf(je) / TEN_THOUND >= TEN_THOUND||Double.valueOf(je) / TEN_THOUND <= -TEN_THOUND? PriceFormatUtils.format(Double.valueOf(je) / HUNDRED_MILLION, 2)+"亿": PriceFormatUtils.format(Double.valueOf(je) / TEN_THOUND, 0)+"万";
    }
    private void stockItemClick(final ContentViewHolder holder,final Quotation quotation){
        if(quotation!=null) {
            // The lambda captures this bind's quotation, so a click reports the quotation the row
            // was last bound to.
            holder.itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(quotation);
                }
            });
        }else{
            // Rows with no quotation get no click handling.
            holder.itemView.setOnClickListener(null);
        }

    }
    /**
     * The label and selected state show whether the lowercased market code is already in the
     * optional list.
     */
    private void stockStateChanged(ContentViewHolder holder, final Quotation quotation){
        TextView state = holder.state;
        if(quotation==null){
            state.setSelected(false);
            state.setText("--");
            state.setOnClickListener(null);
        }else {
            state.setSelected(OptionalStockDataManager.isExist(quotation.getMarketCode().toLowerCase()));
            state.setText(OptionalStockDataManager.isExist(quotation.getMarketCode().toLowerCase()) ? holder.itemView.getContext().getResources().getString(R.string.text_added) : holder.itemView.getContext().getResources().getString(R.string.text_add));
            state.setOnClickListener(view -> {
                // Membership is checked again at click time, because it may have changed since the
                // row was bound.
                if (!OptionalStockDataManager.isExist(quotation.getMarketCode().toLowerCase())) {
                    // If no more quotes can be stored, only a failure toast is shown and nothing
                    // is saved.
                    if (!OptionalStockDataManager.canStoreQuote()) {
                        ToastUtils.show(NBApplication.from().getResources().getString(R.string.add_stock_failed));
                    } else {
                        OptionalStockDataManager.storeOptionalStock(StockUtils.createNoHSGTButAStockFromQuotation(quotation));
                        if (itemClickListener != null) {
                            itemClickListener.addQuoteSuccessful(quotation);
                        }
                        // A full redraw makes every state button re-read membership, not just this
                        // row's.
                        notifyDataSetChanged();
                    }
                } else {
                    // An already-added stock forwards the tap to the row, so the listener's
                    // onItemClick runs as if the row was tapped.
                    holder.itemView.performClick();
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so there is no placeholder either. Otherwise one trailing
        // row is added, e.g. 4 quotations give 5 rows.
        return quotationsDatas.size() == 0?quotationsDatas.size() : quotationsDatas.size() + 1;
    }
    /**
     * The contents are copied and a full redraw follows; a null argument makes ArrayList.addAll
     * throw.
     */
    public void setQuotationsDatas(List<Quotation> quotations) {
        quotationsDatas.clear();
        quotationsDatas.addAll(quotations);
        notifyDataSetChanged();
    }
    /**
     * Fields are filled by ButterKnife.bind through the matching ViewBinding class and must stay
     * non-private for it.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_current_price)
        TextView currentPrice;
        @BindView(R.id.tv_up_down_percent)
        TextView upDownPercent;
        @BindView(R.id.tv_state)
        TextView state;
        @BindView(R.id.tv_inflow)
        TextView inflow;
        @BindView(R.id.tv_inflow_proportion)
        TextView inflowProportion;
        @BindView(R.id.ll_content)
        LinearLayout content;
        @BindView(R.id.fl_empty)
        FrameLayout empty;
        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public void setContentItemClickListener(ContentItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }


    /**
     * onItemClick fires on a row tap or on a tap of an already-added state button.
     * addQuoteSuccessful fires after a stock is stored.
     */
    public interface ContentItemClickListener{
        void onItemClick(Quotation quotation);
        void addQuoteSuccessful(Quotation quotation);
    }


}
