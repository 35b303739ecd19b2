/*
 * Lists each quotation's name and code, and adds a footer row after the last item only when the
 * list is not empty. setQuotationList copies the given quotations and redraws. getItemViewType
 * marks the position equal to the size as the footer, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only the title rows. Tapping a title row reports its
 * quotation to the LeftItemClickListener, if one is set.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;

import java.util.ArrayList;
import java.util.List;

public class MultiaspectLeftTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Quotation> quotationList =new ArrayList<>();
    /**
     * Compared against viewType in onCreateViewHolder; any other value gets the footer layout.
     */
    private int NORMAL=0;
    private int FOOT=-1;
    LeftItemClickListener leftItemClickListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType==NORMAL?new LeftTitleAdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orientations_content_left_title, parent, false)):
                new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LeftTitleAdapterViewHolder){
            LeftTitleAdapterViewHolder titleHolder = (LeftTitleAdapterViewHolder) holder;
            // An out-of-range position yields null, and the row then shows "--" and ignores taps.
            Quotation quotation = getQuotation(position);
            if(quotation!=null) {
                titleHolder.name.setText(quotation.name);
                titleHolder.code.setText(quotation.code);
                holder.itemView.setOnClickListener(view -> {
                    if (leftItemClickListener != null) {
                        leftItemClickListener.onItemClick(quotation);
                    }
                });
            }else {
                titleHolder.name.setText("--");
                titleHolder.code.setText("--");
                holder.itemView.setOnClickListener(null);
            }
            bottomCutViewShow(holder,position);
        }
    }
    private Quotation getQuotation(int position) {
        return position < quotationList.size()&&position>=0 ? quotationList.get(position) : null;
    }
    /**
     * The last title row (index size - 1) hides its divider because the footer follows. With 3
     * items that is position 2.
     */
    private void bottomCutViewShow(RecyclerView.ViewHolder holder, int position) {
        ((LeftTitleAdapterViewHolder)holder).cutLine.setVisibility(position==(quotationList.size() - 1)?View.INVISIBLE:View.VISIBLE);
    }
    @Override
    public int getItemCount() {
        // An empty list yields zero rows and no footer; otherwise there is one extra footer row.
        return quotationList.size()>0?quotationList.size()+1:quotationList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The size check keeps position 0 from being read as the footer when the list is empty.
        return quotationList.size()>0&&position==quotationList.size()?FOOT:NORMAL;
    }
    /**
     * Copies the entries into the adapter's own list; a null argument makes addAll throw.
     */
    public void setQuotationList(List<Quotation> quotations) {
       quotationList.clear();
       quotationList.addAll(quotations);
       notifyDataSetChanged();
    }
    public static class FootViewHolder extends RecyclerView.ViewHolder{
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
    static class LeftTitleAdapterViewHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        private final TextView code;
        private final View cutLine;
        public LeftTitleAdapterViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder so binding does not search the view tree again.
            name=itemView.findViewById(R.id.tv_stock_name);
            code=itemView.findViewById(R.id.tv_stock_code);
            cutLine=itemView.findViewById(R.id.view_cut_line);
        }
    }
    public interface LeftItemClickListener{
        void onItemClick(Quotation quotation);
    }
    public void setLeftItemClickListener(LeftItemClickListener leftItemClickListener){
        this.leftItemClickListener=leftItemClickListener;
    }
}
