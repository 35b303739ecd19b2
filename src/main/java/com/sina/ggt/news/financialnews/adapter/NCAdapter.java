/*
 * Lists ResearchReport entries as rows with a cover image, a formatted date and a title, and
 * passes a tapped report to an optional listener. refreshData fills data by replacing its contents
 * and addData by appending; neither acts on a null or empty list. Binding goes through getItem,
 * which returns null outside the list, and the last row's divider is hidden.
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
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NCAdapter extends RecyclerView.Adapter {

    private List<ResearchReport> data;
    private OnItemClickListener onItemClickListener;


    {
        // Set in an instance initializer so every method can use data without first checking it
        // for null.
        data = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_news_nc without attaching it to the parent; RecyclerView attaches
        // it itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_nc, parent, false));
    }

    private ResearchReport getItem(int position) {
        // A position outside 0 to size minus 1 returns null instead of throwing.
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ResearchReport report = getItem(position);

        if (report != null) {
            // The cover is scaled to 100 by 75 dp, and the small placeholder is shown both while
            // loading and when loading fails.
            Glide.with(holder.itemView.getContext())
                    .load(report.cover)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ggt_bg_default_placeholder_small)
                            .error(R.mipmap.ggt_bg_default_placeholder_small)
                            .override(DensityUtil.dip2px(holder.itemView.getContext(), 100), DensityUtil.dip2px(holder.itemView.getContext(), 75))
                    )
                    .into(((ItemHolder) holder).image);

            ((ItemHolder) holder).date.setText(DateUtils.formatDateToProgramme(report.getDateTime()));
            ((ItemHolder) holder).title.setText(report.title);

            // The date text comes from DateUtils.formatDateToProgramme applied to
            // report.getDateTime(). The click listener is rebuilt on each bind so that it holds
            // the report now shown in this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(report);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            setUpDivideLine((ItemHolder) holder, position);
        }
    }

    private void setUpDivideLine(ItemHolder holder, int position) {
        // For a list of 3, position 2 gets a GONE divider and positions 0 and 1 get VISIBLE ones.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public void refreshData(List<ResearchReport> researchReports) {
        if (researchReports != null && !researchReports.isEmpty()) {
            data.clear();
            data.addAll(researchReports);
            // notifyDataSetChanged redraws every row, since the old and new lists can differ in
            // size and order.
            notifyDataSetChanged();
        }
    }

    public void addData(List<ResearchReport> researchReports) {
        if (researchReports != null && !researchReports.isEmpty()) {
            data.addAll(researchReports);
            // The inserted range begins at the old size: 8 rows plus 4 new makes 12, and 12 minus
            // 4 gives start 8 with count 4.
            notifyItemRangeInserted(data.size() - researchReports.size(), researchReports.size());
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The holder caches the row's image, title, date and divider, so binding does no view lookups.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView date;
        private final View divider;


        public ItemHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ResearchReport researchReport);
    }
}
