/*
 * Shows up to mmpLevel rows of name, price and volume in a list. clearAddAll keeps the caller's
 * full list and stock, then fills the adapter items with the first mmpLevel entries. setMmpLevel
 * re-runs that fill with the stored list whenever the level changes. getView colours each price
 * against the stock's previous close and uses a larger style when the level is 1. With showDefault
 * set and no items, getCount and getItem together produce one placeholder row that getView draws
 * with null-price text.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.sina.fdzq.resource.view.theme.BaseTheme;
import com.sina.fdzq.resource.view.theme.ThemeFactory;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.utils.SPUtil;

import java.util.List;

public class MmpAdapter extends BaseAdapter<Mmp.Data> {
    public static class ViewHolder {
        TextView broker;
        View layout;
        TextView name;
        TextView price;
        TextView volume;
    }

    /**
     * Passed with every price to QuoteUtils.emptyString; it stays 0 until setBitNum is called.
     */
    private int bitNum;
    private boolean isBuy = false;
    /**
     * The untruncated list from the last clearAddAll, kept so setMmpLevel can refill the items at
     * a new level.
     */
    private List<Mmp.Data> list;
    /**
     * Maximum number of rows shown; it starts at 0, so a clearAddAll before any setMmpLevel adds
     * nothing, because for any non-empty list subList(0, 0) is empty.
     */
    private int mmpLevel;
    private boolean showDefault = false;
    private Stock stock;

    /**
     * This field initializer runs after the BaseAdapter constructor returns, so it sees whatever
     * mContext that constructor left.
     */
    private BaseTheme theme = ThemeFactory.instance(mContext).getDefaultTheme();

    public MmpAdapter(Context context) {
        super(context);
    }

    public MmpAdapter(Context context, boolean showDefault) {
        this(context);
        this.showDefault = showDefault;
    }

    /**
     * list must be non-null. With level 5 and 10 entries only entries 0 to 4 are added. The result
     * is addAll's return value, which is false when nothing was added (empty list or level 0).
     */
    public boolean clearAddAll(Stock stock, List<Mmp.Data> list) {
        getItems().clear();
        this.list = list;
        this.stock = stock;
        boolean added;
        if (list.size() > this.mmpLevel) {
            added = getItems().addAll(list.subList(0, this.mmpLevel));
        } else {
            added = getItems().addAll(list);
        }
        notifyDataSetChanged();
        return added;
    }

    public int getBitNum() {
        return this.bitNum;
    }

    public int getCount() {
        int c = super.getCount();
        // Reports one row when showDefault is on and there are no items, so the list shows a
        // placeholder instead of being empty.
        return (c != 0 || !this.showDefault) ? c : 1;
    }

    public Mmp.Data getItem(int position) {
        // Returns null for that placeholder row, which getView uses to choose the placeholder
        // branch.
        return (this.showDefault && super.getCount() == 0) ? null : super.getItem(position);
    }

    public int getMmpLevel() {
        return this.mmpLevel;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mmp, parent, false);
            holder.layout = convertView.findViewById(R.id.layout_quote_mmp);
            holder.name = (TextView) convertView.findViewById(R.id.list_stock_mmp_name);
            holder.price = (TextView) convertView.findViewById(R.id.list_stock_mmp_price);
            holder.volume = (TextView) convertView.findViewById(R.id.list_stock_mmp_volume);
            holder.broker = (TextView) convertView.findViewById(R.id.list_stock_mmp_broker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Mmp.Data entry = getItem(position);
        if (entry != null) {
            holder.name.setText(entry.name);
            holder.price.setText(QuoteUtils.emptyString(entry.price, this.bitNum));
            holder.volume.setText(QuoteUtils.formatDecimalEnString(Long.valueOf(entry.volume)));
            // stock is filled in by clearAddAll, the only method here that adds items. Without
            // statistics the baseline stays 0, so the colour follows the sign of the price itself.
            double tmppre = 0.0d;
            if (this.stock.statistics != null) {
                tmppre = this.stock.statistics.preClosePrice;
            }
            // The colour is chosen from the price minus the previous close, together with the
            // stored "colorstate" preference.
            holder.price.setTextColor(this.theme.getQuoteTextColor(entry.price - tmppre, SPUtil.getInstance().getBoolean("colorstate")));
            holder.name.setVisibility(this.mmpLevel == 1 ? View.GONE : View.VISIBLE);
            holder.broker.setText("");
        } else {
            holder.name.setText(R.string.null_price);
            holder.price.setText(R.string.null_price);
            holder.volume.setText(R.string.null_price);
            holder.broker.setText("");
            holder.price.setTextColor(this.theme.getDefaultColor());
        }
        // Applied in both branches so a recycled view never keeps another level's visibility.
        holder.name.setVisibility(this.mmpLevel == 1 ? View.GONE : View.VISIBLE);
        // Level 1 gets 20-size text and 12 padding at top and bottom; any other level gets 12-size
        // text and 6 padding.
        holder.price.setTextSize((float) (this.mmpLevel == 1 ? 20 : 12));
        View view = holder.layout;
        int top = this.mmpLevel == 1 ? 12 : 6;
        view.setPadding(6, top, 6, this.mmpLevel == 1 ? 12 : 6);
        // Reset on every bind so a recycled row takes the current isBuy colours.
        holder.layout.setBackgroundColor(getResources().getColor(this.isBuy ? R.color.broker_layout_bg_buy : R.color.broker_layout_bg_sell));
        holder.name.setBackgroundResource(this.isBuy ? R.drawable.bg_mmp_no_buy : R.drawable.bg_mmp_no_sell);
        return convertView;
    }

    public boolean isBuy() {
        return this.isBuy;
    }

    public void setBitNum(int bitNum) {
        this.bitNum = bitNum;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void setMmpLevel(int mmpLevel) {
        // The refill happens only when the level actually changes and a list and stock are already
        // stored. For example, going from 5 to 1 with 10 stored entries leaves a single row.
        if (mmpLevel != this.mmpLevel) {
            this.mmpLevel = mmpLevel;
            if (!(this.list == null || this.stock == null)) {
                clearAddAll(this.stock, this.list);
            }
        }
    }
}
