/*
 * Lists fund transfer records under sticky month headers. getView fills one row with the title,
 * the creation time, a status text picked from the status code, and the signed amount coloured by
 * its sign. getHeaderId and getHeaderView both read the first seven characters of create_time, so
 * rows sharing a year-month prefix share one header. The sticky-header list groups only
 * neighbouring rows, so each month's records must arrive next to each other.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.httpprovider.data.FundHistory;
import com.sina.ggt.trade.quote.QuoteUtils;

import mobi.brisatia.mobile.utils.TimeUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FundHistoryAdapter extends BaseAdapter<FundHistory> implements StickyListHeadersAdapter {
    public FundHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentHolder holder;
        if (convertView == null) {
            holder = new ContentHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fund, parent, false);
            holder.type = (TextView) convertView.findViewById(R.id.list_item_fund_type);
            holder.time = (TextView) convertView.findViewById(R.id.list_item_fund_time);
            holder.cash = (TextView) convertView.findViewById(R.id.list_item_fund_cash);
            holder.status = (TextView) convertView.findViewById(R.id.list_item_fund_status);
            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }
        FundHistory fundHistory = getItem(position);
        holder.type.setText(fundHistory.getTitle());
        holder.time.setText(fundHistory.getCreate_time());
        // Only the "Y" status depends on the type: type "1" shows the inbound text and any other
        // type the outbound text. Each remaining code maps to one text, and an unknown or null
        // status falls back to the null_price text.
        if ("Y".equals(fundHistory.getStatus())) {
            holder.status.setText("1".equals(fundHistory.getType()) ? R.string.trade_fund_status_in_y : R.string.trade_fund_status_out_y);
        } else if ("N".equals(fundHistory.getStatus())) {
            holder.status.setText(R.string.trade_fund_status_n);
        } else if ("REJ".equals(fundHistory.getStatus())) {
            holder.status.setText(R.string.trade_fund_status_rej);
        } else if ("W".equals(fundHistory.getStatus())) {
            holder.status.setText(R.string.trade_fund_status_w);
        } else if ("P".equals(fundHistory.getStatus())) {
            holder.status.setText(R.string.trade_fund_status_p);
        } else if ("D".equals(fundHistory.getStatus())) {
            holder.status.setText(R.string.trade_fund_status_d);
        } else {
            holder.status.setText(R.string.null_price);
        }

        // The amount string is parsed to a number, then formatted with two decimals and followed
        // by the currency code.
        double cost = QuoteUtils.parseDouble(fundHistory.getMoney());
        holder.cash.setText(String.format("%s %s", QuoteUtils.formatSignDecimalString(cost, 2), fundHistory.getCcy()));
        // Only a positive amount gets the buy colour; zero and negative amounts both get the sell
        // colour.
        if (cost > 0) {
            holder.cash.setTextColor(getResources().getColor(R.color.btn_bg_buy));
        } else {
            holder.cash.setTextColor(getResources().getColor(R.color.btn_bg_sell));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Assumes create_time starts with a year-month prefix of at least seven characters, such
        // as yyyy-MM. The id is the hash of that prefix, so every record of one month maps to the
        // same header.
        return getItem(position).getCreate_time().substring(0, 7).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false);
            holder.month = (TextView) convertView.findViewById(R.id.list_item_header_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        String time = getItem(position).getCreate_time();
        // For a record in the current year, characters 5 and 6 keep just the month, so yyyy-MM-dd
        // shows as MM; for other years the full yyyy-MM prefix is kept. The period unit text is
        // appended after either form.
        if (time.startsWith(TimeUtils.getCurrentYear())) {
            time = time.substring(5, 7);
        } else {
            time = time.substring(0, 7);
        }
        holder.month.setText(time + getResources().getString(R.string.trade_fund_period_unit));
        return convertView;
    }

    private static class HeaderHolder {
        TextView month;
    }

    private static class ContentHolder {
        TextView type;
        TextView time;
        TextView status;
        TextView cash;
    }
}
