/*
 * Shows a row of level icons built from Action items. Each item's name string is parsed as a
 * drawable resource id for its icon, and its type string is parsed as the item's level number.
 * singleSelected takes a level number rather than a row position and selects the row whose type
 * matches it.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneza.trade.R;
import com.lorneza.trade.model.Action;
import com.lorneza.trade.view.listview.BaseAdapter;

public class LevelAdapter extends BaseAdapter<Action> {

    public LevelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder2 holder;
        if (view == null) {
            holder = new ViewHolder2();
            LayoutInflater factory = LayoutInflater.from(parent.getContext());
            view = factory.inflate(R.layout.list_item_level, parent, false);
            holder.levelIcon = (ImageView) view.findViewById(R.id.list_item_action_level);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        Action action = getItem(position);
        // Integer.parseInt throws NumberFormatException when the name is not a whole number.
        holder.levelIcon.setImageResource(Integer.parseInt(action.getName()));
        holder.levelIcon.setSelected(getItemSelected(position));
        return view;
    }

    @Override
    public void singleSelected(int position) {
        // For example, with types "1", "2" and "3", singleSelected(2) selects row 1. If no type
        // matches, super is never called and the selection stays as it was. If several rows share
        // a type, only the first is selected.
        for (int i = 0; i < getCount(); i++) {
            if(position==Integer.parseInt(getItem(i).getType())){
                super.singleSelected(i);
                break;
            }
        }
    }

    private static class ViewHolder2 {
        ImageView levelIcon;
    }
}
