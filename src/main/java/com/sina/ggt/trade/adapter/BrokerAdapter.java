/*
 * Shows a broker queue as list rows, limited to the first brokerLevel entries of the latest data.
 * clearAddAll keeps a reference to the full list and copies only the allowed prefix into the
 * adapter's items, so setBrokerLevel can re-trim the same data when the level changes. getView
 * draws each entry with a background chosen by the buy/sell flag and, in grid mode, alternated by
 * row.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Broker;
import com.sina.ggt.trade.R;

import java.util.List;

/**
 * 经纪队列的适配器
 */

public class BrokerAdapter extends BaseAdapter<Broker.Data> {

    private boolean isBuy = false;
    private boolean isGrid = false;
    /**
     * Maximum number of entries shown. It starts at 0, so until it is set, clearAddAll shows
     * nothing for non-empty data.
     */
    private int brokerLevel;
    /**
     * Full, untrimmed list from the last clearAddAll, kept so that a level change can be applied
     * to it again.
     */
    private List<Broker.Data> list;

    public BrokerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_broker, parent, false);
            holder.layout = convertView.findViewById(R.id.layout_quote_broker);
            holder.id = (TextView) convertView.findViewById(R.id.list_stock_broker_id);
            holder.name = (TextView) convertView.findViewById(R.id.list_stock_broker_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Broker.Data data = getItem(position);
        // replace drops every 's' in the id, not only the trailing one, so "1234s" becomes "1234".
        if (data.rowID != null && data.rowID.endsWith("s")) {
            holder.id.setText(data.rowID.replace("s", ""));
        } else {
            holder.id.setText(data.rowID);
        }

        holder.name.setText(data.rowName.trim());
        holder.name.setVisibility(isGrid ? View.GONE : View.VISIBLE);
        // 特殊经纪名称加粗显示
        holder.name.setTypeface(getResources().getString(R.string.broker_special).equals(data.rowName) ?
                Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // In grid mode even positions take the first shade and odd positions the second, which
        // gives alternating cells; in list mode every row takes the first shade.
        if (isGrid) {
            //网格 布局
            if (0 == position % 2) {
                holder.layout.setBackgroundColor(getResources().getColor(isBuy ? R.color.broker_layout_bg_buy : R.color.broker_layout_bg_sell));
            } else {
                holder.layout.setBackgroundColor(getResources().getColor(isBuy ? R.color.broker_layout_bg_buy2 : R.color.broker_layout_bg_sell2));
            }
        } else {
            //线形 布局
            holder.layout.setBackgroundColor(getResources().getColor(isBuy ? R.color.broker_layout_bg_buy : R.color.broker_layout_bg_sell));
        }
        return convertView;
    }

    public int getBrokerLevel() {
        return brokerLevel;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isGrid() {
        return isGrid;
    }

    /**
     * Re-applies the cached list only when the value changes, so setting the same level again
     * causes no refresh.
     */
    public void setBrokerLevel(int brokerLevel) {
        if (brokerLevel != this.brokerLevel) {
            this.brokerLevel = brokerLevel;
            if (list != null) {
                clearAddAll(list);
            }
        }
    }

    /**
     * Neither this setter nor setGrid refreshes the rows; the new look appears after the next
     * notifyDataSetChanged, for example through clearAddAll.
     */
    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    public boolean clearAddAll(List<Broker.Data> data) {
        boolean ret = false;
        getItems().clear();
        this.list = data;
        // Example: 10 entries with brokerLevel 4 copy entries 0 to 3, and 3 entries with level 4
        // copy all 3.
        if (data.size() > brokerLevel) {
            ret = getItems().addAll(data.subList(0, brokerLevel));

        } else {
            ret = getItems().addAll(data);
        }
        notifyDataSetChanged();
        return ret;
    }

    static public class ViewHolder {
        View layout;
        TextView id;
        TextView name;
    }
}
