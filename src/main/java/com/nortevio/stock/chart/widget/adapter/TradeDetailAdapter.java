/*
 * Lists trade details followed by one footer row, which is either a loading row or a plain end
 * row. setDetails replaces the list. prependDetails and appendDetails grow it at either end and
 * drop incoming records that overlap the current first or last record. They compare ids, or
 * timestamps when that record's id is -1. The footer's loading indicator follows showLoadMore.
 * Prices use the configurable scale, volumes are scaled down by 100 and abbreviated, and price and
 * volume are colored by trade direction.
 */
package com.nortevio.stock.chart.widget.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.util.PriceFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

public class TradeDetailAdapter extends RecyclerView.Adapter {
    private List<TradeDetail> details = new ArrayList<>();
    private boolean showLoadMore = true;
    /**
     * The scale passed to PriceFormatUtils.format for prices. It stays 3 unless setPriceScale
     * changes it.
     */
    private int priceScale = 3;

    public void setPriceScale(int priceScale) {
        this.priceScale = priceScale;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        if (showLoadMore != this.showLoadMore) {
            this.showLoadMore = showLoadMore;
            // Rebinds only the footer, which is always the last row.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public boolean isShowLoadMore() {
        return showLoadMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the footer. It is the loading row (type 1) when there are no details or
        // when it sits after position 15; otherwise it is the plain end row (type 3). Every other
        // row is a detail (type 2). For example, 10 details put the footer at position 10, giving
        // type 3.
        if (position == getItemCount() - 1) {
            if (getItemCount() == 1 || position > 15) {
                return 1;
            }
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_detail_load_more, parent, false));
        } else if (viewType == 3) {
            return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_detail_load_normal, parent, false));
        } else {
            return new DetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_individual_detail, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the binding; a NormalHolder needs none.
        if (holder instanceof DetailHolder) {
            bindDetailHolder((DetailHolder) holder, getDetail(position));
        } else if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).loading.setVisibility(isShowLoadMore() ? View.VISIBLE : View.GONE);
        }
    }

    private void bindDetailHolder(DetailHolder holder, TradeDetail detail) {
        int color;
        if (detail.type == TradeDetail.Type.BUY) {
            color = ThemeColors.ColorPalette.chart.buy;
        } else if (detail.type == TradeDetail.Type.SELL) {
            color = ThemeColors.ColorPalette.chart.sell;
        } else {
            // Any type other than BUY or SELL uses a fixed gray for both price and volume.
            color = Color.parseColor("#999999");
        }
        holder.time.setText(detail.getTime());
        holder.time.setTextColor(ThemeColors.ColorPalette.detail.time);
        holder.price.setText(PriceFormatUtils.format(detail.price, priceScale));
        holder.price.setTextColor(color);

        // Integer division by 100 comes before banding, so a raw volume of 2345699 becomes 23456.
        String value = formatVolume(detail.volume / 100);
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        holder.amount.setText(builder);
        holder.amount.setTextColor(color);
    }

    /**
     * Up to 9999 prints as is. Above that the value is divided by 10000 with 万, at scale 1 through
     * 999499 and at scale 0 through 9994999. Anything larger is divided by 100000000 with 亿 at
     * scale 2.
     */
    private String formatVolume(long value) {
        if (value <= 9999L) {
            return value + "";
        } else if (value <= 999499L) {
            return PriceFormatUtils.format(value / 10000d, 1) + "万";
        } else if (value <= 9994999L) {
            return PriceFormatUtils.format(value / 10000d, 0) + "万";
        } else {
            return PriceFormatUtils.format(value / 100000000d, 2) + "亿";
        }
    }

    /**
     * Returns null for positions past the data, such as the footer. Only detail holders reach this
     * call.
     */
    public TradeDetail getDetail(int position) {
        return details != null && details.size() > position ? details.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Always one more than the data size because of the footer, so the count is never zero.
        return details.size() + 1;
    }

    public void setDetails(List<TradeDetail> data) {
        details.clear();
        this.details = data;
        notifyDataSetChanged();
    }

    /**
     * 添加多条分笔数据到列表最前面
     */
    public void prependDetails(List<TradeDetail> sources) {
        // Trimming walks from the tail of sources. Records whose id is not greater than the
        // current first record's id are dropped until a greater one appears, and the remaining
        // head is inserted at the top. For example, with a first id of 100 and incoming ids 103,
        // 102, 101, 100, 99, step ends at 3 and ids 103 to 101 are inserted.
        if (sources != null && !sources.isEmpty()) {
            if (getItemCount() > 1) {
                int step = sources.size();
                long lastId = details.get(0).id;
                if (lastId != -1) {
                    for (int i = sources.size() - 1; i >= 0; i--) {
                        if (sources.get(i).id > lastId) {
                            break;
                        }
                        Log.i("DetailAdapter", "filter data: " + sources.get(i).getDateTime().toString("HH:mm:ss"));
                        step--;
                    }
                } else {
                    // Without an id the comparison uses timestamps. Tail records earlier than the
                    // first record's time are dropped, and records with an equal time are kept.
                    LocalDateTime lastDate = details.get(0).getDateTime();
                    for (int i = sources.size() - 1; i >= 0; i--) {
                        if (!sources.get(i).getDateTime().isBefore(lastDate)) {
                            break;
                        }
                        Log.i("DetailAdapter", "filter data: " + sources.get(i).getDateTime().toString("HH:mm:ss"));
                        step--;
                    }
                }

                if (step > 0) {
                    details.addAll(0, sources.subList(0, step));
                    notifyItemRangeInserted(0, step);
                }
            } else {
                // With no details yet, the incoming list is taken as is, with no filtering.
                setDetails(sources);
            }
        }
    }

    /**
     * 添加多条分笔数据到列表最后面
     */
    public void appendDetails(List<TradeDetail> sources) {
        // Walking from the head of sources, records whose id is at least the current last record's
        // id are skipped until a smaller one appears, and the rest are appended. For example, with
        // a last id of 50 and incoming ids 51, 50, 49, 48, step ends at 2 and ids 49 and 48 are
        // added.
        if (sources != null && !sources.isEmpty()) {
            if (getItemCount() > 1) {
                int step = 0;
                long lastId = details.get(details.size() - 1).id;
                if (lastId != -1) {
                    for (int i = 0; i < sources.size(); i++) {
                        if (sources.get(i).id < lastId) {
                            break;
                        }
                        step++;
                    }
                } else {
                    // Without an id, leading records later than the last record's time are
                    // skipped. The first record at or before that time stops the skipping.
                    LocalDateTime lastDate = details.get(details.size() - 1).getDateTime();
                    for (int i = 0; i < sources.size(); i++) {
                        if (!sources.get(i).getDateTime().isAfter(lastDate)) {
                            break;
                        }
                        step++;
                    }
                }

                if (step < sources.size()) {
                    details.addAll(details.size(), sources.subList(step, sources.size()));

                    int insert = sources.size() - step;
                    // The new rows start at the old data size, just before the footer. For
                    // example, 20 old details plus 2 new ones give an insert at position 20 with a
                    // count of 2.
                    notifyItemRangeInserted(details.size() - insert, insert);
                }
            } else {
                setDetails(sources);
            }
        }
    }

    static class DetailHolder extends RecyclerView.ViewHolder {

        private final TextView time;
        private final TextView price;
        private final TextView amount;

        public DetailHolder(View itemView) {
            super(itemView);

            time = (TextView) itemView.findViewById(R.id.tv_time);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }

    static class LoadMoreHolder extends RecyclerView.ViewHolder {
        View loadingContainer;
        View loading;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingContainer = itemView.findViewById(R.id.loading_container);
            loading = itemView.findViewById(R.id.loading);
        }
    }

    static class NormalHolder extends RecyclerView.ViewHolder {

        public NormalHolder(View itemView) {
            super(itemView);
        }
    }
}
