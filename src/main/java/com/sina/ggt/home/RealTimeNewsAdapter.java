/*
 * Feeds a RecyclerView with a short list of real-time news rows followed by one "see more" footer
 * row. The first row can also show an ad image. Rows are bound from newsBeans by position, and the
 * footer sits at index newsBeans.size(). Clicks on stocks, the ad and the footer go to an optional
 * HomeRealTimeClick listener. refreshDataNews replaces the whole list, addNewestNews prepends and
 * trims it to three items, and refreshItemDate only rebinds the rows.
 */
package com.sina.ggt.home;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.type.HighLight;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class RealTimeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. The footer is not stored here, and addNewestNews replaces this list
     * with a new one.
     */
    List<NewsInfo.News> newsBeans = new ArrayList<>();

    /**
     * View type codes. FOOT (-1) is returned only for the position one past the last news item.
     */
    private int NORMAL = 0;
    private int FOOT = -1;

    private HomeRealTimeClick homeRealTimeClick;
    private boolean isShowAd;
    private String jump;
    private String link;

    /**
     * When there is no item at the position, the current time is used.
     */
    private DateTime createDateTime(int position) {
        NewsInfo.News newsBean = getItem(position);
        return newsBean == null ? new DateTime() : new DateTime(newsBean.publishTime);
    }

    /**
     * Returns null for any position out of range, including the footer's position.
     */
    private NewsInfo.News getItem(int position) {
        if (position < 0 || position >= newsBeans.size()) {
            return null;
        }
        return newsBeans.get(position);
    }


    /**
     * 插入最新新闻，只保留前3条
     */
    public void addNewestNews(ArrayList<NewsInfo.News> items) {
        // Prepends, then keeps the first 3; e.g. 2 new items on 3 old ones gives 5, cut to the 2
        // new items and the newest old one. newsBeans then becomes a new list holding only those
        // items.
        newsBeans.addAll(0, items);
        // The list is then replaced by its first three items, and notifyDataSetChanged makes every
        // row rebind.
        notifyItemRangeChanged(0, items.size());
        newsBeans = new ArrayList<>(newsBeans.subList(0, Math.min(3, newsBeans.size())));
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer. An empty list still shows the footer alone. With 3 items
        // the count is 4, and position 3 is the footer.
        return newsBeans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 news items, positions 0 to 2 are NORMAL and position 3 is FOOT.
        return position == newsBeans.size() ? FOOT : NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder fails this check, and any position without an item is skipped by the
        // null check below.
        if (holder instanceof RealTimeNormalViewHolder) {
            NewsInfo.News newsBean = getItem(position);
            if (newsBean != null) {

                ((RealTimeNormalViewHolder) holder).ad.setVisibility(position == 0 && isShowAd ? View.VISIBLE : View.GONE);

                // Visibility is set above on every bind because holders are recycled. The image
                // and its click handler are only set on row 0 when ads are on and both jump and
                // link are non-empty.
                if (position == 0 && isShowAd && !TextUtils.isEmpty(jump) && !TextUtils.isEmpty(link)) {
                    Glide.with(((RealTimeNormalViewHolder) holder).ad.getContext())
                            .load(link)
                            .apply(new RequestOptions().placeholder(R.mipmap.ad_placeholder_opt_news).error(R.mipmap.ad_placeholder_opt_news))
                            .into(((RealTimeNormalViewHolder) holder).ad);
                    ((RealTimeNormalViewHolder) holder).ad.setOnClickListener(v -> {
                        // The listener is read at click time, so a listener set after binding is
                        // still used.
                        if (homeRealTimeClick != null) {
                            homeRealTimeClick.onAdClick(jump);
                        }
                    });
                }

                ((RealTimeNormalViewHolder) holder).content.setTextColor(newsBean.highLight == HighLight.HIGH_LIGHT ? Color.parseColor("#ff3333") : Color.parseColor("#1a1a1a"));
                ((RealTimeNormalViewHolder) holder).content.setToggle(true);
                ((RealTimeNormalViewHolder) holder).content.setNoCheckAttention(true);
                ((RealTimeNormalViewHolder) holder).content.setNoCheckEmoji(true);
                ((RealTimeNormalViewHolder) holder).content.setNoCheckHttp(true);
                ((RealTimeNormalViewHolder) holder).content.setStockClickListener(stockCode -> {
                    // Stock taps come from codes found in the content text and are passed on
                    // unchanged.
                    if (homeRealTimeClick != null) {

                        homeRealTimeClick.onStockClick(stockCode);
                    }
                });
                ((RealTimeNormalViewHolder) holder).content.setContentText(newsBean.content);
                ((RealTimeNormalViewHolder) holder).content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                ((RealTimeNormalViewHolder) holder).content.setLineSpacing(TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP, 3, holder.itemView
                        .getContext().getResources().getDisplayMetrics()), 1);
                ((RealTimeNormalViewHolder) holder).time.setText(DateUtils.formatDateForRealTimeNewsContent(createDateTime
                        (position)));
                ((RealTimeNormalViewHolder) holder).verticalView.setVisibility(position == newsBeans.size() - 1 ? View
                        .INVISIBLE : View.VISIBLE);

                // The vertical line image above is hidden on the last news row. The top margin is
                // 15dp on row 0 and 0 elsewhere, converted with the display metrics. The margin is
                // set on every bind so recycled rows lose the first-row margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((RealTimeNormalViewHolder) holder)
                        .topContainer.getLayoutParams();
                layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue
                                .COMPLEX_UNIT_DIP, position == 0 ? 15 : 0, holder.itemView
                                .getContext().getResources().getDisplayMetrics())
                        , 0, 0);
                ((RealTimeNormalViewHolder) holder).topContainer.setLayoutParams(layoutParams);
            }
        } else if (holder instanceof SeeMoreViewHolder) {
            ((SeeMoreViewHolder) holder).itemView.setOnClickListener(v -> {
                if (homeRealTimeClick != null) {
                    homeRealTimeClick.onSeeMoreClick();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any other view type, in practice FOOT, inflates the "see more" layout.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_normal, parent,
                    false);
            holder = new RealTimeNormalViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more, parent, false);
            holder = new SeeMoreViewHolder(view);
        }
        return holder;
    }

    /**
     * Its view fields are filled by ButterKnife from the row layout.
     */
    static class RealTimeNormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        PatternTextView content;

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


    /**
     * Has no bound views. The click handler is attached in onBindViewHolder.
     */
    static class SeeMoreViewHolder extends RecyclerView.ViewHolder {


        public SeeMoreViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Removes the old rows with a removal notice, then appends the new ones and redraws
     * everything. An empty argument leaves only the footer.
     */
    public void refreshDataNews(ArrayList<NewsInfo.News> news) {
        if (newsBeans.size() > 0) {
            int removeCount = newsBeans.size();
            newsBeans.clear();
            notifyItemRangeRemoved(0, removeCount);
        }
        newsBeans.addAll(news);
        notifyDataSetChanged();

    }

    /**
     * No data changes. Each row is rebound, so its time text is formatted again from its publish
     * time.
     */
    public void refreshItemDate() {
        notifyDataSetChanged();

    }

    public void setHomeRealTimeClick(HomeRealTimeClick homeRealTimeClick) {
        this.homeRealTimeClick = homeRealTimeClick;
    }

    /**
     * The values are read during binding, so they apply to the next bind of row 0.
     */
    public void setSecuritiesNewsAd(boolean isShowAd, String jump, String link) {
        this.isShowAd = isShowAd;
        this.jump = jump;
        this.link = link;

    }

    /**
     * Receives stock, footer and ad taps from the bound rows.
     */
    interface HomeRealTimeClick {
        void onStockClick(String stock);

        void onSeeMoreClick();

        void onAdClick(String jump);
    }
}
