/*
 * Lists already-listed new shares with their issue price, latest price and change from issue. Each
 * row's quote comes from the Stock that TradeManager returns for the item's stock key, and bindRow
 * renders the whole row from it. refreshVisibleRow redraws one on-screen row after a quote update
 * without a full data-set change. It also flashes the row's background when the shown last-price
 * text changed.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneza.StockFormatter;
import com.lorneza.StockUtils2;
import com.lorneza.data.Stock;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.model.ipo.IpoListInfo;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.util.ViewFlashHelper;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.sina.ggt.skin.SkinManager;

/**
 * 新股适配器
 */

public class IpoListedAdapter extends BaseAdapter<IpoListInfo> {
    public IpoListedAdapter(Context context) {
        super(context);
    }

    /**
     * Ids come from each item's hashCode, so they stay stable only while an item's hashCode does
     * not change.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ipo_listed, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_stock_name);
            holder.symbolView = (TextView) convertView.findViewById(R.id.list_item_stock_symbol);
            holder.exchangeView = (TextView) convertView.findViewById(R.id.list_item_stock_exchange);
            holder.issuePriceView = (TextView) convertView.findViewById(R.id.list_item_issue_price);
            holder.lastPriceView = (TextView) convertView.findViewById(R.id.list_item_last_price);
            holder.rateView = (TextView) convertView.findViewById(R.id.list_item_stock_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IpoListInfo item = getItem(position);
        bindRow(holder, item);
        return convertView;
    }

    /**
     * Shared by getView and refreshVisibleRow, so a full bind and a live refresh render the same
     * way; a null holder is ignored.
     */
    private void bindRow(ViewHolder holder, IpoListInfo info) {

        if (holder == null) {
            return;
        }
        holder.nameView.setText(info.getName());

        // The returned Stock must be non-null; its symbol and exchange fill the row instead of
        // text from the item.
        Stock stock = TradeManager.getInstance().getStock(info.getStock());
        holder.symbolView.setText(stock.symbol);
        holder.exchangeView.setText(stock.exchange);

        holder.issuePriceView.setText(NumberUtils.formatGroupedString(info.getTrue_issue_price(), 3));
        final double stockRealTimePrice = StockUtils2.getLastPrice(stock);
        // The change is computed only when the last price is positive and the issue price parses
        // above zero, which also keeps the division off zero. Otherwise both fields show "--" in
        // the color getColorForValue gives for zero.
        if (stockRealTimePrice > 0 && !TextUtils.isEmpty(info.getTrue_issue_price()) && NumberUtils.toDoubleSafe((Object) info.getTrue_issue_price()) > 0) {
            // The last price is first rounded to the stock's decimal digits. Example: issue 10 and
            // last 12.346 at two digits give (12.35 - 10) / 10 * 100 = 23.5 percent.
            double rate = (NumberUtils.roundDecimalsValue(stockRealTimePrice, stock.getDecimalDigits()) - NumberUtils.toDoubleSafe((Object) info.getTrue_issue_price())) / (NumberUtils.toDoubleSafe((Object) info.getTrue_issue_price())) * 100;
            holder.rateView.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(holder.rateView.getContext(), (float) rate)));
            holder.rateView.setText(NumberUtils.formatSignedPercent(rate, 2));
            holder.lastPriceView.setText(NumberUtils.formatGrouped(StockUtils2.getLastPrice(stock), stock.getDecimalDigits()));

        } else {
            holder.rateView.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(holder.rateView.getContext(), 0f)));
            holder.rateView.setText("--");
            holder.lastPriceView.setText("--");
        }

        // Status 6, and any status of 16 or above, gets the content color; every other status gets
        // the title color.
        if (stock.status == 6 || stock.status >= 16) {
            holder.lastPriceView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
        } else {
            holder.lastPriceView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title));
        }
    }

    public void refreshVisibleRow(ListView listView, IpoListInfo info) {

        // indexOf compares with equals. An absent item gives -1, which is below any first visible
        // position, so the method returns early.
        int position = getItems().indexOf(info);
        if (position < listView.getFirstVisiblePosition() || position > listView.getLastVisiblePosition()) {
            return;
        }

        // Child views are indexed from the first visible position, so the adapter position minus
        // that value gives the child index.
        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());

        if (view != null && view.getTag() != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            Stock stock = TradeManager.getInstance().getStock(info.getStock());
            String newPrice = NumberUtils.formatGroupedSafe(StockUtils2.getLastPrice(stock), stock.getDecimalDigits());

            boolean highLight = false;
            // Read before bindRow overwrites the text, so the flash can compare old and new
            // prices.
            String oldPrice = holder.lastPriceView.getText().toString();

            // The symbol check guards against a recycled view now showing another stock. Flashing
            // also needs both prices to be real values and the text to have changed.
            if (TextUtils.equals(stock.symbol, holder.symbolView.getText().toString())) {

                if (!"--".equals(oldPrice) && !"--".equals(newPrice)) {
                    if (!TextUtils.equals(newPrice, oldPrice)) {
                        highLight = true;
                    }
                }
            }

            bindRow(holder, info);

            if (highLight) {
                // The grouped text is parsed back to numbers, and newValue minus oldValue is
                // passed to flashBackground together with the skin's list-item background.
                double newValue = NumberUtils.parseGroupedDouble(newPrice);
                double oldValue = NumberUtils.parseGroupedDouble(oldPrice);
                Drawable bgDrawable = SkinManager.getInstance().getDrawable(R.drawable.ggt_trade_stock_list_item_selector);
                ViewFlashHelper.flashBackground(view, bgDrawable, newValue - oldValue);
            }
        }

    }

    /**
     * Holds the six text views of one inflated row; it is stored as the view tag and read back in
     * getView and refreshVisibleRow.
     */
    class ViewHolder {
        TextView nameView;
        TextView symbolView;
        TextView exchangeView;
        TextView issuePriceView;
        TextView lastPriceView;
        TextView rateView;

    }
}
