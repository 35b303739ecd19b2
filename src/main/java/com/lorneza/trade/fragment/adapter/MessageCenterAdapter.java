/*
 * Binds TradeMessage items into message-list rows. It inflates a row only when none is recycled
 * and caches its four TextViews in a holder tagged on the row, so recycled rows skip the lookups.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.model.message.TradeMessage;
import com.lorneza.trade.util.DateUtils2;
import com.lorneza.trade.view.listview.BaseAdapter;

public class MessageCenterAdapter extends BaseAdapter<TradeMessage> {
    public MessageCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        // A null convertView means no recycled row is available. Otherwise the tag set below
        // already holds that row's holder.
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            convertView = getInflater().inflate(R.layout.list_item_message_center, parent, false);
            viewHolder.titleView = ((TextView) convertView.findViewById(R.id.text_message_title));
            viewHolder.timeView = ((TextView) convertView.findViewById(R.id.text_message_time));
            viewHolder.accountView = ((TextView) convertView.findViewById(R.id.text_message_account));
            viewHolder.contentView = ((TextView) convertView.findViewById(R.id.text_message_content));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        TradeMessage message = getItem(position);
        viewHolder.titleView.setText(message.getTitle());
        // The creation time is shown relative to now through DateUtils2, not as an absolute
        // timestamp.
        viewHolder.timeView.setText(DateUtils2.formatRelativeTime(message.getCreated_time()));
        // The account line is hidden on every bind, for new and recycled rows alike, so this list
        // never shows it.
        viewHolder.accountView.setVisibility(View.GONE);
        viewHolder.contentView.setText(message.getContent());

        return convertView;
    }

    /**
     * Holds one row's views and is stored as the row's tag. A convertView tagged with anything
     * else would fail the cast in getView.
     */
    public static class MessageViewHolder {
        TextView titleView;
        TextView timeView;
        TextView accountView;
        TextView contentView;
    }
}
