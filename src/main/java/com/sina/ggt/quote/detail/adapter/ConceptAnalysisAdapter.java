/*
 * Renders a list of concept themes, each with its name, signed change, correlation and the live
 * quotes of up to two member stocks. A caller sets the themes, takes getStocks to know which codes
 * to request, and feeds each incoming quote through updateQuotation. It then calls
 * delayNotifyChanged, which coalesces redraws into one per 250 ms window. Binding and the holder's
 * click handlers both split a theme's comma-separated stock string and read the shared quote map.
 * Index 0 feeds the first slot and index 1 feeds the second.
 */
package com.sina.ggt.quote.detail.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConceptAnalysisAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference from setStockThemes. A null list is treated as empty by getItemCount and
     * getItem.
     */
    private List<StockTheme> stockThemes;
    /**
     * Keyed by each quotation's market code, so a later quote for the same code replaces the
     * earlier one. Lookups only hit when a theme's stock code strings equal those market codes.
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();
    private OnConceptAnalysisItemListener conceptAnalysisItemListener;
    /**
     * Resolves every text color on bind. onBindViewHolder calls it on every row, so it must not be
     * null.
     */
    private IThemeResource themeResource;


    private ConceptAnalysisAdapter(){

    }

    public ConceptAnalysisAdapter(IThemeResource themeResource){
        this.themeResource = themeResource;
    }

    public void setConceptAnalysisItemListener(OnConceptAnalysisItemListener conceptAnalysisItemListener) {
        this.conceptAnalysisItemListener = conceptAnalysisItemListener;
    }

    /**
     * True from the moment a redraw is posted until the posted runnable has run. While it is true,
     * further requests are dropped.
     */
    private boolean isPosting;


    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * adapter. The runnable therefore runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            // The flag is cleared only after the refresh. Requests arriving before the runnable
            // runs are absorbed into this refresh.
            isPosting = false;
        }
    };


    /**
     * Batches refreshes. For example, 20 quote updates arriving within 250 ms of the first call
     * cause a single notifyDataSetChanged, 250 ms after that first call. A call made after the
     * runnable has run schedules a new one.
     */
    public void delayNotifyChanged() {
        if (!isPosting) {
            isPosting = true;
            handler.postDelayed(runnable, 250);
        }
    }


    /**
     * Does not refresh the list on its own; delayNotifyChanged must follow. The quotation must not
     * be null because its market code is read.
     */
    public void updateQuotation(Quotation quotation) {
        quotationMap.put(quotation.getMarketCode(), quotation);
    }


    /**
     * Does not notify the adapter; the caller triggers the refresh.
     */
    public void setStockThemes(List<StockTheme> stockThemes) {
        this.stockThemes = stockThemes;
    }

    // Only the first two stocks of each theme are shown, so only those are requested.
    public List<String> getStocks() {
        // Returns null, not an empty list, when there are no themes. Themes whose stock string is
        // null contribute nothing. For example, "A,B,C" adds A and B, and "A" adds only A.
        if (stockThemes == null || stockThemes.isEmpty()) {
            return null;
        }
        List<String> stocks = new ArrayList<>();
        for (StockTheme stockTheme : stockThemes) {
            if (stockTheme.stocks == null) {
                continue;
            }
            String[] stockArray = stockTheme.stocks.split(",");
            for (int i = 0; i < 2 && i < stockArray.length; i++) {
                stocks.add(stockArray[i]);
            }
        }
        return stocks;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every row, so viewType is ignored.
        return new ConceptAnalysisViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_concept_analysis, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConceptAnalysisViewHolder conceptAnalysisViewHolder = (ConceptAnalysisViewHolder) holder;
        // The separator is set before the null check, so placeholder rows also get the correct
        // line visibility.
        bottomCutViewShow(conceptAnalysisViewHolder, position);
        StockTheme stockTheme = getItem(position);
        // With no theme at this position, or no stock string, both quote slots show "--" in the
        // neutral color and binding stops early.
        if (stockTheme == null || stockTheme.stocks == null) {
            conceptAnalysisViewHolder.quoteName1View.setText("--");
            conceptAnalysisViewHolder.quotePrice1View.setText("--");
            conceptAnalysisViewHolder.quotePrice1View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
            conceptAnalysisViewHolder.quotePercent1View.setText("--");
            conceptAnalysisViewHolder.quotePercent1View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));

            conceptAnalysisViewHolder.quoteName2View.setText("--");
            conceptAnalysisViewHolder.quotePrice2View.setText("--");
            conceptAnalysisViewHolder.quotePrice2View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
            conceptAnalysisViewHolder.quotePercent2View.setText("--");
            conceptAnalysisViewHolder.quotePercent2View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
            return;
        }

        conceptAnalysisViewHolder.nameView.setText(stockTheme.name);
        conceptAnalysisViewHolder.namePercentView.setText(QuotationFormatter.formatWithSign(stockTheme.upDownPercent, false, 2));
        // The color resource is picked by QuotationFormatter from the theme's change value and
        // resolved through the theme resource. The value is cast to float to match that call.
        conceptAnalysisViewHolder.namePercentView.setTextColor(themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), (float) stockTheme.upDownPercent)));
        // The ratio is formatted to two decimals and suffixed with "%".
        conceptAnalysisViewHolder.relativeView.setText("相关性:  " + QuotationFormatter.formatNumber(stockTheme.ratio, false, 2) + "%");

        // Stock codes are comma-separated. Index 0 fills the first slot and index 1 the second,
        // matching getStocks and the click handlers. A slot whose code has no quotation yet shows
        // "--" in the neutral color.
        conceptAnalysisViewHolder.quoteName1View.setText("--");
        conceptAnalysisViewHolder.quotePrice1View.setText("--");
        conceptAnalysisViewHolder.quotePrice1View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
        conceptAnalysisViewHolder.quotePercent1View.setText("--");
        conceptAnalysisViewHolder.quotePercent1View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
        conceptAnalysisViewHolder.quoteName2View.setText("--");
        conceptAnalysisViewHolder.quotePrice2View.setText("--");
        conceptAnalysisViewHolder.quotePrice2View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
        conceptAnalysisViewHolder.quotePercent2View.setText("--");
        conceptAnalysisViewHolder.quotePercent2View.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
        // The string is split again on every bind rather than cached. For "A,B,C" only A and B are
        // looked up below.
        String[] stocks = stockTheme.stocks.split(",");
        // split returns an empty array when the string holds only commas, so this check keeps
        // index 0 in range.
        if (stocks.length >= 1) {
            Quotation quotation1 = quotationMap.get(stocks[0]);
            if (quotation1 != null) {
                conceptAnalysisViewHolder.quoteName1View.setText(quotation1.name);
                conceptAnalysisViewHolder.quotePrice1View.setText(QuotationFormatter.formatNumber(quotation1.now, false, 2));
                // The price text is colored by the percent change, not by the price itself.
                conceptAnalysisViewHolder.quotePrice1View.setTextColor(themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), quotation1.upDownPercent)));
                conceptAnalysisViewHolder.quotePercent1View.setText(QuotationFormatter.formatWithSign(quotation1.upDownPercent, true, 2));
                conceptAnalysisViewHolder.quotePercent1View.setTextColor(themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), quotation1.upDownPercent)));
            }

            // Nested inside the first check, so the second slot is only considered when a first
            // code exists.
            if (stocks.length >= 2) {
                Quotation quotation2 = quotationMap.get(stocks[1]);
                if (quotation2 != null) {
                    conceptAnalysisViewHolder.quoteName2View.setText(quotation2.name);
                    conceptAnalysisViewHolder.quotePrice2View.setText(QuotationFormatter.formatNumber(quotation2.now, false, 2));
                    conceptAnalysisViewHolder.quotePrice2View.setTextColor(themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), quotation2.upDownPercent)));
                    conceptAnalysisViewHolder.quotePercent2View.setText(QuotationFormatter.formatWithSign(quotation2.upDownPercent, true, 2));
                    conceptAnalysisViewHolder.quotePercent2View.setTextColor(themeResource.getThemeColor(QuotationFormatter.priceColorIdOfValue(NBApplication.from(), quotation2.upDownPercent)));
                }
            }
        }
    }

    public StockTheme getItem(int position) {
        // Returns null when the list is unset or the position is past its end. Callers rely on
        // this rather than an exception.
        return stockThemes != null && stockThemes.size() > position ? stockThemes.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return stockThemes == null ? 0 : stockThemes.size();
    }


    /**
     * An inner class, so the click handlers read the adapter's current listener, items and quote
     * map at click time rather than at creation.
     */
    class ConceptAnalysisViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_name_percent)
        TextView namePercentView;
        @BindView(R.id.tv_relative)
        TextView relativeView;
        @BindView(R.id.tv_quote_name1)
        TextView quoteName1View;
        @BindView(R.id.tv_quote_price1)
        TextView quotePrice1View;
        @BindView(R.id.tv_quote_percent1)
        TextView quotePercent1View;
        @BindView(R.id.tv_quote_name2)
        TextView quoteName2View;
        @BindView(R.id.tv_quote_price2)
        TextView quotePrice2View;
        @BindView(R.id.tv_quote_percent2)
        TextView quotePercent2View;
        @BindView(R.id.rl_more_container)
        View moreContainerView;
        @BindView(R.id.line)
        View lineView;
        @BindView(R.id.rl_stock_container1)
        RelativeLayout stockContainer1;
        @BindView(R.id.rl_stock_container2)
        RelativeLayout stockContainer2;

        public ConceptAnalysisViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            moreContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The listener is checked on each click, so it may be set or replaced after
                    // holders already exist.
                    if (conceptAnalysisItemListener != null) {
                        int position = getAdapterPosition();
                        // -1 is RecyclerView's NO_POSITION, returned while the holder is being
                        // removed or the data changed before the next layout.
                        if (position != -1) {
                            conceptAnalysisItemListener.onMoreClick(getItem(position));
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The first slot re-derives its code from stocks[0] at tap time. A tap does nothing
            // until that stock's quotation has arrived in the map.
            stockContainer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int position = getAdapterPosition();
                    if (position != -1) {
                        StockTheme stockTheme = getItem(position);
                        if (stockTheme.stocks != null) {
                            String[] stocks = stockTheme.stocks.split(",");
                            if (stocks.length > 0) {
                                Quotation quotation = quotationMap.get(stocks[0]);
                                if (quotation != null && conceptAnalysisItemListener != null) {
                                    conceptAnalysisItemListener.onStockClck(quotation);
                                }
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The second slot uses stocks[1], so it needs at least two codes.
            stockContainer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int position = getAdapterPosition();
                    if (position != -1) {
                        StockTheme stockTheme = getItem(position);
                        if (stockTheme.stocks != null) {
                            String[] stocks = stockTheme.stocks.split(",");
                            if (stocks.length > 1) {
                                Quotation quotation = quotationMap.get(stocks[1]);
                                if (quotation != null && conceptAnalysisItemListener != null) {
                                    conceptAnalysisItemListener.onStockClck(quotation);
                                }
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Hides the separator under the last row only. INVISIBLE keeps its space, so every row keeps
     * the same height.
     */
    private void bottomCutViewShow(ConceptAnalysisViewHolder holder, int position) {
        holder.lineView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Callbacks fired from the holder's click handlers. onStockClck receives the quotation
     * currently stored for the tapped slot's code.
     */
    public interface OnConceptAnalysisItemListener {
        void onMoreClick(StockTheme stockTheme);

        void onStockClck(Quotation quotation);
    }
}
