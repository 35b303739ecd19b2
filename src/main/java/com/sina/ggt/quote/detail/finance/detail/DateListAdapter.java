/*
 * Holds a list of date strings and shows one per row; the row view itself is the TextView that
 * shows the date.
 */
package com.sina.ggt.quote.detail.finance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The report dates heading the columns of a finance detail table, one per report, in order.
 */
public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.DateHolder> {

    /**
     * Starts empty, so before setDatas the adapter reports 0 items.
     */
    private List<String> datas = new ArrayList<>();

    public void setDatas(List<String> datas) {
        // A null list becomes an empty one, so getItemCount never reads null. A non-null list is
        // kept as the caller's own object.
        this.datas = datas == null ? new ArrayList<String>() : datas;
        notifyDataSetChanged();
    }

    /**
     * Does the same as setDatas, the null case included.
     */
    public void reloadData(List<String> datas) {
        setDatas(datas);
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(com.sina.ggt.R.layout.item_finance_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        holder.dateView.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        TextView dateView;

        DateHolder(View itemView) {
            super(itemView);
            // The root of item_finance_date must be a TextView, or this cast throws when the row
            // is created.
            dateView = (TextView) itemView;
        }
    }
}
