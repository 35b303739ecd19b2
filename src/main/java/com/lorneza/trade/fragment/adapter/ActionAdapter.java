/*
 * Shows Action entries as single-line text rows and keeps one of them selected. Every selection
 * request, whether by object, position or type code, ends in the base adapter's singleSelected.
 * Choosing nothing (null or no match) falls back to the item at position 0. getView then marks the
 * row that getItemSelected reports.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.model.Action;
import com.lorneza.trade.view.listview.BaseAdapter;

public class ActionAdapter extends BaseAdapter {

    private static class ViewHolder {
        TextView nameView;
    }

    public ActionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_action, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_action_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Action item = getItem(position);
        holder.nameView.setText(item.getName());

        // Both branches are needed because a recycled row view keeps the selected state of the
        // item it showed before.
        if (getItemSelected(position)) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }
        return convertView;
    }

    /**
     * Routed through selectAction so that a null object falls back to the first item instead of
     * reaching the base adapter.
     */
    @Override
    public void singleSelected(Object object) {
        Action action = (Action) object;
        selectAction(action);
    }

    @Override
    public void singleSelected(int position) {
        // Position 0 and any negative position both select the first item.
        if (position > 0) {
            super.singleSelected(getItem(position));
        } else {
            super.singleSelected(getItem(0));
        }
    }

    @Override
    public Action getItem(int position) {
        return (Action) super.getItem(position);
    }

    /** Selects the action with the given type code, or the first one when none has it. */
    public void setSelectedType(String type) {
        for (int i = 0; i < getCount(); i++) {
            if (type != null && type.equals(getItem(i).getType())) {
                selectAction(getItem(i));
                return;
            }
        }
        // Reached when type is null or no item's type equals it; selectAction(null) then picks
        // position 0.
        selectAction(null);
    }

    public void setSelectedAction(Action action) {
        selectAction(action);
    }

    public void selectAction(Action action) {
        // Calls super.singleSelected directly, because this class's override routes back here and
        // would recurse.
        if (action == null) {
            super.singleSelected(getItem(0));
        } else {
            super.singleSelected(action);
        }
    }

}
