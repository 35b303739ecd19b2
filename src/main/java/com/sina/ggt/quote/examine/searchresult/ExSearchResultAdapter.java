/*
 * Shows stock search results as rows with a name and a code, and passes a tap on the row or on its
 * examine label to one registered listener along with that row's Stock. refreshData replaces the
 * adapter's own list and redraws every row. Each inflated row has an ItemHolder that looks up its
 * three text views once, so binding only sets text and click handlers.
 */
package com.sina.ggt.quote.examine.searchresult;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;

import java.util.ArrayList;

public class ExSearchResultAdapter extends RecyclerView.Adapter {


    public interface OnItemClickListener {

        void onClickExamine(Stock quotation);
    }

    /**
     * The adapter owns this list. refreshData copies entries into it instead of keeping the
     * caller's list, so later changes to the caller's list show only after the next refresh.
     */
    private ArrayList<Stock> quotations = new ArrayList<Stock>();
    /**
     * This may be null. The click handlers check it when the click happens, so a listener set
     * after binding still receives clicks.
     */
    private OnItemClickListener onItemClickListener;


    public ExSearchResultAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // getItem returns null for an out-of-range position, and then the row keeps whatever it
        // showed before.
        final Stock quotation = getItem(position);
        if (quotation != null) {
            itemHolder.stockNameText.setText(quotation.name);
            itemHolder.stockCodeText.setText(quotation.getCode());
            bindClickListener(itemHolder, quotation);
        }
    }

    /**
     * Both handlers are replaced on every bind, so a recycled holder always reports the stock it
     * currently shows.
     */
    private void bindClickListener(ItemHolder holder, final Stock quotation) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the callback and are kept paired
                // on every path.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onClickExamine(quotation);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.examineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onClickExamine(quotation);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return quotations.size();
    }

    /**
     * The bounds check turns a stale or out-of-range position into null instead of an
     * IndexOutOfBoundsException.
     */
    private Stock getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return quotations.get(position);
        }
        return null;
    }

    /**
     * The list must not be null, because addAll throws NullPointerException on null. An empty list
     * clears all rows.
     */
    public void refreshData(ArrayList<Stock> list) {
        quotations.clear();
        quotations.addAll(list);
        notifyDataSetChanged();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView stockNameText;
        private final TextView stockCodeText;
        private final TextView examineText;

        public ItemHolder(View itemView) {
            super(itemView);
            stockNameText = (TextView) itemView.findViewById(R.id.tv_stock_name);
            stockCodeText = (TextView) itemView.findViewById(R.id.tv_stock_code);
            examineText = (TextView) itemView.findViewById(R.id.tv_examine);
        }

    }


}
