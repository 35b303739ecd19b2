/*
 * Lists quotations between a header row at position 0 and a footer row after the last one, and
 * applies live price updates with throttled redraws. setQuotations keeps the caller's list and
 * indexes its entries by market code. updateQuotation copies fresh data into the matching entry,
 * then calls delayNotifyChanged, which keeps at most one runnable pending 100 ms ahead on a
 * Handler. That runnable skips the redraw while canUpdateData is false, which holds while a finger
 * is down on a row or after setCanUpdateData(false). Skipped updates remain in the entries and
 * appear on the next redraw.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiaspectHotStocksPondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setQuotations stores the caller's list itself, not a copy, so the caller's later changes
     * show up here.
     */
    private List<Quotation> quotations = new ArrayList<>();
    /**
     * Also the fallback in onCreateViewHolder: any type that is neither normal nor footer inflates
     * the header layout.
     */
    private final int HEAD_TYPE = -1;
    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1;
    private Handler handler;
    /**
     * Entries are only added, never removed, so a later list replaces earlier entries that share a
     * market code.
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();
    /**
     * While false, the pending runnable skips notifyDataSetChanged.
     */
    private boolean canUpdateData = true;
    /**
     * True from the moment a runnable is posted until it runs; it blocks further posts in between.
     */
    private boolean isPosting;
    ItemClickListener itemClickListener;

    public MultiaspectHotStocksPondAdapter() {
        // Handler() uses the creating thread's looper, so the runnable runs on that thread.
        handler = new Handler();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == NORMAL_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_quote_list, parent, false);
            viewHolder = new NormalViewHolder(itemView);
        } else if (viewType == FOOT_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_stocks_pond_foot, parent, false);
            viewHolder = new FootViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_stocks_pond_head, parent, false);
            viewHolder = new HeadViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            // Position 0 is the header, so data rows are offset by one: position 1 maps to index
            // 0.
            final Quotation quotation = quotations.get(position - 1);
            ((NormalViewHolder) holder).stockName.setText(quotation.name);
            ((NormalViewHolder) holder).stockCode.setText(quotation.code);
            ((NormalViewHolder) holder).lastestPrice.setText(QuotationFormatter.formatNumber(quotation.now, false, 2));
            if (quotation.state == Quotation.STATE.NORMAL || quotation.state == null) {
                ((NormalViewHolder) holder).priceChange.setTextColor(QuotationFormatter.priceColor(NBApplication.from(), quotation));
                ((NormalViewHolder) holder).priceChange.setText(QuotationFormatter.formatUpDownPercent(quotation));
            } else {
                ((NormalViewHolder) holder).priceChange.setText(((NormalViewHolder) holder).priceChange.getContext().getResources().getString(R.string.text_optional_stock_delist));
                ((NormalViewHolder) holder).priceChange.setTextColor(((NormalViewHolder) holder).priceChange.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
            }
            holder.itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(quotation);
                }
            });
            // ACTION_DOWN pauses redraws until ACTION_UP or ACTION_CANCEL, so rows are not rebound
            // under the finger. Returning false lets the click listener still fire.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        canUpdateData = false;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        canUpdateData = true;
                    }
                    return false;
                }
            });
            bottomCutViewShow(holder, position);
        } else if (holder instanceof FootViewHolder) {
            // With no data, the footer stays in the layout but hidden, keeping its space.
            if (quotations.size() == 0) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 quotations: position 0 is the header, 1 to 3 are normal rows, and 4 is the
        // footer.
        if(position==0){
           return HEAD_TYPE;
        }else if(position==quotations.size()+1){
            return FOOT_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public int getItemCount() {
        // The header and footer are always counted, so an empty list still has 2 rows.
        return quotations.size()  + 2;
    }

    public void setQuotations(List<Quotation> quotations) {
        this.quotations = quotations;
        convertQuotationsToMap();
        notifyDataSetChanged();
    }

    /**
     * Keys come from getMarketCode, the same key updateQuotation looks up.
     */
    private void convertQuotationsToMap() {
        for (Quotation quotation : quotations) {
            quotationMap.put(quotation.getMarketCode(), quotation);
        }
    }

    public List<Quotation> getQuotations() {
        return quotations;
    }

    /**
     * Only the last data row (position equal to size) hides its divider; with 3 quotations that is
     * position 3.
     */
    private void bottomCutViewShow(RecyclerView.ViewHolder holder, int position) {
            ((NormalViewHolder) holder).cutLine.setVisibility(position == quotations.size() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A quotation whose market code is not in the map changes nothing, but a redraw is still
     * scheduled.
     */
    public void updateQuotation(Quotation quotation) {
        Quotation quotationFromMap = quotationMap.get(quotation.getMarketCode());
        if (quotationFromMap != null&&quotation!=null) {
            quotationFromMap.copy(quotation);
        }
        delayNotifyChanged();
    }
    /**
     * isPosting is cleared first, so new updates can schedule again even when this redraw is
     * skipped.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isPosting = false;
            if (canUpdateData) {
                MultiaspectHotStocksPondAdapter.this.notifyDataSetChanged();
            }
        }
    };

    /**
     * Coalesces bursts: updates at 0, 30 and 60 ms lead to a single redraw about 100 ms after the
     * first.
     */
    public void delayNotifyChanged() {
        if (!isPosting) {
            isPosting = true;
            handler.postDelayed(runnable, 100);
        }
    }

    /**
     * Lets the host pause or resume redraws, using the same flag that touch events set.
     */
    public void setCanUpdateData(boolean canUpdateData) {
        this.canUpdateData = canUpdateData;
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_stock_name)
        TextView stockName;
        @BindView(R.id.tv_stock_code)
        TextView stockCode;
        @BindView(R.id.tv_latest_price)
        TextView lastestPrice;
        @BindView(R.id.tv_pert)
        TextView priceChange;
        @BindView(R.id.view_cut_line)
        View cutLine;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }

    }

    private static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(Quotation quotation);
    }
}
