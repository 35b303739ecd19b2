/*
 * Shows a list of NewsStock items as rows with a cover image, a time and a title, and passes a
 * tapped item to an optional listener. refreshData replaces the rows in data and addData appends
 * to them; both ignore null or empty input. onBindViewHolder reads through getItem, which returns
 * null outside the list, and hides the divider of the last row.
 */
package com.sina.ggt.news.financialnews.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.support.core.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.NewsStock;

import java.util.ArrayList;
import java.util.List;

public class DjjpAdapter extends RecyclerView.Adapter {

    private List<NewsStock> data;
    private OnItemClickListener onItemClickListener;

    {
        // Initialised here so data is never null, even though getItemCount still checks for null.
        data = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHoler(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_djjp, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewsStock newsStock = getItem(position);
        if (newsStock != null) {
            // Glide resizes the cover to 100 by 75 dp; a missing or failed image shows the default
            // placeholder.
            Glide.with(holder.itemView.getContext()).load(newsStock.imageCover).apply(new RequestOptions().placeholder(R.mipmap.bg_default_placeholder).error(R.mipmap.bg_default_placeholder).override(DensityUtil.dip2px(holder.itemView.getContext(), 100), DensityUtil.dip2px(holder.itemView.getContext(), 75))).into(((ItemHoler) holder).iv);
            ((ItemHoler) holder).date.setText(newsStock.time);
            ((ItemHoler) holder).title.setText(newsStock.title);
            // A new listener is set on each bind and captures this row's item, so a recycled
            // holder reports the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(newsStock);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            setUpDivideLine((ItemHoler) holder, position);
        }
    }

    private void setUpDivideLine(ItemHoler holer, int position) {
        // Only the last row hides its divider: with 4 items, position 3 is GONE and positions 0 to
        // 2 are VISIBLE.
        if (position == getItemCount() - 1) {
            holer.divider.setVisibility(View.GONE);
        } else {
            holer.divider.setVisibility(View.VISIBLE);
        }
    }

    public void refreshData(List<NewsStock> newsDjjp) {
        // A null or empty list leaves the old rows on screen instead of clearing them.
        if (newsDjjp != null && !newsDjjp.isEmpty()) {
            data.clear();
            data.addAll(newsDjjp);
            notifyDataSetChanged();
        }
    }

    public void addData(List<NewsStock> newsDjjp) {
        if (newsDjjp != null && !newsDjjp.isEmpty()) {
            data.addAll(newsDjjp);
            // The start index is the old size: with 10 rows and 5 added, data.size() is 15, so
            // rows 10 to 14 are reported as inserted.
            notifyItemRangeInserted(data.size() - newsDjjp.size(), newsDjjp.size());
        }
    }

    private NewsStock getItem(int position) {
        // Out-of-range positions yield null, and onBindViewHolder then leaves the holder as it
        // was.
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    static class ItemHoler extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final TextView title;
        private final TextView date;
        private final View divider;

        public ItemHoler(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NewsStock newsStock);
    }
}
