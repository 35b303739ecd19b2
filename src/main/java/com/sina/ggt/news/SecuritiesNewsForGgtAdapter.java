/*
 * Shows NewsInfo.News items in a RecyclerView, with an optional ad row and an optional load-more
 * footer. The backing list mixes News objects with Integer type markers. setNewsStocks rebuilds it
 * from scratch, and addNews appends further pages. getItemViewType treats each News as a content
 * row and reads any other entry as its own marker code. The ad and show-more settings must be in
 * place before setNewsStocks, which reads them. Row, footer and ad clicks all go to one listener,
 * and the listener's onLoadMore is how a caller learns to fetch and then addNews the next page.
 */
package com.sina.ggt.news;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SecuritiesNewsForGgtAdapter extends RecyclerView.Adapter {

    /**
     * Besides naming view types, these values are stored as Integer markers in data for the ad and
     * footer rows.
     */
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_MORE = 3;
    private static final int TYPE_WECHAT = 4;

    private OnSecuritiesNewsClickListener onSecuritiesNewsClickListener;
    private boolean isShowAd = false;
    private boolean isShowMore = false;
    private String jump;
    private String link;

    /**
     * Raw list holding both News items and Integer markers. Positions in it are adapter positions.
     */
    private List data = new ArrayList();

    public void setOnSecuritiesNewsClickListener(OnSecuritiesNewsClickListener onSecuritiesNewsClickListener) {
        this.onSecuritiesNewsClickListener = onSecuritiesNewsClickListener;
    }

    /**
     * Takes effect only at the next setNewsStocks. jump and link are captured when an ad holder is
     * created.
     */
    public void setSecuritiesNewsAd(boolean isShowAd, String jump, String link) {
        this.isShowAd = isShowAd;
        this.jump = jump;
        this.link = link;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    /**
     * With three news items and both flags on, this yields [n0, WECHAT, n1, n2, MORE]. With an
     * empty or null list, at most the ad row is added.
     */
    public void setNewsStocks(List<NewsInfo.News> list) {
        data.clear();
        if (list == null || list.isEmpty()) {
            if (isShowAd)
                data.add(TYPE_WECHAT);
        } else {
            data.addAll(list);
            if (isShowAd)
                data.add(1, TYPE_WECHAT);
            if (isShowMore) {
                data.add(TYPE_MORE);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends before the load-more footer when present, otherwise at the end, and redraws every
     * row. A null list makes addAll throw.
     */
    public void addNews(List<NewsInfo.News> news) {
        // indexOf compares with Integer 3 by equals, so only the footer marker matches. Appending
        // [n3, n4] to [n0, WECHAT, n1, MORE] gives [n0, WECHAT, n1, n3, n4, MORE].
        int moreIndex = data.indexOf(TYPE_MORE);
        data.addAll(moreIndex >= 0 ? moreIndex : data.size(), news);
        notifyDataSetChanged();
    }

    /**
     * Returns null for marker rows and for positions at or past the end.
     */
    public NewsInfo.News getItem(int position) {
        Object object = null;
        if (data != null && data.size() > position) {
            object = data.get(position);
        }
        return object instanceof NewsInfo.News ? (NewsInfo.News) object : null;
    }

    @Override
    public int getItemViewType(int position) {
        if (data.isEmpty()) {
            return TYPE_EMPTY;
        }
        if (getItem(position) != null) {
            return TYPE_CONTENT;
        }

        // Only marker entries get here. The stored Integer is unboxed to the type code.
        return (int) data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTENT) {
            return new SecuritiesNewsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_securities_news, parent, false));
        }
        if (viewType == TYPE_MORE) {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_more, parent, false));
        }
        if (viewType == TYPE_WECHAT) {
            return new WeChatViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_copy_wechat_securities_news, parent, false), jump, link);
        }
        // Any unmatched type falls back to the empty view.
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SecuritiesNewsViewHolder) {
            SecuritiesNewsViewHolder viewHolder = (SecuritiesNewsViewHolder) holder;
            NewsInfo.News newsStock = getItem(position);
            if (newsStock != null) {
                viewHolder.titleView.setText(newsStock.title);
                // publishTime is a long turned into display text by DateUtils, not a ready-made
                // string.
                viewHolder.timeView.setText(DateUtils.formatLongTimeToDate(newsStock.publishTime));
                if (isShowMore) {
                    // When the footer is present, the last news row is at count minus 2. For a
                    // count of 6, position 4 drops its divider.
                    viewHolder.lineView.setVisibility(position == getItemCount() - 2 ? View.GONE : View.VISIBLE);
                } else {
                    viewHolder.lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is empty.
        return data != null && !data.isEmpty() ? data.size() : 0;
    }

    class SecuritiesNewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView titleView;

        @BindView(R.id.tv_time)
        TextView timeView;

        @BindView(R.id.line)
        View lineView;

        public SecuritiesNewsViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSecuritiesNewsClickListener != null) {
                        // NO_POSITION means the holder is not bound to a current position, for
                        // example during a full data change, so the tap is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        NewsInfo.News newsStock = getItem(position);
                        // Ignores the tap if the position now holds a marker row.
                        if (newsStock == null) {
                            return;
                        }
                        onSecuritiesNewsClickListener.onSecuritiesNewsItemClick(newsStock);
                    }
                }
            });
        }

    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSecuritiesNewsClickListener != null) {
                        onSecuritiesNewsClickListener.onLoadMore();
                    }
                }
            });
        }

    }

    class WeChatViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_ad)
        ImageView ad;

        public WeChatViewHolder(View itemView, String jump, String link) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The tap handler and image load are attached only when both jump and link are
            // non-empty. The placeholder image covers the time while loading and any load failure.
            if (!TextUtils.isEmpty(jump) && !TextUtils.isEmpty(link)) {
                itemView.setOnClickListener(v -> {
                    if (onSecuritiesNewsClickListener != null) {
                        onSecuritiesNewsClickListener.onAdClick(jump);
                    }
                });
                Glide.with(ad.getContext()).load(link).apply(new RequestOptions()
                        .placeholder(R.mipmap.ad_placeholder_opt_news)
                        .error(R.mipmap.ad_placeholder_opt_news))
                        .into(ad);
            }
        }
    }

    /**
     * The owner of the list implements this. Each method answers a tap on one row kind.
     */
    public interface OnSecuritiesNewsClickListener {

        void onSecuritiesNewsItemClick(NewsInfo.News newsStock);

        void onLoadMore();

        void onAdClick(String jump);
    }

}
