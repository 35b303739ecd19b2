/*
 * Lists Mmp.Data rows, each showing a name, price, volume and broker count, for one Stock. The
 * list is capped at maxCount rows and can instead show a single placeholder row when it is empty.
 * setData stores the full list and copies at most maxCount items into the adapter's items, and
 * setLevel changes the cap and reruns setData on the stored list. getView colours each price
 * against the stock's previous close, which it reads through TradeManager. When maxCount is 1 it
 * switches to a compact style, and the buy flag picks the buy or sell backgrounds.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.StockFormatter;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.sina.ggt.skin.SkinManager;

import java.util.List;

/**
 * mmp
 */
public class MmpAdapter extends BaseAdapter {

    /**
     * Number of decimals used when formatting each price row, set through setDigits.
     */
    private int decimals;
    /**
     * The row cap, which stays 0 until setLevel changes it.
     */
    private int maxCount;
    /**
     * The stock from the last setData call; getView uses it for price colours and setLevel uses it
     * to rerun setData.
     */
    private Stock stock;
    /**
     * The full list last passed to setData, kept so that setLevel can trim it again.
     */
    private List<Mmp.Data> mmpData;
    /**
     * When true, rows use the buy background colour and drawable; when false, they use the sell
     * ones.
     */
    private boolean buy = false;
    /**
     * When true, an empty list still reports one row, which getView draws with placeholder text.
     */
    private boolean placeholderWhenEmpty = false;

    @Override
    public Object getItem(int position) {
        // Going through getDataAt makes the placeholder row return null instead of indexing into
        // the empty list.
        return getDataAt(position);
    }

    public MmpAdapter(Context context) {
        super(context);
    }

    public MmpAdapter(Context context, boolean placeholderWhenEmpty) {
        this(context);
        this.placeholderWhenEmpty = placeholderWhenEmpty;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    /**
     * Re-applies the stored data only when the limit actually changes and data was already set.
     * maxCount starts at 0, so setData before setLevel shows no rows; subList(0, 0) is empty.
     */
    public void setLevel(int maxCount) {
        if (maxCount != this.maxCount) {
            this.maxCount = maxCount;
            if (mmpData != null && stock != null) {
                setData(stock, mmpData);
            }
        }
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // For example, with no data and the placeholder enabled this returns 1, while three real
        // rows return 3 whatever the flag is.
        if (count == 0 && placeholderWhenEmpty) {
            count = 1;
        }
        return count;
    }

    /**
     * For example, 10 items with maxCount 5 add rows 0 to 4, while 3 items are all added. The
     * return value is addAll's result, which is false when nothing was added, as with an empty
     * list. A null items list throws a NullPointerException at size().
     */
    public boolean setData(Stock stock, List<Mmp.Data> items) {
        getItems().clear();
        this.mmpData = items;
        this.stock = stock;
        boolean addResult = false;
        if (items.size() > maxCount) {
            addResult = getItems().addAll(items.subList(0, maxCount));
        } else {
            addResult = getItems().addAll(items);
        }
        notifyDataSetChanged();
        return addResult;
    }

    public Mmp.Data getDataAt(int position) {
        // This check uses super.getCount, the real item count, because this class's getCount
        // reports 1 for the placeholder.
        if (placeholderWhenEmpty && super.getCount() == 0) {
            return null;
        }
        return (Mmp.Data) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            LayoutInflater factory = LayoutInflater.from(parent.getContext());
            convertView = factory.inflate(R.layout.list_item_mmp, parent, false);
            holder.layout = convertView.findViewById(R.id.layout_quote_mmp);
            holder.nameText = (TextView) convertView.findViewById(R.id.list_stock_mmp_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.list_stock_mmp_price);
            holder.volumeText = (TextView) convertView.findViewById(R.id.list_stock_mmp_volume);
            holder.brokerText = (TextView) convertView.findViewById(R.id.list_stock_mmp_broker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        Mmp.Data item = getDataAt(position);

        if (item != null) {
            holder.nameText.setText(item.name);
            holder.priceText.setText(NumberUtils.formatGroupedSafe(item.price, decimals));
            holder.volumeText.setText(NumberUtils.formatVolume(item.volume));
            if (stock != null && stock.statistics != null) {
                // The colour comes from the row price minus the previous close of the stock
                // returned by TradeManager. For example, a price of 10.5 against a close of 10.0
                // passes 0.5, and StockFormatter maps that difference to a colour resource.
                holder.priceText.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(holder.priceText.getContext(), (float) (item.price - TradeManager.getInstance().getStock(stock).statistics.preClosePrice))));
            } else {
                // Without statistics, the price is compared with 0, so the colour follows the
                // price's own sign.
                holder.priceText.setTextColor(SkinManager.getInstance().getColor(StockFormatter.getColorForValue(holder.priceText.getContext(), (float) (item.price - 0))));
            }
            holder.nameText.setVisibility(maxCount == 1 ? View.GONE : View.VISIBLE);
            // A count is shown in parentheses only when it is positive, for example 3 as "(3)".
            // Otherwise the text is cleared, so a recycled row does not keep an old count.
            if (item.broker > 0) {
                holder.brokerText.setText("(" + NumberUtils.formatGroupedSafe(item.broker, 0) + ")");
            } else {
                holder.brokerText.setText("");
            }
        } else {
            // The placeholder row shows the null_price string in its name, price and volume
            // fields, with the special text colour.
            holder.nameText.setText(R.string.null_price);
            holder.priceText.setText(R.string.null_price);
            holder.volumeText.setText(R.string.null_price);
            holder.brokerText.setText("");
            holder.priceText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_special));
        }
        // A single row hides the name, uses a 20sp price and pads 12px above and below it.
        // Otherwise the price is 12sp with 6px padding on every side. setPadding takes pixel
        // values.
        if (maxCount == 1) {
            holder.nameText.setVisibility(View.GONE);
            holder.priceText.setTextSize(20);
            holder.layout.setPadding(6, 12, 6, 12);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.priceText.setTextSize(12);
            holder.layout.setPadding(6, 6, 6, 6);
        }
        holder.priceText.setTextSize(maxCount == 1 ? 20 : 12);

        // The buy or sell background applies to every row, placeholder rows included.
        holder.layout.setBackgroundColor(SkinManager.getInstance().getColor(buy ? R.color.ggt_trade_fd_broker_layout_bg_buy : R.color.ggt_trade_fd_broker_layout_bg_sell));
        holder.nameText.setBackground(SkinManager.getInstance().getDrawable(buy ? R.drawable.ggt_trade_bg_mmp_no_buy : R.drawable.ggt_trade_bg_mmp_no_sell));
        return convertView;
    }

    public void setDigits(int decimals) {
        this.decimals = decimals;
    }

    public static class ViewHolder2 {
        View layout;
        TextView nameText;
        TextView priceText;
        TextView volumeText;
        TextView brokerText;
    }
}
