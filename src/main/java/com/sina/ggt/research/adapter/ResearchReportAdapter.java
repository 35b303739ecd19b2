/*
 * Shows research reports in a RecyclerView, one row per report with its title and a cover image
 * loaded by Glide. Callers fill the adapter through refresh, which replaces the list, or
 * addLoadData, which appends to it; both ignore null and redraw every row. Each bind sets the
 * row's bottom margin first, then fills the row and installs a click handler that passes the row's
 * report to the optional listener.
 */
package com.sina.ggt.research.adapter;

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

import java.util.ArrayList;

public class ResearchReportAdapter extends RecyclerView.Adapter {
    /**
     * Backing list owned by the adapter; refresh and addLoadData copy the caller's entries into
     * it, so adapter positions map directly to indices here.
     */
    private ArrayList<ResearchReport> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_research_report, parent, false);
        return new ResearchHolder(inflate);
    }

    /**
     * Returns null for a position outside the list instead of throwing; onBindViewHolder then
     * leaves the row's previous title, cover and click handler untouched.
     */
    private ResearchReport getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs before the null check, so a row whose item is missing still gets its margin
        // corrected.
        setItemMarginBottom(((ResearchHolder) holder), position);
        final ResearchReport researchReport = getItem(position);
        if (researchReport != null) {
            ((ResearchHolder) holder).titleText.setText(researchReport.title);
            // The same small placeholder is shown while the cover loads and if loading fails.
            Glide.with(holder.itemView.getContext()).load(researchReport.cover)
                    .apply(new RequestOptions().placeholder(R.mipmap.ggt_bg_default_placeholder_small)
                    .error(R.mipmap.ggt_bg_default_placeholder_small))
                    .into(((ResearchHolder) holder).coverImage);

            // A fresh listener is installed on every bind and captures this row's report, so a
            // recycled holder never reports the item it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks; with none set, a click only passes through the
                    // instrumentation calls.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(researchReport);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Only the last row gets the margin from DensityUtil.dip2px(context, 12). All other rows get 0 explicitly,
     * because a recycled holder may still carry the last row's margin.
     */
    private void setItemMarginBottom(ResearchHolder holder, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            // When addLoadData appends rows, notifyDataSetChanged rebinds the old last row, which
            // drops its margin to 0 while the new last row takes it.
            layoutParams.bottomMargin = position == data.size() - 1 ?
                    DensityUtil.dip2px(holder.itemView.getContext(), 12) : 0;
            // Setting the params again makes the view lay out with the changed margin.
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the cover and title views, looked up once per inflated row.
     */
    static class ResearchHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;

        public ResearchHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * A null response leaves the current list as it is; an empty one clears the list.
     */
    public void refresh(ArrayList<ResearchReport> response) {
        if (response != null) {
            data.clear();
            data.addAll(response);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without clearing; the full redraw also moves the bottom margin to the new last row.
     */
    public void addLoadData(ArrayList<ResearchReport> response) {
        if (response != null) {
            data.addAll(response);
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ResearchReport researchReport);
    }
}
