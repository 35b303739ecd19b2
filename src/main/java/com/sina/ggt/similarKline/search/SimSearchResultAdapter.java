/*
 * Lists stock search results, one row per Stock, showing a name, the symbol, a market label image
 * and a divider that is hidden under the last row. addNormalData replaces the whole list and
 * redraws it. Tapping a row passes the stock at that row's bound index to the optional listener.
 */
package com.sina.ggt.similarKline.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.utils.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class SimSearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Replaced as a whole by addNormalData; row positions index straight into it.
     */
    private List<Stock> normalData = new ArrayList<>();

    private OnSearchResultClickListener onQuotaionItemClickListener;

    public void setOnQuotaionItemClickListener(OnSearchResultClickListener onQuotaionItemClickListener) {
        this.onQuotaionItemClickListener = onQuotaionItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, since getItemViewType keeps the default type.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_quote_search, parent, false);
        return new NormalHolder(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalHolder) {
            bindNormalHolder(((NormalHolder) holder), position);
        }
    }

    private void bindNormalHolder(NormalHolder holder, final int position) {
        // The displayed name comes from the Stock that NBApplication.from().getStock returns for
        // this entry, not from the entry itself.
        holder.stockName.setText(NBApplication.from().getStock(normalData.get(position)).name);
        // Concatenating with an empty string turns the symbol into text; a null symbol would show
        // as "null".
        holder.stockCodeText.setText(normalData.get(position).symbol + "");
        // The first matching market wins, in the order US, HK, SH, SZ, FU; with no match the label
        // is cleared so a recycled row does not keep an old label.
        if (normalData.get(position).isUsExchange()) {
            holder.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_us));
        } else if (normalData.get(position).isHkExchange()) {
            holder.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_hk));
        } else if (StockUtils.isShMarket(normalData.get(position))) {
            holder.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sh));
        } else if (StockUtils.isSzMarket(normalData.get(position))) {
            holder.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sz));
        } else if (StockUtils.isFuExchange(normalData.get(position))) {
            holder.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_fu));
        } else {
            holder.tag.setImageDrawable(null);
        }
        // Example: with 3 results, rows 0 and 1 show the divider and row 2 hides it; INVISIBLE
        // still keeps the divider's space.
        holder.divider.setVisibility(position == normalData.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        //点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != onQuotaionItemClickListener) {
                    // The stock is read at click time from the index captured at bind time, so the
                    // click reports whatever entry currently sits at that index.
                    onQuotaionItemClickListener.onSearchResultClick(normalData.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one view type and one holder class.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return normalData.size();
    }

    /**
     * A null response leaves the list unchanged; an empty one clears all results.
     */
    public void addNormalData(List<Stock> sina_quotationlist_response) {
        if (sina_quotationlist_response != null) {
            normalData.clear();
            normalData.addAll(sina_quotationlist_response);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views, looked up once per inflated row.
     */
    public static class NormalHolder extends RecyclerView.ViewHolder {
        private final TextView stockName;
        private final TextView stockCodeText;
        private final TextView stateText;
        private final View divider;
        private final ImageView tag;

        public NormalHolder(View itemView) {
            super(itemView);
            stockName = (TextView) itemView.findViewById(R.id.stock_name);
            stockCodeText = (TextView) itemView.findViewById(R.id.tv_stock_code);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            divider = itemView.findViewById(R.id.divider);
            tag = ((ImageView) itemView.findViewById(R.id.tag));
        }
    }

    /**
     * Receives the Stock entry of the row that was tapped.
     */
    public interface OnSearchResultClickListener {
        void onSearchResultClick(Stock stock);
    }
}
