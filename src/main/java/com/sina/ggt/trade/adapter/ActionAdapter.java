package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.model.Action;
import com.sina.ggt.trade.R;

/**
 * Choices of a drop-down of the FD trade screens (currency, status, period, order type): one
 * name per row, the chosen one shown selected.
 */
public class ActionAdapter extends BaseAdapter<Action> {

    public ActionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_action, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.list_item_action_name);
        nameView.setText(getItem(position).getName());
        nameView.setSelected(getItemSelected(position));
        return convertView;
    }
}
