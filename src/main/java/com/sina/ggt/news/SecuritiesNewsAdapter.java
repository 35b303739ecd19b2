/*
 * Shows a RecyclerView list of NewsStock rows, with an optional ad row and an optional load-more
 * footer. The backing list holds both NewsStock objects and Integer type markers. setNewsStocks
 * rebuilds that list, and getItemViewType uses it to tell each position's kind: any NewsStock is a
 * content row, and any other entry is read as its marker. The ad flag, jump and link, and the
 * show-more flag, must all be set before setNewsStocks, because it reads them while building the
 * list. Clicks on rows, the footer and the ad are routed to one listener.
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
import com.sina.ggt.httpprovider.data.NewsStock;

import java.util.ArrayList;
import java.util.List;

public class SecuritiesNewsAdapter extends RecyclerView.Adapter {

    /**
     * These codes double as the Integer markers stored in data for non-news rows, so
     * getItemViewType can return a marker as its own view type.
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
     * A raw list, because it mixes NewsStock items with Integer markers. getItem filters out the
     * markers.
     */
    private List data = new ArrayList();

    public void setOnSecuritiesNewsClickListener(OnSecuritiesNewsClickListener onSecuritiesNewsClickListener) {
        this.onSecuritiesNewsClickListener = onSecuritiesNewsClickListener;
    }

    /**
     * This has no effect on rows already shown. The flag is read at the next setNewsStocks, and
     * jump and link are read when an ad holder is created.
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
     * For three stocks with both flags on, this builds [s0, WECHAT, s1, s2, MORE], so five rows.
     * With a null or empty list, the only possible row is the ad, so neither the footer nor any
     * news row appears.
     */
    public void setNewsStocks(List<NewsStock> list) {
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
     * Returns null for a marker entry or a position at or past the end, so callers can tell news
     * rows apart from other rows.
     */
    public NewsStock getItem(int position) {
        Object object = null;
        if (data != null && data.size() > position) {
            object = data.get(position);
        }
        return object instanceof NewsStock ? (NewsStock) object : null;
    }

    @Override
    public int getItemViewType(int position) {
        if (data.isEmpty()) {
            return TYPE_EMPTY;
        }
        if (getItem(position) != null) {
            return TYPE_CONTENT;
        }

        // Reached only for a marker entry. The Integer is unboxed to its type code, so WECHAT
        // gives 4 and MORE gives 3.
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
        // Any type not matched above gets the empty view.
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SecuritiesNewsViewHolder) {
            SecuritiesNewsViewHolder viewHolder = (SecuritiesNewsViewHolder) holder;
            NewsStock newsStock = getItem(position);
            if (newsStock != null) {
                viewHolder.titleView.setText(newsStock.title);
                viewHolder.timeView.setText(newsStock.time);
                if (isShowMore) {
                    // With the footer on, the last stock sits at count minus 2. In [s0, WECHAT,
                    // s1, s2, MORE], the count is 5, so position 3 hides its divider.
                    viewHolder.lineView.setVisibility(position == getItemCount() - 2 ? View.GONE : View.VISIBLE);
                } else {
                    // With no footer, the last row is the last stock, unless the ad sits at index
                    // 1 after a single stock.
                    viewHolder.lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports zero rows.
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
                        // The position can be NO_POSITION while the list is being rebuilt after
                        // notifyDataSetChanged, so the click is dropped.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        NewsStock newsStock = getItem(position);
                        // Guards against the position now pointing at a marker row after the data
                        // changed.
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
            // The click handler and image load are attached only when both jump and link are
            // non-empty. Otherwise the ad row shows its layout's default content and ignores taps.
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
     * Implemented by the screen that owns the list. All three callbacks come from row clicks.
     */
    public interface OnSecuritiesNewsClickListener {

        void onSecuritiesNewsItemClick(NewsStock newsStock);

        void onLoadMore();

        void onAdClick(String jump);
    }

}
