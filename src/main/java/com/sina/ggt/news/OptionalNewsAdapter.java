/*
 * Shows news rows for stock market codes in a RecyclerView. An ad row can appear after the first
 * item, and a trailing more row or add row can end the list. The option setters must run before
 * setOptionalNews, which rebuilds the mixed list that drives item types, counts and binding.
 * Quotes from updateQuotation are cached by market code and read when each news row is bound.
 * Their redraws are merged into one notifyDataSetChanged per 250 ms window. Clicks on each row
 * kind go to the registered OnOptionalNewsClickListener.
 */
package com.sina.ggt.news;

import android.os.Handler;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OptionalNewsAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns a marker entry's own value, so these constants must stay distinct
     * from TYPE_CONTENT and from each other.
     */
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_NO_OPTIONAL = 3;
    private static final int TYPE_WECHAT = 4;
    /**
     * The last non-null list given to setOptionalNews, kept for getMarketCodes. It becomes null
     * when setOptionalNews gets null.
     */
    private List<OptionalNews> optionalNewsList;
    // Holds OptionalNews items mixed with Integer markers for the other view types
    private List data = new ArrayList();
    /**
     * Latest quote for each market code. Entries are replaced and never removed, so a news row
     * keeps showing the last quote received for its code.
     */
    private HashMap<String, Quotation> cacheQuotationMap = new HashMap<>();
    private OnOptionalNewsClickListener onOptionalNewsClickListener;
    private boolean isShowMore = false;
    private boolean isShowAddOptional = false;
    private boolean isShowAd = false;
    /**
     * Click value and image URL for the ad row. The row uses them only when both are non-empty.
     */
    private String jump;
    private String link;

    /**
     * True while a delayed redraw is queued, so further quote updates in that window join it
     * instead of posting again.
     */
    private boolean isPosting;
    private Handler handler = new Handler();
    private static final int DELAY_TIME = 250;
    /**
     * The flag is cleared before redrawing, so updates arriving from here on schedule a fresh
     * redraw.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isPosting = false;
            notifyDataSetChanged();
        }
    };

    /**
     * Takes effect only at the next setOptionalNews, because data is not rebuilt here. jump and
     * link reach only ad holders created afterwards.
     */
    public void setShowStockNewsAd(boolean isShow, String jump, String link) {
        isShowAd = isShow;
        this.jump = jump;
        this.link = link;
    }

    public void setShowMore(boolean isShowMore) {
        this.isShowMore = isShowMore;
    }

    public void setShowAddOptional(boolean isShowAddOptional) {
        this.isShowAddOptional = isShowAddOptional;
    }

    /**
     * Collects the distinct market codes of the current list. It returns null, not an empty set,
     * when there is no list or the list is empty.
     */
    public Set<String> getMarketCodes() {
        if (optionalNewsList != null && !optionalNewsList.isEmpty()) {
            Set<String> marketCodes = new ArraySet<>();
            for (OptionalNews optionalNews : optionalNewsList) {
                marketCodes.add(optionalNews.marketCode);
            }
            return marketCodes;
        }
        return null;
    }

    public void setOptionalNews(List<OptionalNews> optionalNewsList) {
        // data is built from the flags at call time: the news items, then the ad marker at index 1
        // (or 0 when there are no items), then at most one trailing marker, with more taking
        // precedence over add. For example, three items with ad and more gives [n0, WECHAT, n1,
        // n2, MORE].
        data.clear();
        if (optionalNewsList != null) {
            this.optionalNewsList = optionalNewsList;
            data.addAll(optionalNewsList);
            if (isShowAd) {
                data.add(Math.min(1, data.size()), TYPE_WECHAT);
            }
            if (isShowMore) {
                data.add(TYPE_MORE);
            } else if (isShowAddOptional) {
                data.add(TYPE_NO_OPTIONAL);
            }
        } else {
            // With no list, only the ad row can appear, and the trailing rows are skipped.
            this.optionalNewsList = null;
            if (isShowAd) {
                data.add(Math.min(1, data.size()), TYPE_WECHAT);
            }
        }

        notifyDataSetChanged();
    }

    public void updateQuotation(Quotation quotation) {
        cacheQuotationMap.put(quotation.getMarketCode(), quotation);
        notifyDelayChanged();
    }

    public void notifyDelayChanged() {
        // For example, ten quotes within 250 ms cause one postDelayed and a single
        // notifyDataSetChanged when it runs.
        if (!isPosting) {
            isPosting = true;
            handler.postDelayed(runnable, DELAY_TIME);
        }
    }

    public void setOnOptionalNewsClickListener(OnOptionalNewsClickListener onOptionalNewsClickListener) {
        this.onOptionalNewsClickListener = onOptionalNewsClickListener;
    }

    /**
     * Returns null both for positions past the end and for marker entries, so callers treat null
     * as a row that is not a news row.
     */
    public OptionalNews getItem(int position) {
        Object object = null;
        if (data != null && data.size() > position) {
            object = data.get(position);
        }
        if (object instanceof OptionalNews) {
            return (OptionalNews) object;
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        OptionalNews optionalNews = getItem(position);
        if (optionalNews == null) {
            // RecyclerView passes only positions below getItemCount, so a null here means the
            // entry is an Integer marker.
            return (Integer) data.get(position);
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTENT) {
            return new OptionalNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_optional_news, parent, false));
        } else if (viewType == TYPE_MORE) {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more, parent, false));
        } else if (viewType == TYPE_WECHAT) {
            return new WeChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_wechat_optional_news, parent, false), jump, link);
        } else {
            // Any other type, i.e. TYPE_NO_OPTIONAL, gets the row with the add button.
            return new NoOptionalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_no_optional_news, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only news rows are bound per position. The marker rows are set up entirely in their
        // constructors.
        if (holder instanceof OptionalNewsViewHolder) {
            OptionalNewsViewHolder optionalNewsViewHolder = (OptionalNewsViewHolder) holder;
            OptionalNews optionalNews = getItem(position);
            if (optionalNews != null) {
                optionalNewsViewHolder.titleView.setText(optionalNews.title);
                optionalNewsViewHolder.timeView.setText(DateUtils.formatDateToPertty(optionalNews.updateTime));
                // When a trailing marker row exists, the last news row sits at count - 2 and hides
                // its divider. Otherwise the final row at count - 1 swaps line for line2. For
                // example, [n0, WECHAT, n1, n2, MORE] has count 5, so position 3 hides lineView.
                if (isShowMore || isShowAddOptional) {
                    optionalNewsViewHolder.lineView.setVisibility(position == getItemCount() - 2 ? View.GONE : View.VISIBLE);
                    optionalNewsViewHolder.line2View.setVisibility(View.GONE);
                } else {
                    optionalNewsViewHolder.lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                    optionalNewsViewHolder.line2View.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
                }
                Quotation quotation = cacheQuotationMap.get(optionalNews.marketCode);
                // The name and percentage are written once a quote for this market code has
                // arrived, and are left empty until then.
                if (quotation != null) {
                    // A single colour derived from upDownPercent is applied to both the name and
                    // the percentage text.
                    int color = com.nortevio.ngt.quotation.utils.QuotationFormatter.colorOfValue(NBApplication.from(), quotation.upDownPercent);
                    optionalNewsViewHolder.nameView.setText(quotation.name);
                    optionalNewsViewHolder.nameView.setTextColor(color);
                    optionalNewsViewHolder.upDownPercentView.setText(com.nortevio.ngt.quotation.utils.QuotationFormatter.formatWithSign(quotation.upDownPercent, true, 2));
                    optionalNewsViewHolder.upDownPercentView.setTextColor(color);
                } else {
                    // Clearing both fields keeps a recycled holder from showing another code's
                    // quote.
                    optionalNewsViewHolder.nameView.setText("");
                    optionalNewsViewHolder.upDownPercentView.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    class OptionalNewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView titleView;
        @BindView(R.id.tv_market)
        TextView nameView;
        @BindView(R.id.tv_up_down_percent)
        TextView upDownPercentView;
        @BindView(R.id.tv_time)
        TextView timeView;
        @BindView(R.id.line)
        View lineView;
        @BindView(R.id.line2)
        View line2View;

        public OptionalNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onOptionalNewsClickListener != null) {
                        // The position is read at click time so the item matches current data.
                        // NO_POSITION occurs while the holder is being removed or the adapter
                        // awaits a layout.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            OptionalNews optionalNews = getItem(position);
                            if (optionalNews != null) {
                                onOptionalNewsClickListener.onOptionalNewsItemClick(optionalNews);
                            }
                        }
                    }
                }
            });
        }
    }

    class WeChatViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_optional_news_ad)
        ImageView optionalNewsAd;

        public WeChatViewHolder(View itemView, String jump, String link) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The ad row is clickable, and loads its image, only when both jump and link are
            // non-empty. Otherwise it stays as inflated.
            if (!TextUtils.isEmpty(jump) && !TextUtils.isEmpty(link)) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onOptionalNewsClickListener != null) {
                            onOptionalNewsClickListener.onAdClick(jump);
                        }
                    }
                });

                // The same placeholder image is shown while loading and when loading fails.
                Glide.with(optionalNewsAd.getContext())
                        .load(link)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.ad_placeholder_opt_news)
                                .error(R.mipmap.ad_placeholder_opt_news))
                        .into(optionalNewsAd);

            }
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onOptionalNewsClickListener != null) {
                        onOptionalNewsClickListener.onLoadMore();
                    }
                }
            });
        }
    }

    class NoOptionalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.optional_add)
        public TextView addOptionalView;

        public NoOptionalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addOptionalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onOptionalNewsClickListener != null) {
                        onOptionalNewsClickListener.onAddOptional();
                    }
                }
            });
        }
    }

    /**
     * One callback for each row kind: a news item, the more row, the add button of the NoOptional
     * row, and the ad row with its jump value.
     */
    public interface OnOptionalNewsClickListener {

        void onOptionalNewsItemClick(OptionalNews optionalNews);

        void onLoadMore();

        void onAddOptional();

        void onAdClick(String jump);
    }
}
