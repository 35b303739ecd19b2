/*
 * Shows an append-only list of news items and adds a footer row after the last item once the list
 * is non-empty. addOptionalNewsList appends a batch and refreshes every row. getItemViewType marks
 * the position just past the data as the footer, which getItemCount counts only when there is
 * data. Binding shows each item's title and a formatted date-time and routes row taps to the
 * listener.
 */
package com.sina.ggt.quote.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NewSmartChooseAdapter extends RecyclerView.Adapter {

    private List<OptionalNews> optionalNewsList = new ArrayList<>();
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder. Any type other than NORMAL
     * inflates the footer.
     */
    private int NORMAL = 0;
    private int FOOT = -1;
    private OnNewsSmartClickListener listener;

    public void setNewsSmartClickListener(OnNewsSmartClickListener listener) {
        this.listener = listener;
    }

    public void addOptionalNewsList(List<OptionalNews> optionalNewList) {
        // The argument must not be null, since addAll is called on it.
        if (optionalNewsList != null) {
            optionalNewsList.addAll(optionalNewList);
            notifyDataSetChanged();;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == NORMAL ? new NewsSmartChooseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_smart_choose, parent, false))
                : new FootViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_news_footer, parent, false));
    }

    private OptionalNews getItem(int position) {
        return position >= 0 && position < optionalNewsList.size() ? optionalNewsList.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsSmartChooseViewHolder) {
            NewsSmartChooseViewHolder smartChooseViewHolder = (NewsSmartChooseViewHolder) holder;
            OptionalNews optionalNews = getItem(position);
            if (optionalNews != null) {
                smartChooseViewHolder.nameView.setText(optionalNews.title);
                String createDate = optionalNews.createDate;
                String createTime = optionalNews.createTime;
                // Concatenating a null part yields the text "null", which is stripped here. With a
                // null time, "<date> null" becomes "<date>"; with both parts null, the result is
                // empty.
                String dataAndTime = (createDate + " " + createTime).replace("null", "").trim();
                // Removing "00:00" after formatting drops a midnight time, leaving just the date
                // part.
                smartChooseViewHolder.timeView.setText(DateUtils.formatDateToPertty(dataAndTime).replace("00:00", "").trim());

                bottomCutViewShow(smartChooseViewHolder, position);

                // The listener is replaced on every bind and captures this row's item, so a
                // recycled holder reports its current item.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onNewsClick(optionalNews);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 to 2 are NORMAL and position 3 is FOOT.
        return position == optionalNewsList.size() ? FOOT : NORMAL;
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so no footer is shown until data arrives.
        return optionalNewsList.size() > 0 ? optionalNewsList.size() + 1 : optionalNewsList.size();
    }


    class NewsSmartChooseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_time)
        TextView timeView;
        @BindView(R.id.line)
        View lineView;

        public NewsSmartChooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The footer has no bound fields, and onBindViewHolder leaves it untouched.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }


    private void bottomCutViewShow(NewsSmartChooseViewHolder holder, int position) {
        // Hides the separator on the last news row, which sits directly above the footer.
        holder.lineView.setVisibility(position == optionalNewsList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public interface OnNewsSmartClickListener {
        void onNewsClick(OptionalNews optionalNews);
    }
}
