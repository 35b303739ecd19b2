/*
 * Shows notification messages as list rows with title, content and formatted creation time, and
 * turns a row tap into a navigation request for the listener registered through setItemClick. A
 * tap is forwarded only when the item has ext data, a listener is set and PushMsgProcessor yields
 * a valid message. The URL passed on comes from that message's custom fields.
 */
package com.sina.ggt.me.message;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.MsgItem;
import com.sina.ggt.support.adapterHeler.BaseRefreshAdapter;
import com.sina.ggt.support.getui.GetuiMessage;
import com.sina.ggt.support.getui.PushMsgProcessor;
import com.sina.ggt.utils.DateUtils;

public class MessageCenterAdapter extends BaseRefreshAdapter<MsgItem, MessageCenterAdapter.NormalViewHolder> {

    private int NORMAL = 0;
    private int FOOT = -1;

    private ItemClick itemClick;

    public MessageCenterAdapter() {
        super(R.layout.item_message_center);
    }

    @Override
    protected void convert(final NormalViewHolder holder, final MsgItem item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.ext != null) {
                    if (itemClick != null) {
                        // The item is processed at tap time and itemClick is read inside onClick,
                        // so a listener set after the row was bound still receives taps.
                        GetuiMessage message = PushMsgProcessor.process(item);
                        if (message.isValid()) {
                            itemClick.onItemClick(message.customFields.url, item.messageTitle);
                        }
                    }
                }
            }
        });
        // A null title or content shows "--" rather than leaving the text view empty.
        holder.title.setText(item.messageTitle == null ? "--" : item.messageTitle);
        holder.content.setText(item.messageContent == null ? "--" : item.messageContent);

        String text = DateUtils.formatLongTimeToDate(item.createTime);
        holder.date.setText(text);
    }

    /**
     * ButterKnife.bind in the constructor fills the three text fields, so they can be used as soon
     * as construction returns.
     */
    static class NormalViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_content)
        TextView content;
        @BindView(R.id.tv_date)
        TextView date;

        public NormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    interface ItemClick {
        void onItemClick(String url, String title);
    }
}
