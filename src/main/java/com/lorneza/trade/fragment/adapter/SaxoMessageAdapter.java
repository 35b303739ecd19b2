/*
 * Fills list rows with a SaxoMessage's title, creation time and content, one message per row.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.trade.R;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.lorneza.trade.view.listview.BaseViewHolder;
import com.sina.ggt.httpprovider.data.SaxoMessage;

public class SaxoMessageAdapter extends BaseAdapter<SaxoMessage> {

    public SaxoMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds the row from list_item_message_saxo through BaseViewHolder on every call and
        // returns that holder's view.
        BaseViewHolder holder = BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_message_saxo);
        SaxoMessage item = getItem(position);
        // All three fields are set on each call, straight from the item with no formatting.
        holder.setText(R.id.text_message_title, item.getTitle());
        holder.setText(R.id.text_message_time, item.getCreated_time());
        holder.setText(R.id.text_message_content, item.getContent());
        return holder.getConvertView();
    }
}
