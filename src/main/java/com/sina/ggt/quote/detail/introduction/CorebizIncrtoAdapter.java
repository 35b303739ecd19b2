/*
 * Lists CorebizIncrto.Data rows in a RecyclerView, each with a colour swatch, a class name and a
 * formatted income. setDatas replaces the list and refreshes every row. getItemCount and getItem
 * treat a null list as empty. onCreateViewHolder inflates item_corebiz_incrto, and the holder
 * binds its views through ButterKnife.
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
import com.sina.ggt.httpprovider.data.CorebizIncrto;

import java.util.List;

public class CorebizIncrtoAdapter extends RecyclerView.Adapter {
    private List<CorebizIncrto.Data> datas;

    public void setDatas(List<CorebizIncrto.Data> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public CorebizIncrto.Data getItem(int position) {
        // Returns null for a missing list and for any position at or past the end, instead of
        // letting List.get throw.
        if (datas == null || datas.size() <= position) {
            return null;
        }

        return datas.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CorebizIncrtoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corebiz_incrto, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CorebizIncrto.Data data = getItem(position);
        CorebizIncrtoViewHolder vh = (CorebizIncrtoViewHolder) holder;
        vh.colorView.setBackgroundColor(data.color);
        vh.nameView.setText(data.classname);
        // The sign is split off so only the magnitude, scaled by 10000, goes to formatLargeNumber.
        // For example, "-1.5" gives d = -1.5, so 15000 is formatted to two decimals and "-" is
        // prefixed.
        double d = Double.valueOf(data.tcorebizincome);
        if (d < 0) {
            vh.moneyView.setText("-" + QuotationFormatter.formatLargeNumber(Math.abs(d) * 10000, 2));
        } else {
            vh.moneyView.setText(QuotationFormatter.formatLargeNumber(d * 10000, 2));
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class CorebizIncrtoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.color)
        View colorView;
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_money)
        TextView moneyView;

        public CorebizIncrtoViewHolder(View itemView) {
            super(itemView);
            // Fills colorView, nameView and moneyView from itemView through the generated
            // ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
