/*
 * Shows exactly one fixed title row inflated from a layout; nothing is bound, so all of its
 * content comes from that layout.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.ggt.R;

public class TopTitleAdapter extends RecyclerView.Adapter<TopTitleAdapter.TopTitleViewHolder> {
    private static final String TAG = "TopTitleAdapter";


    @Override
    public TopTitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TopTitleViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_orientations_content_top_title,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(TopTitleViewHolder topTitleViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // Always one item, so onCreateViewHolder runs for a single title view and the index is
        // never used.
        return 1;
    }

    static class TopTitleViewHolder  extends RecyclerView.ViewHolder{

        public TopTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
