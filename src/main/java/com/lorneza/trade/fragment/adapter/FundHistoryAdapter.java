/*
 * Lists deposit and withdrawal records under sticky month headers. getHeaderId gives each record
 * the hash of the first seven characters of its create time, so records sharing that prefix share
 * a header. getHeaderView labels the header from the same time string. getView shows each record's
 * title, time, a status text chosen from its status code and type, and the signed amount with its
 * currency, colored by sign.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.sina.ggt.httpprovider.data.FundHistory;
import com.sina.ggt.skin.SkinManager;

import mobi.brisatia.mobile.utils.TimeUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FundHistoryAdapter extends BaseAdapter<FundHistory> implements StickyListHeadersAdapter {

    private static class HeaderViewHolder {
        TextView periodView;
    }

    private static class ViewHolder {
        TextView typeView;
        TextView timeView;
        TextView cashView;
        TextView statusView;
    }

    public FundHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false);
            holder.periodView = (TextView) convertView.findViewById(R.id.list_item_header_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // create_time must be non-null and at least seven characters long: a four-character year,
        // one separator, then a two-character month, as the substrings below assume.
        String createTime = getItem(position).getCreate_time();
        String period;
        // For the current year, only the month characters at indices 5 and 6 are shown; older
        // records show the first seven characters, year and month.
        if (createTime.startsWith(TimeUtils.getCurrentYear())) {
            period = createTime.substring(5,7);
        } else {
            period = createTime.substring(0, 7);
        }

        holder.periodView.setText(period + getResources().getString(R.string.trade_fund_period_unit));

        return convertView;
    }

    /**
     * Must group the same rows that getHeaderView labels, so both use the first seven characters.
     * The list library puts one header over each run of consecutive rows with equal ids.
     */
    @Override
    public long getHeaderId(int position) {
        return getItem(position).getCreate_time().substring(0, 7).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fund, parent, false);
            holder.typeView = (TextView) convertView.findViewById(R.id.list_item_fund_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.list_item_fund_time);
            holder.cashView = (TextView) convertView.findViewById(R.id.list_item_fund_cash);
            holder.statusView = (TextView) convertView.findViewById(R.id.list_item_fund_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FundHistory item = getItem(position);
        holder.typeView.setText(item.getTitle());
        holder.timeView.setText(item.getCreate_time());

        // Status codes are matched exactly and case-sensitively. A Y record is worded by type: "1"
        // takes the in text, and every other type takes the out text.
        if ("Y".equals(item.getStatus())) {
            if ("1".equals(item.getType())) { //入金
                holder.statusView.setText(R.string.trade_fund_status_in_y);
            } else { //出金
                holder.statusView.setText(R.string.trade_fund_status_out_y);
            }
        } else if ("N".equals(item.getStatus())) {
            holder.statusView.setText(R.string.trade_fund_status_n);
        } else if ("REJ".equals(item.getStatus())) {
            holder.statusView.setText(R.string.trade_fund_status_rej);
        } else if ("W".equals(item.getStatus())) {
            holder.statusView.setText(R.string.trade_fund_status_w);
        } else if ("P".equals(item.getStatus())) {
            holder.statusView.setText(R.string.trade_fund_status_p);
        } else if ("D".equals(item.getStatus())) {
            holder.statusView.setText(R.string.trade_fund_status_d);
        } else {
            // Any unrecognized or null status shows this placeholder string.
            holder.statusView.setText(R.string.null_price);
        }

        double cashValue = NumberUtils.toDoubleSafe((Object) item.getMoney());
        holder.cashView.setText(String.format("%s %s", NumberUtils.formatSigned(cashValue, 2), item.getCcy()));
        if (cashValue > 0) {
            holder.cashView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_buy_text_color));
        } else {
            holder.cashView.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_sell_text_color));
        }


        return convertView;
    }


}
