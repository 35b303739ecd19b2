/*
 * Shows a shareholder list under a single header row in a RecyclerView. Position 0 is always the
 * title row, and positions 1 to n map to list index position minus one. The item count is
 * therefore the list size plus one, and a null list still shows the header. setDatas swaps the
 * list and redraws every row.
 */
package com.sina.ggt.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.StockHolder;

import java.util.List;

public class StockHolderAdapter extends RecyclerView.Adapter {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_DATA = 2;
    /**
     * The list is held by reference, not copied, so any change made to it elsewhere shows up only
     * after a redraw.
     */
    private List<StockHolder> datas;

    public void setDatas(List<StockHolder> datas) {
        this.datas = datas;
        // Redraws the whole list, because no per-item change information is available.
        notifyDataSetChanged();
    }

    public StockHolder getItem(int position) {
        // Shifts the position by one for the header and returns null when the index is out of
        // range. With three holders, position 1 gives index 0, position 0 gives index -1 and
        // returns null, and position 4 gives index 3, which is not below size 3, so it also
        // returns null.
        return datas != null && datas.size() > position - 1 && (position - 1) >= 0 ? datas.get(position - 1) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position is a data row.
        return position == 0 ? TYPE_TITLE : TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than TYPE_TITLE is inflated as a data row.
        if (viewType == TYPE_TITLE) {
            viewHolder = new StockHolderTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_title, parent, false));
        } else {
            viewHolder = new StockHolderDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_data, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title rows have fixed content, so only data holders are filled in.
        if (holder instanceof StockHolderDataViewHolder) {
            StockHolderDataViewHolder dataViewHolder = (StockHolderDataViewHolder) holder;
            StockHolder item = getItem(position);
            dataViewHolder.nameView.setText(item.shholdername);
            // holderrto goes through Double.valueOf, and the formatter's text gets a percent sign
            // appended.
            dataViewHolder.percentView.setText(QuotationFormatter.formatNumber(Double.valueOf(item.holderrto).doubleValue(), true, 2) + "%");
            dataViewHolder.numberview.setText(item.getholderStockChanged());
        }
    }

    @Override
    public int getItemCount() {
        // Three holders give four rows, and a null list gives just the header row.
        return datas == null ? 1 : datas.size() + 1;
    }

    static class StockHolderTitleViewHolder extends RecyclerView.ViewHolder {

        public StockHolderTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class StockHolderDataViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by ButterKnife.bind in the constructor and stay unset until it
         * runs.
         */
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_percent)
        TextView percentView;
        @BindView(R.id.tv_number)
        TextView numberview;

        public StockHolderDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
