/*
 * Shows a list of RealTimeNews in a RecyclerView, with one row per item plus a trailing footer row
 * when the list is not empty. Rows are grouped under sticky date headers, each keyed by the
 * yyyyMMdd day of the item's create time. The first row can also carry an ad image. Stock, ad and
 * footer clicks go to a single StockClickListenr. Ad and limit settings are plain fields read
 * during binding, so they take effect only when rows are next bound.
 */
package com.sina.ggt.news.financialnews.realtimenews;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.utils.DateUtils;
import com.sina.ggt.widget.ExpandableTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class RealTimeDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RealTimeDataAdapter.RealTimeHeadViewHolder> {
    /**
     * Positions 0 to size-1 map directly to this list, and position size is the footer; every
     * binding and header method reads it through getItem.
     */
    private List<RealTimeNews> news = new ArrayList<>();
    StockClickListenr stockClickListenr;

    private boolean isShowAd;
    private String link;
    private String jump;

    /**
     * The two view types returned by getItemViewType; FOOT is -1 so it can never match NORMAL.
     */
    private int NORMAL = 0;
    private int FOOT = -1;


    private boolean isLimit;//是否限制显示20条数据

    public interface StockClickListenr {
        void onStockClick(String code);

        void onAdClick(String jump);

        void onFootClick();
    }

    public int getDataRealSize() {
        return news.size();
    }

    /**
     * Clears the list and then reuses addMoreNews, so the new contents arrive with a single
     * notifyDataSetChanged.
     */
    public void addAllNews(List<RealTimeNews> news) {
        this.news.clear();
        addMoreNews(news);
    }

    /**
     * Inserts the batch at the front in its given order. A full refresh is used because every
     * position shifts, and with it each row's header id and divider line.
     */
    public void addHeadNews(List<RealTimeNews> news) {
        this.news.addAll(0, news);
        notifyDataSetChanged();
    }

    public void addMoreNews(List<RealTimeNews> news) {
        this.news.addAll(news);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row without changing the data, so each row's time text and header are set
     * again from its item.
     */
    public void refreshItemDate() {
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any view type other than NORMAL, which here means FOOT, gets the footer layout.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_normal, parent, false);
            holder = new RealTimeNormalViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_common_footer, parent, false);
            holder = new FootViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RealTimeNormalViewHolder) {
            RealTimeNews data = getItem(position);
            if(data == null) return;
            ((RealTimeNormalViewHolder) holder).ad.setVisibility(position == 0 && isShowAd ? View.VISIBLE : View.GONE);
            // The image and its click handler are set only when both jump and link are non-empty;
            // placeholder and error images fill in while loading or on failure.
            if (position == 0 && isShowAd && !TextUtils.isEmpty(jump) && !TextUtils.isEmpty(link)) {
                Glide.with(((RealTimeNormalViewHolder) holder).ad.getContext()).load(link).apply(new RequestOptions().placeholder(R.mipmap.ad_placeholder_opt_news).error(R.mipmap.ad_placeholder_opt_news)).into(((RealTimeNormalViewHolder) holder).ad);
                ((RealTimeNormalViewHolder) holder).ad.setOnClickListener(v -> {
                    if (stockClickListenr != null) {
                        stockClickListenr.onAdClick(jump);
                    }
                });
            }

            ((RealTimeNormalViewHolder) holder).content.setStockClickListener(code -> {
                if (stockClickListenr != null) {
                    stockClickListenr.onStockClick(code);
                }
            });
            ((RealTimeNormalViewHolder) holder).content.setText(data.getContent());

            ((RealTimeNormalViewHolder) holder).time.setText(data.dateText);
            ((RealTimeNormalViewHolder) holder).verticalView.setVisibility(getHeaderId(position) != getHeaderId(position + 1) ? View.INVISIBLE : View.VISIBLE);
        }

        if (holder instanceof FootViewHolder) {
            if (isLimit) {
                // With the limit on, "see more" appears only when the list holds exactly 20 items,
                // the cap the fragment enforces; any other count makes it invisible.
                if (news.size() == 20) {
                    ((FootViewHolder) holder).seeMore.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).seeMore.setOnClickListener(v -> stockClickListenr.onFootClick());
                } else {
                    ((FootViewHolder) holder).seeMore.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer is added only when there is data: 20 news items give 21 rows, and 0 items
        // give 0 rows.
        return news.size() > 0 ? news.size() + 1 : news.size();
    }

    @Override
    public int getItemViewType(int position) {
        return news.size() > 0 && position == news.size() ? FOOT : NORMAL;
    }

    @Override
    public long getHeaderId(int position) {
        // The footer has no date and returns -1, so it never shares a header with a news row.
        if (getItemViewType(position) == FOOT || getItemCount() == 0) {
            return -1;
        }
        return headIdFromData(position);
    }

    /**
     * Formats the item's create time as yyyyMMdd and parses it as an eight-digit long. Items on
     * the same calendar day therefore share one header id, and later days get larger ids.
     */
    private long headIdFromData(int position) {
        DateTime dateTime = createDateTime(position);
        String pattern = "yyyyMMdd";
        return Long.parseLong(dateTime.toString(pattern));
    }

    /**
     * Positions outside the list fall back to the current time instead of failing.
     */
    private DateTime createDateTime(int position) {
        RealTimeNews data = getItem(position);
        if(data == null) return new DateTime();
        return new DateTime(data.getCreateTime());
    }

    private RealTimeNews getItem(int position) {
        // Returns null for any position outside 0 to size-1, including the footer position.
        return position >= 0 && position < news.size() ? news.get(position) : null;
    }

    @Override
    public RealTimeHeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_header, parent, false);
        return new RealTimeHeadViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RealTimeHeadViewHolder view, int position) {
        // A position equal to the item count lies past every row, so no date is bound for it.
        if (position == getItemCount()) {
            return;
        }
        view.headDate.setText(DateUtils.formatDateForRealTimeNewsTitle(createDateTime(position)));
    }

    /**
     * Finds its single view with findViewById rather than through annotations.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        TextView seeMore;

        public FootViewHolder(View itemView) {
            super(itemView);
            seeMore = (TextView) itemView.findViewById(R.id.tv_see_more);
        }
    }

    static class RealTimeNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        ExpandableTextView content;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.iv_vertical)
        ImageView verticalView;
        @BindView(R.id.iv_ad)
        ImageView ad;
        @BindView(R.id.ll_top_container)
        LinearLayout topContainer;

        public RealTimeNormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class RealTimeHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_head_date)
        TextView headDate;

        public RealTimeHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only stores the values. Row 0 picks them up the next time it is bound, for example after the
     * next data change.
     */
    public void setSecuritiesNewsAd(boolean isShowAd, String jump, String link) {
        this.isShowAd = isShowAd;
        this.jump = jump;
        this.link = link;
    }

    public void setIsLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setStockClickListenr(StockClickListenr listenr) {
        this.stockClickListenr = listenr;
    }
}
