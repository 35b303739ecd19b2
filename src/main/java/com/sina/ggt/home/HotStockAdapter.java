/*
 * Shows a list of hot-stock quotations in a RecyclerView, one row per Quotation, with an
 * add-optional button on each row. setData swaps the list and redraws everything. getItem gives
 * null for positions past the end, and both click handlers re-read the row's current adapter
 * position through it before calling the HotStockListener. Each row shows the name, the code, a
 * selection date, the percent move since the selection price and whether the stock already exists
 * in OptionalStockDataManager.
 */
package com.sina.ggt.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class HotStockAdapter extends RecyclerView.Adapter{


    /**
     * Only TYPE_CONTENT is returned by getItemViewType; TYPE_EMPTY would select the empty layout
     * in onCreateViewHolder.
     */
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_EMPTY = 2;
    private HotStockListener hotStockListener;
    /**
     * Held by reference and not copied, so edits made to the list outside the adapter show only
     * after a notify call.
     */
    private List<Quotation> quotations;

    /**
     * Replaces the whole list and redraws every row; null is allowed and shows nothing.
     */
    public void setData(List<Quotation> datas) {
        this.quotations = datas;
        notifyDataSetChanged();
    }

    public void setHotStockListener(HotStockListener listener) {
        this.hotStockListener = listener;
    }

    /**
     * Returns null for a null list or an index at or past the size, for example position 3 with 3
     * items; click handlers filter NO_POSITION before calling this.
     */
    public Quotation getItem(int position) {
        return quotations != null && quotations.size() > position ? quotations.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;
    }

    /**
     * TYPE_CONTENT rows inflate item_home_hot_select and any other type gets widget_empty_view;
     * inflating with attachToRoot false lets RecyclerView add the view itself while the parent's
     * layout params are still applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTENT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_select, parent, false);
            return new DSZXStocksViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view, parent, false);
        return new EmptyViewHolder(itemView);
    }

    /**
     * Only stock holders receive data; a null item leaves the row showing whatever it held before.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  DSZXStocksViewHolder) {
            final DSZXStocksViewHolder stocksViewHolder = (DSZXStocksViewHolder) holder;
            Quotation quotation = getItem(position);
            if (quotation != null) {
                stocksViewHolder.bindQuotationData(quotation);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return quotations != null && !quotations.isEmpty() ? quotations.size() : 0;
    }

    /**
     * An inner class rather than a static one, so its click handlers can reach the adapter's
     * listener and getItem.
     */
    class DSZXStocksViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_total_up_percent)
        TextView totalUpPercentView;
        @BindView(R.id.tv_time)
        TextView timeView;
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_code)
        TextView codeView;
        @BindView(R.id.tv_add_optional)
        TextView addOptionalView;

        public DSZXStocksViewHolder(View itemView) {
            super(itemView);
            // Binding comes before the listener below, since addOptionalView is null until then.
            ButterKnife.bind(this, itemView);
            addOptionalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (hotStockListener != null) {
                        // The position is looked up at click time instead of being captured at
                        // bind, so the click still maps to the right item after inserts or
                        // removals; NO_POSITION, which RecyclerView reports for a row with no
                        // current adapter position, is skipped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Quotation quotation = getItem(position);
                            if (quotation != null) {
                                hotStockListener.onAddOptional(quotation);
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (hotStockListener != null) {
                        // Same position checks as the add button, but the row tap opens the stock
                        // through onLookStock.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Quotation quotation = getItem(position);
                            if (quotation != null) {
                                hotStockListener.onLookStock(quotation);
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * model must not be null; the date, name, code, percent and button state are all rewritten
         * on each bind, so recycled rows keep no old values.
         */
        public void bindQuotationData(Quotation model) {
            bindTotalPercent(model);

            // An empty date string is shown when selectDate is empty or null.
            String date = "";
            if(!TextUtils.isEmpty(model.selectDate)) {
                // selectDate is parsed as yyyy-MM-dd and reduced to month and day; text in another
                // format makes Joda-Time throw IllegalArgumentException.
                DateTime dtDateTime = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(model.selectDate);
                date = dtDateTime.toString("MM-dd");
            }
            timeView.setText(timeView.getContext().getString(R.string.home_hot_nugget_be_selected, date));

            nameView.setText(model.name);
            codeView.setText(model.code);
            updateOptionalButton(model);
        }

        /**
         * Reflects whether OptionalStockDataManager already holds the stock, keyed by the
         * lower-cased market code; a null quote leaves the button unchanged.
         */
        public void updateOptionalButton(Quotation quoteObj) {
            if (null == quoteObj) {
                return;
            }
            if (OptionalStockDataManager.isExist(quoteObj.getMarketCode().toLowerCase())) {
                // An added stock shows the button deselected, while the add label sets it
                // selected, so selection marks that adding is still possible.
                addOptionalView.setText("已添加");
                addOptionalView.setSelected(false);
            } else {
                addOptionalView.setSelected(true);
                addOptionalView.setText("+加自选");
            }
        }

        /**
         * Same rule as the home hot-stock holder: the percent change from selectPrice to now, or
         * "--" with the zero colour.
         */
        private void bindTotalPercent(Quotation model) {
            if (!"--".equals(model.selectPrice)
                    && !TextUtils.isEmpty(model.selectPrice)
                    && model.now != 0.0f) {
                float selectprice = Float.parseFloat(model.selectPrice);
                // Example: selectPrice "8" and now 6 give (6 - 8) / 8 * 100 = -25, coloured as a
                // negative value; a zero selectPrice gives 0.
                float percent = selectprice != 0.0f ? (model.now - selectprice) / selectprice * 100.0f : 0;
                int color = QuotationFormatter.colorOfValue(NBApplication.from(), percent);
                totalUpPercentView.setTextColor(color);
                totalUpPercentView.setText(QuotationFormatter.formatWithSign(percent, false, 2));
            } else {
                totalUpPercentView.setText("--");
                totalUpPercentView.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0.0f));
            }
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row callbacks: onLookStock for a tap on the row and onAddOptional for a tap on the add
     * button, each with the row's current Quotation.
     */
    public interface HotStockListener {
        void onLookStock(Quotation quotation);
        void onAddOptional(Quotation quotation);
    }

    private static final int DELAY_TIME = 500;
}
