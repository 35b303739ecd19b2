/*
 * Displays quotations with a name, code, market tag, price and change, ordered by a sort type and
 * a key, either rise or price. The caller's list is kept as quotations, with a map from market
 * code to those same objects for in-place updates. sortQuotations is a sorted deep copy built from
 * a reused copyData buffer. updateQuotation writes new values into the mapped object and throttles
 * redraws: at most one re-sort and refresh is posted per 250 ms. Rows follow the caller's order
 * until sort is first called.
 */
package com.sina.ggt.quote.list;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.support.core.utils.DensityUtil;
import com.google.common.collect.Ordering;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.quote.QuoteSortType;
import com.sina.ggt.quote.optional.OptionalStockComparator;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteListAdapter extends RecyclerView.Adapter {
    /**
     * priceType selects the price comparator; any other value selects the up/down percent
     * comparator.
     */
    public static final String riseType = "rise";
    public static final String priceType = "price";

    private IThemeResource themeResource;
    /**
     * This is true from posting the runnable until it runs, so a burst of updates collapses into
     * one refresh.
     */
    private boolean isPosting;
    /**
     * This Handler binds to the looper of the thread that creates the adapter, and the runnable
     * runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * This stays null until sort runs while quotations is set. setQuotations refreshes it only
     * when it is non-null.
     */
    private List<Quotation> sortQuotations;
    private List<Quotation> quotations;
    /**
     * Its Quotation objects are the same ones sortQuotations references, so the next copy
     * overwrites them in place.
     */
    private List<Quotation> copyData;
    private QuoteSortType currentSortType = QuoteSortType.Normal;
    private String currentType = riseType;

    /**
     * Re-sorting with the last settings lets changed values also move rows.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sort(currentSortType, currentType);
            notifyDataSetChanged();
            isPosting = false;
        }
    };

    private QuoteListItemClickListener quoteListItemClickListener;
    /**
     * Entries are added and never removed. With a duplicate market code, the later quotation wins.
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();

    private QuoteListAdapter() {
    }

    public QuoteListAdapter(IThemeResource resource) {
        this.themeResource = resource;
    }

    /**
     * sortedCopy leaves the input untouched and returns a new list in comparator order.
     */
    private List<Quotation> sortData(List<Quotation> quotations) {
        if (quotations == null) {
            return new ArrayList<>();
        }
        Comparator comparator = currentType.equals(priceType) ? new OptionalStockComparator.priceComparatorQuptation(currentSortType) :
                new OptionalStockComparator.UpDownPercentComparatorQuptation(currentSortType);
        return Ordering.<Quotation>from(comparator).sortedCopy(quotations);
    }

    public void sort(QuoteSortType sortType, String type) {
        currentSortType = sortType;
        currentType = type;

        if (quotations != null) {
            // The copy is sorted, not the caller's list, so the caller's order and the map's
            // objects stay as they are.
            sortQuotations = sortData(copy(quotations));
            notifyDataSetChanged();
        }
    }

    public void setQuoteListItemClickListener(QuoteListItemClickListener quoteListItemClickListener) {
        this.quoteListItemClickListener = quoteListItemClickListener;
    }

    /**
     * Suppose three updates arrive within 250 ms. The first posts, the next two return here, and
     * 250 ms later there is one sort and one refresh.
     */
    public void delayNotifyChanged() {
        if (isPosting) {
            return;
        }

        isPosting = true;
        handler.postDelayed(runnable, 250);
    }

    public void updateQuotation(Quotation newQuotation) {
        // A code not in the map updates nothing, but it still schedules a refresh.
        Quotation target = quotationMap.get(newQuotation.getMarketCode());
        if (target != null && newQuotation != null) {
            // This changes the object shared with quotations. While sorting is active, rows show
            // the value only after the delayed re-sort recopies it.
            target.copy(newQuotation);
        }
        delayNotifyChanged();
    }

    /**
     * The reference is kept, not copied, so the caller's list backs getItemCount and the map.
     */
    public void setQuotations(List<Quotation> quotations) {
        this.quotations = quotations;
        convertQuotationsToMap();
        // The list is re-sorted only if sorting has been used before.
        if (sortQuotations != null) {
            sortQuotations = sortData(copy(quotations));
        }
        notifyDataSetChanged();
    }

    private void convertQuotationsToMap() {
        for (Quotation quotation : quotations) {
            quotationMap.put(quotation.getMarketCode(), quotation);
        }
    }

    public List<Quotation> getQuotations() {
        return this.quotations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteListViewHolder(LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_optional_quote_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuoteListViewHolder viewHolder = (QuoteListViewHolder) holder;
        Quotation quotation = getItem(position);

        viewHolder.stockName.setText(quotation.name);
        viewHolder.stockId.setText(quotation.code);

        // Any market other than "sh", in any letter case, gets the sz label.
        if (quotation.market.equalsIgnoreCase("sh")) {
            viewHolder.tag.setImageResource(R.mipmap.ggt_item_label_sh);
        } else {
            viewHolder.tag.setImageResource(R.mipmap.ggt_item_label_sz);
        }

        float value = quotation.now;
        viewHolder.lastedQuotedPriced.setText(QuotationFormatter.formatNumber(value, false, 2));

        // A null state counts as normal. Any other state shows the delisted text in gray.
        if (quotation.state == null || quotation.state == Quotation.STATE.NORMAL) {
            viewHolder.raiseDownsData.setTextColor(themeResource.getThemeColor(QuotationFormatter.priceColorId(NBApplication.from(), quotation)));
            viewHolder.raiseDownsData.setText(QuotationFormatter.formatUpDownPercent(quotation));
        } else {
            viewHolder.raiseDownsData.setText(viewHolder.raiseDownsData.getContext()
                    .getResources().getString(R.string.text_optional_stock_delist));
            viewHolder.raiseDownsData.setTextColor(viewHolder.raiseDownsData.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
        }

        bottomCutViewShow((QuoteListViewHolder) holder, position);
        setItemMarginBottom((QuoteListViewHolder) holder, position);
    }

    private void bottomCutViewShow(QuoteListViewHolder holder, int position) {
        // Only the last position hides the divider. The size of quotations is used, which matches
        // sortQuotations after a sort.
        holder.cutLine.setVisibility(position == quotations.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void setItemMarginBottom(QuoteListViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (params != null) {
            // The last row gets an extra bottom margin and others are reset to 0, because holders
            // are recycled between positions.
            params.bottomMargin = position == quotations.size() - 1 ? DensityUtil.dip2px(holder.itemView.getContext(), (int) (holder.itemView.getContext().getResources().getDimension(R.dimen.quote_last_bottom_margin))) : 0;
            holder.itemView.setLayoutParams(params);
        }
    }

    /**
     * This returns the sorted entry when both lists cover the position, otherwise the caller's
     * entry. If the position is at or beyond the size of quotations, it returns null.
     */
    public Quotation getItem(int position) {
        Quotation old = quotations == null || quotations.size() <= position ? null : quotations.get(position);
        Quotation quotation = old == null ? null : sortQuotations == null || sortQuotations.size() <= position ? null : sortQuotations.get(position);
        return quotation != null ? quotation : old;
    }

    @Override
    public int getItemCount() {
        // The count follows quotations, not sortQuotations.
        return quotations != null ? quotations.size() : 0;
    }

    /**
     * When the sizes match, existing objects are overwritten and no allocation happens. For
     * example, 20 then 20 reuses the same objects, while 20 then 21 builds a new list.
     */
    private List<Quotation> copy(List<Quotation> quotations) {
        if (quotations != null) {
            if (copyData != null && copyData.size() == quotations.size()) {
                for (int i = 0; i < quotations.size(); i++) {
                    copyData.get(i).copy(quotations.get(i));
                }
                return copyData;
            } else {
                copyData = new ArrayList<>(quotations.size());
                for (int i = 0; i < quotations.size(); i++) {
                    Quotation quotation = new Quotation();
                    quotation.copy(quotations.get(i));
                    copyData.add(quotation);
                }
                return copyData;
            }
        }
        return new ArrayList<>();
    }

    class QuoteListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_tag)
        ImageView tag;
        @BindView(R.id.tv_stock_name)
        TextView stockName;
        @BindView(R.id.stock_id)
        TextView stockId;
        @BindView(R.id.lasted_quoted_priced)
        TextView lastedQuotedPriced;
        @BindView(R.id.raise_downs_data)
        TextView raiseDownsData;
        @BindView(R.id.cut_line)
        View cutLine;

        public QuoteListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (quoteListItemClickListener != null) {
                        // During layout changes the position can be NO_POSITION, and such clicks
                        // are ignored. When sorted, the listener gets the copied entry, not the
                        // object in quotations.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            quoteListItemClickListener.onQuoteListItemClick(getItem(position));
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public interface QuoteListItemClickListener {
        void onQuoteListItemClick(Quotation quotation);
    }
}
