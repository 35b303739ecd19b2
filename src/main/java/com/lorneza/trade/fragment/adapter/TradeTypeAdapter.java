/*
 * Lists TradeSettings.Type entries as single-selection labels. Selection state comes from the base
 * adapter and is shown through each label's selected state. Every path that selects an entry falls
 * back to the first item when given null or a non-positive position, so something is always
 * selected. getSelectedType reads back the first selected entry, or null if none.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.model.TradeSettings;
import com.lorneza.trade.view.listview.BaseAdapter;

import java.util.List;

/**
 * Uses the raw base type, so items are cast to TradeSettings.Type when read.
 */
public class TradeTypeAdapter extends BaseAdapter {

    public TradeTypeAdapter(Context context, List objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;
        if (convertView == null) {
            holder = new TypeHolder();
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_triangle_action, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.list_item_action_name);
            convertView.setTag(holder);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }

        TradeSettings.Type item = (TradeSettings.Type) getItem(position);
        holder.label.setText(item.getValue());
        // Both branches set the state so a recycled label never keeps a previous row's selection.
        if (getItemSelected(position)) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }
        return convertView;
    }

    public TradeSettings.Type getSelectedType() {
        // Returns the first selected entry, or null when nothing is selected.
        return !getSelected().isEmpty() ? (TradeSettings.Type) getSelected().get(0) : null;
    }

    @Override
    public void singleSelected(Object obj) {
        // Routed through selectType so a null argument selects the first item instead.
        selectType((TradeSettings.Type) obj);
    }

    @Override
    public void singleSelected(int position) {
        // Position 0 and any negative position both select the first item. Positive positions
        // select their own item.
        if(position>0) {
            super.singleSelected(getItem(position));
        }else {
            super.singleSelected(getItem(0));
        }
    }
    public void selectType(TradeSettings.Type type) {
        // A null type falls back to the first item, which must exist.
        if (type == null) {
            super.singleSelected(getItem(0));
        } else {
            super.singleSelected(type);
        }
    }

    private static class TypeHolder {
        TextView label;
    }


}
