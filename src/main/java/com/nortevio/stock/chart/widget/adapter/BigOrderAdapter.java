/*
 * Feeds a RecyclerView with one header row followed by one row per bill of a BigOrder. Position 0
 * is the header: a pie chart of the buy, sell and neutral totals, plus each total with a 手 suffix.
 * Positions 1 and up map to order.items at position minus 1. Nothing appears until setOrder
 * supplies an order. setOrder stores it without notifying the view, so the caller must trigger a
 * refresh. Bill volumes are scaled down by 100 and abbreviated with 万 or 亿, and bill amounts are
 * colored by trade direction.
 */
package com.nortevio.stock.chart.widget.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ThemeColors;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class BigOrderAdapter extends RecyclerView.Adapter {

    private BigOrder order;

    public void setOrder(BigOrder order) {
        this.order = order;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the header; every other type gets a bill row.
        return viewType == 0 ? createHeaderHolder(parent) : createBillHolder(parent);
    }

    private RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        return new BigOrderHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_stock_big_order_header, parent, false));
    }

    private RecyclerView.ViewHolder createBillHolder(ViewGroup parent) {
        return new BillHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_big_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindHeaderHolder((BigOrderHeaderHolder) holder, order.buySellData);
        } else {
            // Shifted by one because the header occupies position 0.
            bindBillHolder((BillHolder) holder, order.items.get(position - 1));
        }
    }

    /**
     * Picks a band by size. Up to 9999 prints as is. Up to 999499 is divided by 10000 at scale 1
     * with 万. Up to 9994999 is divided by 10000 at scale 0 with 万. Anything larger is divided by
     * 100000000 at scale 2 with 亿. For example, 23456 falls in the second band and is passed as
     * 2.3456 at scale 1.
     */
    private String formatVolume(long value){
        if(value <= 9999L){
            return value + "";
        }else if(value <= 999499L){
            return PriceFormatUtils.format(value / 10000d, 1) + "万";
        }else if(value <= 9994999L){
            return PriceFormatUtils.format(value / 10000d, 0) + "万";
        }else{
            return PriceFormatUtils.format(value / 100000000d,2) + "亿";
        }
    }

    private void bindBillHolder(BillHolder holder, Bill item) {
        holder.applyTextColors();
        holder.time.setText(item.getTime());
        holder.price.setText(PriceFormatUtils.format(item.price, 2));

        // Integer division by 100 comes before banding, so a raw volume of 2345699 becomes 23456.
        String value = formatVolume(item.volume / 100);
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        // Any type other than BUY or SELL uses the neutral color. Time and price keep the header
        // text color set by applyTextColors.
        int color = item.type == Bill.Type.BUY ? ThemeColors.ColorPalette.chart.buy :
                (item.type == Bill.Type.SELL ? ThemeColors.ColorPalette.chart.sell : ThemeColors.ColorPalette.chart.neutral);
        holder.amount.setText(builder);
        holder.amount.setTextColor(color);
    }

    private void bindHeaderHolder(BigOrderHeaderHolder holder, BigOrder.BuySellData data) {
        holder.applyTextColors();
        // With null data the header only gets its colors; the chart and value texts are not
        // touched.
        if (data != null) {
            fillPieChart(holder.pieChart, data);
            // Each total is divided by 100, formatted at scale 0 and given the 手 suffix.
            holder.buyValue.setText(PriceFormatUtils.format(data.buyValue / 100d, 0) + "手");
            holder.sellValue.setText(PriceFormatUtils.format(data.sellValue / 100d, 0) + "手");
            holder.neutralValue.setText(PriceFormatUtils.format(data.neutralValue / 100d, 0) + "手");
        }
    }

    /**
     * Entries and colors are added in the same order, so each slice keeps its matching color. A
     * side below the significance share gets no slice at all.
     */
    private void fillPieChart(PieChart pieChart, BigOrder.BuySellData data) {
        pieChart.setUsePercentValues(true);
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        if (isSignificant(data, data.buyValue)) {
            entries.add(new PieEntry(data.buyValue, "", 0));
            colors.add(ThemeColors.ColorPalette.chart.buy);
        }
        if (isSignificant(data, data.sellValue)) {
            entries.add(new PieEntry(data.sellValue, "", 0));
            colors.add(ThemeColors.ColorPalette.chart.sell);
        }
        if (isSignificant(data, data.neutralValue)) {
            entries.add(new PieEntry(data.neutralValue, "", 0));
            colors.add(ThemeColors.ColorPalette.header.neutral);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setValueFormatter(new PercentFormatter());
        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);
    }

    /**
     * A value counts only when it is nonzero and at least 0.0005 of the sum of all three; the
     * total check avoids dividing by zero. For example, with buy 10000, sell 4 and neutral 0 the
     * total is 10004, and 4/10004 is about 0.0004, so the sell slice is left out.
     */
    private boolean isSignificant(BigOrder.BuySellData data, float singleValue) {
        float total = data.sellValue + data.buyValue + data.neutralValue;
        return singleValue != 0 && total > 0 && (singleValue / total >= 0.0005);
    }

    @Override
    public int getItemCount() {
        // The header row is counted even when the bill list is empty, so a non-null order always
        // yields at least one row.
        return order == null ? 0 : order.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    static class BillHolder extends RecyclerView.ViewHolder {

        private final TextView time;
        private final TextView price;
        private final TextView amount;

        public BillHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            price = (TextView) itemView.findViewById(R.id.tv_deal_price);
            amount = (TextView) itemView.findViewById(R.id.tv_deal_amount);
        }

        /**
         * Only time and price are colored here. The amount color depends on the bill type and is
         * set in bindBillHolder.
         */
        public void applyTextColors() {
            time.setTextColor(ThemeColors.ColorPalette.header.text);
            price.setTextColor(ThemeColors.ColorPalette.header.text);
        }
    }

    static class BigOrderHeaderHolder extends RecyclerView.ViewHolder {

        private final PieChart pieChart;
        private final TextView buyTitle;
        private final TextView sellTitle;
        private final TextView neutralTitle;
        private final TextView buyValue;
        private final TextView sellValue;
        private final TextView neutralValue;
        private final TextView hint;
        private final View divider;

        public BigOrderHeaderHolder(View itemView) {
            super(itemView);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            buyTitle = (TextView) itemView.findViewById(R.id.buy_title);
            sellTitle = (TextView) itemView.findViewById(R.id.sell_title);
            neutralTitle = (TextView) itemView.findViewById(R.id.neutral_title);
            buyValue = (TextView) itemView.findViewById(R.id.tv_buy_value);
            sellValue = (TextView) itemView.findViewById(R.id.tv_sell_value);
            neutralValue = (TextView) itemView.findViewById(R.id.tv_neutral_value);
            hint = (TextView) itemView.findViewById(R.id.tv_hint);
            divider = itemView.findViewById(R.id.line);
            setupChart();
        }

        /**
         * Called on every bind, so a recycled header picks up the current palette.
         */
        public void applyTextColors() {
            buyTitle.setTextColor(ThemeColors.ColorPalette.header.text);
            sellTitle.setTextColor(ThemeColors.ColorPalette.header.text);
            neutralTitle.setTextColor(ThemeColors.ColorPalette.header.text);
            buyValue.setTextColor(ThemeColors.ColorPalette.header.text);
            sellValue.setTextColor(ThemeColors.ColorPalette.header.text);
            neutralValue.setTextColor(ThemeColors.ColorPalette.header.text);
            hint.setTextColor(ThemeColors.ColorPalette.header.hint);
            divider.setBackgroundColor(ThemeColors.ColorPalette.header.divider);
        }

        /**
         * Turns off the description, center text, hole, legend, tap highlight and rotation,
         * leaving a plain pie that shows percentage values.
         */
        private void setupChart() {
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawCenterText(false);
            pieChart.setDrawHoleEnabled(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.setHighlightPerTapEnabled(false);
            pieChart.setRotationEnabled(false);
        }
    }
}
