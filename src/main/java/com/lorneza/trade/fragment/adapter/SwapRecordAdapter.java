/*
 * Lists currency swap records, one row per SwapRecord.ListBean. Each row shows the creation time
 * split into day and time, the direction, the amounts paid out and received rounded to two places,
 * and the rate. Rows are recycled through a SwapRecordHolder kept in the view tag.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.trade.R;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.listview.BaseAdapter;
import com.sina.ggt.httpprovider.data.SwapRecord;

import me.grantland.widget.AutofitTextView;

public class SwapRecordAdapter extends BaseAdapter<SwapRecord.ListBean> {

    private LayoutInflater inflater;

    public SwapRecordAdapter(Context context) {
        super(context);
        // Created once from the constructor context and reused for every row inflation.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwapRecord.ListBean item = getItem(position);
        SwapRecordHolder holder;
        if (convertView == null) {
            holder = new SwapRecordHolder();
            convertView = inflater.inflate(R.layout.list_item_swap_record, parent, false);
            holder.dayText = (AutofitTextView) convertView.findViewById(R.id.text_day);
            holder.timeText = (AutofitTextView) convertView.findViewById(R.id.text_time);
            holder.directionText = (AutofitTextView) convertView.findViewById(R.id.text_direction);
            holder.inText = (AutofitTextView) convertView.findViewById(R.id.text_in);
            holder.outText = (AutofitTextView) convertView.findViewById(R.id.text_out);
            holder.rateText = (AutofitTextView) convertView.findViewById(R.id.text_rate);

            convertView.setTag(holder);
        } else {
            holder = (SwapRecordHolder) convertView.getTag();
        }

        // 日期
        if (!TextUtils.isEmpty(item.getCreated_time()) && item.getCreated_time().contains(" ")) {

            // split takes a regex, and a single space matches each space. For "A  B" with two
            // spaces the parts are "A", "" and "B", so the time shown is empty.
            String[] split = item.getCreated_time().split(" ");

            holder.dayText.setText(split[0]);
            // Made visible again here because a recycled row may have hidden it in the else
            // branch.
            holder.timeText.setVisibility(View.VISIBLE);

            // split drops trailing empty strings, so "A " gives one part and the time text is
            // cleared.
            if (split.length > 1) {
                // 时间
                holder.timeText.setText(split[1]);
            } else {
                holder.timeText.setText("");
            }
        } else {
            holder.dayText.setText(item.getCreated_time());
            holder.timeText.setVisibility(View.GONE);
        }

        // 兑换方向
        holder.directionText.setText(item.getDirection());

        // 兑换金额--支出
        holder.outText.setText(String.valueOf(NumberUtils.roundDecimals(item.getFrom_amount(), 2)));
        // 兑换金额--存入
        holder.inText.setText(String.valueOf(NumberUtils.roundDecimals(item.getTo_amount(), 2)));

        // 兑换汇率
        holder.rateText.setText(item.getRate());

        return convertView;
    }

    /**
     * Caches the six auto-fitting text views of one row so lookups happen only on inflation.
     */
    class SwapRecordHolder {
        AutofitTextView dayText;
        AutofitTextView timeText;
        AutofitTextView directionText;
        AutofitTextView inText;
        AutofitTextView outText;
        AutofitTextView rateText;
    }

}
