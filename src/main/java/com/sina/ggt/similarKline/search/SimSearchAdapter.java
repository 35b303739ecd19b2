/*
 * Shows at most two rows on the similar-chart search page, a hot search row of quotations and a
 * search history row of stocks, each a titled grid whose preset TextView children display one
 * entry apiece. getItemCount counts only the non-empty lists, and getItemViewType decides from the
 * current lists which row belongs at each position. Binding first hides every grid child, then
 * shows one child per entry with its name and a click handler that forwards the entry to the
 * listener. showHotSearch replaces the hot list, and addNormalData replaces the history, keeping
 * at most six stocks.
 */
package com.sina.ggt.similarKline.search;

import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;

import java.util.ArrayList;
import java.util.List;

public class SimSearchAdapter extends RecyclerView.Adapter {

    /**
     * Holds at most six stocks, because addNormalData trims longer input.
     */
    private List<Stock> history = new ArrayList<>();
    private List<Quotation> hotSearch = new ArrayList<>();

    /**
     * Returned only for positions 2 and above; getItemCount never exceeds 2, so no bound row gets
     * this type.
     */
    private static final int TYPE_UNKNOWN = -1;
    private static final int TYPE_HOT_SEARCH = 0;
    private static final int TYPE_HISTORY = 1;
    private OnSearchItemClickListener onQuotaionItemClickListener;

    public void setOnQuotaionItemClickListener(OnSearchItemClickListener onQuotaionItemClickListener) {
        this.onQuotaionItemClickListener = onQuotaionItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HISTORY:
            // Both row types share one layout; the title text is set during binding.
            case TYPE_HOT_SEARCH:
                View historyInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sim_search_history, parent, false);
                return new HistorySearchHolder(historyInflate);
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistorySearchHolder) {
            // The type is worked out from the lists as they are at bind time, not from the holder.
            if (getItemViewType(position) == TYPE_HOT_SEARCH) {
                bindTopHolder((HistorySearchHolder) holder);
            } else if (getItemViewType(position) == TYPE_HISTORY) {
                bindHistoryHolder((HistorySearchHolder) holder);
            }
        }
    }

    private void bindHistoryHolder(HistorySearchHolder holder) {
        holder.titleView.setText("历史搜索");
        // Hiding every child first keeps cells from an earlier, longer bind from staying visible.
        holder.reset();
        for (int i = 0; i < history.size(); i++) {
            final Stock stock = history.get(i);
            ((TextView) (holder.gridLayout.getChildAt(i))).setText(stock.name);
            holder.gridLayout.getChildAt(i).setVisibility(View.VISIBLE);
            // Each listener captures its own stock, so every cell reports the entry it shows.
            holder.gridLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != onQuotaionItemClickListener) {
                        onQuotaionItemClickListener.onHistorySearchClick(stock);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void bindTopHolder(HistorySearchHolder holder) {

        holder.titleView.setText("热门搜索");
        holder.reset();
        // The hot list is not capped; entries past the grid's child count are skipped, because
        // getChildAt returns null for an index out of range.
        for (int i = 0; i < hotSearch.size(); i++) {
            final Quotation quotation = hotSearch.get(i);
            if (null != holder.gridLayout.getChildAt(i)) {
                ((TextView) (holder.gridLayout.getChildAt(i))).setText(quotation.name);
                holder.gridLayout.getChildAt(i).setVisibility(View.VISIBLE);
                holder.gridLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (null != onQuotaionItemClickListener) {
                            onQuotaionItemClickListener.onHotSearchClick(quotation);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Examples: with 3 hot searches and 4 history stocks, position 0 is hot and position 1 is
        // history; with no hot searches and 4 history stocks, the single row at position 0 is
        // history.
        if (position == 0) {
            // Without hot searches the first row shows the history
            return hotSearch.isEmpty() ? TYPE_HISTORY : TYPE_HOT_SEARCH;
        } else if (position == 1) {
            return TYPE_HISTORY;
        } else {
            return TYPE_UNKNOWN;
        }
    }

    @Override
    public int getItemCount() {
        // Examples: 3 hot and 0 history gives 1 row; 0 and 0 gives an empty list.
        int count = 0;
        if (!hotSearch.isEmpty()) {
            count++;
        }
        if (!history.isEmpty()) {
            count++;
        }
        return count;
    }

    /**
     * A null response changes nothing; an empty one clears the hot row, so history moves up to
     * position 0.
     */
    public void showHotSearch(List<Quotation> response) {
        if (response != null) {
            hotSearch.clear();
            hotSearch.addAll(response);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: 10 stocks keep only the first 6; addAll copies them, so later changes to the
     * caller's list do not reach the adapter.
     */
    public void addNormalData(List<Stock> response) {
        if (response != null) {
            List<Stock> data = response;
            if (data.size() > 6) {
                data = data.subList(0, 6);
            }
            history.clear();
            history.addAll(data);
            notifyDataSetChanged();
        }
    }

    public static class HistorySearchHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final GridLayout gridLayout;

        public HistorySearchHolder(View itemView) {
            super(itemView);
            gridLayout = ((GridLayout) itemView.findViewById(R.id.grid));
            titleView = ((TextView) itemView.findViewById(R.id.tv_title));
        }

        /**
         * Hides every child rather than only the shown ones, so a holder reused between rows
         * starts blank.
         */
        public void reset() {
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                gridLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks for the two row kinds; each receives the entry behind the tapped cell.
     */
    public interface OnSearchItemClickListener {

        void onHistorySearchClick(Stock stock);

        void onHotSearchClick(Quotation quotation);


    }
}
