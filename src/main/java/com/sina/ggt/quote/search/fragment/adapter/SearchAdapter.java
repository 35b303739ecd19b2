/*
 * Drives one list in two modes chosen by a flag: a search-result mode where every row is a stock
 * from normalData, and a default mode that, once the stock list is non-empty, stacks an optional
 * hot-search grid row, a clear row and then the stocks. getItemCount, getItemViewType and
 * onBindViewHolder share the same offset arithmetic, so all three must change together. Row taps
 * and the add button report through one listener, while the add button and the clear row also
 * write to the optional-stock and history stores and redraw the whole list.
 */
package com.sina.ggt.quote.search.fragment.adapter;

import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.support.core.utils.ToastUtil;
import com.lorneza.data.Stock;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.utils.SearchHistoryutil;
import com.sina.ggt.utils.StockColorUtils;
import com.sina.ggt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    private static final String TAG = "SearchAdapter";
    /**
     * Stocks shown as normal rows; in the default mode the clear row empties this list along with
     * the saved history.
     */
    private List<Stock> normalData = new ArrayList<>();
    /**
     * Hot-search entries; whether this is empty decides if the grid row exists, which shifts every
     * later row by one.
     */
    private List<Quotation> hotSearch = new ArrayList<>();
    /**
     * Setting this does not redraw the list; the new mode shows after the next notify, such as the
     * one in addNormalData.
     */
    private boolean isShowSearchResult;
    private OnQuotaionItemClickListener onQuotaionItemClickListener;
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_CLEAR = 2;

    public void setShowSearchResult(boolean isShowSearchResult) {
        this.isShowSearchResult = isShowSearchResult;
    }

    public void setOnQuotaionItemClickListener(OnQuotaionItemClickListener onQuotaionItemClickListener) {
        this.onQuotaionItemClickListener = onQuotaionItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than top or clear gets the stock row layout and a NormalHolder.
        return viewType == TYPE_TOP ? new TopItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false)) : viewType == TYPE_CLEAR ? new ClearHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clear_history, parent, false)) : new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TopItemHolder) {
            bindTopHolder((TopItemHolder) holder, position);
        }
        if (holder instanceof NormalHolder) {
            // Strips the leading rows: with hot searches the grid and clear rows take positions 0
            // and 1, so position 4 reads stock 2; without them only the clear row sits at 0, so
            // position 4 reads stock 3.
            bindNormalHolder((NormalHolder) holder, !isShowSearchResult ? (hotSearch.isEmpty() ? position - 1 : position - 2) : position);
        }
        if (holder instanceof ClearHolder) {
            bindClearHolder((ClearHolder) holder);
        }
    }

    private void bindClearHolder(ClearHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the clear before the history and the list are wiped.
                if (onQuotaionItemClickListener != null) {
                    onQuotaionItemClickListener.onClearAllQuotations();
                }
                SearchHistoryutil.clearHistory(holder.itemView.getContext());
                normalData.clear();
                // The count drops to 1 if hot searches remain, else to 0, since the clear row
                // appears only while there is at least one stock.
                SearchAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private void bindNormalHolder(NormalHolder holder, final int position) {
        holder.stockName.setText(NBApplication.from().getStock(normalData.get(position)).name);
        holder.stockCodeText.setText(normalData.get(position).symbol + "");
        bindData4StateText(holder, position);
        holder.tag.setImageDrawable(SkinManager.getInstance().getMipmap(StockColorUtils.getStockIcon(normalData.get(position))));
        // The last stock row hides its divider so no line trails the list.
        holder.divider.setVisibility(position == normalData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onQuotaionItemClickListener != null) {
                    // Uses the position captured at bind time and reads normalData when tapped.
                    onQuotaionItemClickListener.onNormalQuotationClick(normalData.get(position));
                }
            }
        });
    }

    private void bindData4StateText(final NormalHolder holder, final int position) {
        // The button looks selected and reads as added when the stock is already an optional
        // stock.
        holder.stateText.setSelected(OptionalStockDataManager.isExist(normalData.get(position)));
        holder.stateText.setText(OptionalStockDataManager.isExist(normalData.get(position)) ? holder.itemView.getContext().getResources().getString(R.string.text_added) : holder.itemView.getContext().getResources().getString(R.string.text_add));
        holder.stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OptionalStockDataManager.isExist(normalData.get(position))) {
                    // When the store refuses more quotes, only a failure toast appears and neither
                    // the listener nor the list changes.
                    if (!OptionalStockDataManager.canStoreQuote()) {
                        ToastUtils.show((NBApplication.from()).getResources().getString(R.string.add_stock_failed));
                        return;
                    }
                    // The listener is told before the stock is stored.
                    if (onQuotaionItemClickListener != null) {
                        onQuotaionItemClickListener.onAdd(normalData.get(position));
                    }
                    OptionalStockDataManager.storeOptionalStock(normalData.get(position));
                    ToastUtil.show(holder.itemView.getContext(), R.string.text_added);
                    // Rebinds every row so this button now reads as added.
                    SearchAdapter.this.notifyDataSetChanged();
                } else {
                    // For a stock already added, the button acts as a tap on the row, which leads
                    // to onNormalQuotationClick.
                    holder.itemView.performClick();
                }
            }
        });
    }

    private void bindTopHolder(TopItemHolder holder, int position) {
        // Every grid cell is hidden first so cells shown for a longer earlier list do not stay
        // visible.
        holder.reset();
        for (int i = 0; i < hotSearch.size(); i++) {
            final Quotation quotation = hotSearch.get(i);
            // Null or nameless entries leave their cell hidden; entries past the grid's child
            // count are skipped because getChildAt returns null there, so the number of cells caps
            // how many entries show.
            if (quotation != null && !TextUtils.isEmpty(quotation.name)) {
                if (holder.gridLayout != null && holder.gridLayout.getChildAt(i) != null) {
                    ((TextView) holder.gridLayout.getChildAt(i)).setText(quotation.name);
                    (holder.gridLayout.getChildAt(i)).setVisibility(View.VISIBLE);
                    (holder.gridLayout.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onQuotaionItemClickListener != null) {
                                onQuotaionItemClickListener.onTopQuotationClick(quotation);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Default mode: position 0 is the grid when hot searches exist, else the clear row;
        // position 1 is the clear row after a grid, else the first stock.
        if (!isShowSearchResult) {
            if (position == 0) {
                return hotSearch.isEmpty() ? TYPE_CLEAR : TYPE_TOP;
            } else if (position == 1) {
                return hotSearch.isEmpty() ? TYPE_NORMAL : TYPE_CLEAR;
            } else {
                return TYPE_NORMAL;
            }
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // Search mode counts only stocks; default mode with no stocks shows just the grid (1) or
        // nothing (0), and with stocks adds the clear row, so 4 hot searches and 3 stocks give 1 +
        // 3 + 1 = 5.
        return isShowSearchResult ? normalData.size() : normalData.isEmpty() ? (hotSearch.isEmpty() ? 0 : 1) : (normalData.isEmpty() ? 0 : (hotSearch.isEmpty() ? 0 : 1) + normalData.size() + 1);
    }

    /**
     * Null is ignored; otherwise the list is replaced, not appended to, and redrawn.
     */
    public void showHotSearch(List<Quotation> data) {
        if (data != null) {
            hotSearch.clear();
            hotSearch.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the stock list with the given one, ignoring null, and redraws.
     */
    public void addNormalData(List<Stock> data) {
        if (data != null) {
            normalData.clear();
            normalData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public static class TopItemHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the cells that bindTopHolder fills; each child is cast to TextView there.
         */
        private final GridLayout gridLayout;

        public TopItemHolder(View itemView) {
            super(itemView);
            gridLayout = itemView.findViewById(R.id.grid);
        }

        public void reset() {
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                gridLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {
        private final TextView stockName;
        private final TextView stockCodeText;
        private final TextView stateText;
        private final ImageView tag;
        private final View divider;

        public NormalHolder(View itemView) {
            super(itemView);
            stockName = (TextView) itemView.findViewById(R.id.tv_name);
            stockCodeText = (TextView) itemView.findViewById(R.id.tv_stock_code);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            divider = itemView.findViewById(R.id.divider);
            tag = (ImageView) itemView.findViewById(R.id.icon_text);
        }
    }

    public static class ClearHolder extends RecyclerView.ViewHolder {

        public ClearHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for the add button, stock rows, grid cells and the clear row; each is invoked only
     * when a listener has been set.
     */
    public interface OnQuotaionItemClickListener {
        void onAdd(Stock item);

        void onNormalQuotationClick(Stock item);

        void onTopQuotationClick(Quotation item);

        void onClearAllQuotations();
    }
}
