/*
 * Lists broker rows for one side of an order book, capped at a level count. clearAddAll keeps the
 * full list it is given and copies only the first maxItems entries into the adapter. Because the
 * full list is kept, setLevel can re-trim it when the count changes. getView styles each row from
 * the buy flag and compact mode. The special broker name gets the side's color, and compact mode
 * hides names and alternates two background shades.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Broker;
import com.lorneza.trade.R;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.sina.ggt.skin.SkinManager;

import java.util.List;

public class BrokerAdapter extends BaseAdapter<Broker.Data> {

    public static class ViewHolder {
        View container;
        TextView nameView;
        TextView codeView;
    }

    /**
     * Chooses buy or sell colors for the special-name text and for row backgrounds.
     */
    private boolean buy = false;
    /**
     * Starts at 0, so until setLevel gives a positive count, any non-empty list is trimmed to no
     * rows.
     */
    private int maxItems;
    private boolean compact = false;
    /**
     * Full list from the last clearAddAll, kept so setLevel can slice it again; null until the
     * first call.
     */
    private List<Broker.Data> brokers;

    public BrokerAdapter(Context context) {
        super(context);
    }

    public void setGridMode(boolean compact) {
        this.compact = compact;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setLevel(int maxItems) {
        // Re-slices only on a real change, and only once clearAddAll has supplied a list.
        if (maxItems != this.maxItems) {
            this.maxItems = maxItems;
            if (brokers != null) {
                clearAddAll(brokers);
            }
        }
    }

    @Override
    public boolean clearAddAll(List<Broker.Data> list) {
        getItems().clear();
        this.brokers = list;
        boolean flag;
        // The list must be non-null. With 10 brokers and maxItems 5, entries 0 to 4 are added;
        // with 3 brokers, all 3 are added.
        if (list.size() > maxItems) {
            flag = getItems().addAll(list.subList(0, maxItems));
        } else {
            flag = getItems().addAll(list);
        }
        notifyDataSetChanged();
        return flag;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_broker, parent, false);
            holder.container = convertView.findViewById(R.id.layout_quote_broker);
            holder.codeView = (TextView) convertView.findViewById(R.id.list_stock_broker_id);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_stock_broker_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Broker.Data item = getItem(position);

        // replace strips every "s" in the id, not only the trailing one; "1234s" becomes "1234".
        if (item.rowID != null && item.rowID.endsWith("s")) {
            holder.codeView.setText(item.rowID.replace("s", ""));
        } else {
            holder.codeView.setText(item.rowID);
        }

        // rowName must be non-null here; the special-name check below compares the untrimmed
        // value.
        holder.nameView.setText(item.rowName.trim());

        if (compact) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
        }

        if (getResources().getString(R.string.broker_special).equals(item.rowName)) {
            if (buy) {
                holder.codeView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_black_tcv_increase_color));
                holder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_black_tcv_increase_color));
            } else {
                holder.codeView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_sell_text_color));
                holder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_sell_text_color));
            }
        } else {
            holder.codeView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title));
            holder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_title));
        }


        if (compact) {
            // Compact rows alternate: even positions use the side's first shade, odd positions its
            // second shade.
            if (position % 2 == 0) {
                holder.container.setBackgroundColor(SkinManager.getInstance().getColor(buy ? R.color.ggt_trade_fd_broker_layout_bg_buy : R.color.ggt_trade_fd_broker_layout_bg_sell));
            } else {
                holder.container.setBackgroundColor(SkinManager.getInstance().getColor(buy ? R.color.ggt_trade_fd_broker_layout_bg_buy2 : R.color.ggt_trade_fd_broker_layout_bg_sell2));
            }
        } else {
            // Non-compact rows all use the side's first shade.
            holder.container.setBackgroundColor(SkinManager.getInstance().getColor(buy ? R.color.ggt_trade_fd_broker_layout_bg_buy : R.color.ggt_trade_fd_broker_layout_bg_sell));
        }

        return convertView;
    }


}
