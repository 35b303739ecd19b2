/*
 * Feeds a RecyclerView with an opinion-analysis screen: a news-sentiment row at position 0, a
 * market row at position 1, then either one empty-state row or hot-keyword rows, followed by an
 * expand/collapse row once there are enough keywords. The setters store sentiment counts, the
 * market cloud list and the display name, then ask the RecyclerView to rebind. getItemCount and
 * getItemViewType both derive the row layout from marketCloud and isShowAll, so they must keep the
 * same thresholds. Keyword rows map adapter position p to cloud index p - 2, and the toggle row
 * flips isShowAll to switch between the first eight keywords and the full list.
 */
package com.sina.ggt.quote.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.common.primitives.Ints;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.MarketCloud;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.widget.LineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpinionAnalysisAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_MARKET = 2;
    private static final int TYPE_HOT_WORLD = 3;
    private static final int TYPE_MORE = 4;
    private static final int TYPE_EMPTY = 5;

    private IThemeResource themeResource;
    /**
     * Sentiment counts keyed by "-1", "0" and "1", read as negative, neutral and positive; missing
     * keys count as zero.
     */
    private HashMap<String, Integer> stockEmotion;
    /**
     * Null until setMarketCloud runs; while null only the two fixed rows exist.
     */
    private MarketCloud marketCloud;
    private String quationName;
    /**
     * Whether every keyword is listed rather than the first eight; only consulted when there are
     * at least eight.
     */
    private boolean isShowAll;

    /**
     * Hidden so every instance gets a themeResource, which bindNewsViewHolder dereferences.
     */
    private OpinionAnalysisAdapter() {

    }

    public OpinionAnalysisAdapter(IThemeResource themeResource) {
        this.themeResource = themeResource;
    }

    /**
     * Only row 0 reads the counts, so only that row is rebound.
     */
    public void setStockEmotion(HashMap<String, Integer> stockEmotion) {
        this.stockEmotion = stockEmotion;
        notifyItemChanged(0);
    }

    /**
     * The row count depends on the cloud list, so every row is refreshed.
     */
    public void setMarketCloud(MarketCloud marketCloud) {
        this.marketCloud = marketCloud;
        notifyDataSetChanged();
    }

    /**
     * True only for a loaded cloud with no keywords; a null marketCloud is not treated as empty
     * here, matching getItemCount returning 2 rather than 3 in that case.
     */
    private boolean isMarketCloudEmpty() {
        return marketCloud != null && (marketCloud.clouds == null || marketCloud.clouds.size() == 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_NEWS;
        } else if (position == 1) {
            return TYPE_MARKET;
        } else if (isMarketCloudEmpty()) {
            return TYPE_EMPTY;
        } else if (position == getItemCount() - 1 && hasShowMore()) {
            return TYPE_MORE;
        }
        return TYPE_HOT_WORLD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NEWS) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_analysis,
                    parent, false));
        } else if (viewType == TYPE_MARKET) {
            return new MarketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_analysis,
                    parent, false));
        } else if (viewType == TYPE_MORE) {
            return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_key_more,
                    parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view,
                    parent, false));
        }
        return new HotKeyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_key, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            bindNewsViewHolder((NewsViewHolder) holder);
        } else if (holder instanceof MoreViewHolder) {
            bindMoreViewHolder((MoreViewHolder) holder);
        } else if (holder instanceof MarketViewHolder) {
            bindMarketViewHolder((MarketViewHolder) holder);
        } else if (holder instanceof HotKeyViewHolder) {
            // Empty rows need no binding. Keyword rows sit after the two fixed rows, so position 2
            // shows clouds.get(0).
            bindHotKeyViewHolder((HotKeyViewHolder) holder, marketCloud.clouds.get(position - 2));
        }
    }

    private void bindNewsViewHolder(NewsViewHolder holder) {
        // The sum check keeps total positive, so the percentage divisions below never divide by
        // zero; a map holding only other keys falls to the no-data branch.
        if (stockEmotion != null && !stockEmotion.isEmpty()
                && emotionCount("-1") + emotionCount("0") + emotionCount("1") > 0) {
            holder.pieChart.setVisibility(View.VISIBLE);
            holder.pieChartReference.setVisibility(View.VISIBLE);
            holder.noDataShow.setVisibility(View.GONE);
            Integer emotionNegative = emotionCount("-1");
            Integer emotionNeutral = emotionCount("0");
            Integer emotionPositive = emotionCount("1");
            int total = emotionNegative + emotionPositive + emotionNeutral;
            double percent = fetchDescViewPercent(emotionNegative, emotionNeutral, emotionPositive);
            List<PieEntry> values = new ArrayList<>();
            // Entries are already percentages of the total, in negative, neutral, positive order;
            // counts 3, 1, 6 give 30, 10 and 60.
            values.add(new PieEntry(emotionNegative.intValue() * 100f / total, ""));
            values.add(new PieEntry(emotionNeutral.intValue() * 100f / total, ""));
            values.add(new PieEntry(emotionPositive.intValue() * 100f / total, ""));

            // Colors follow the same entry order, negative getting the green resources, neutral
            // gray, positive red; this list colors both the slices and their value lines.
            List<Integer> valueColors = new ArrayList<>();
            valueColors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_green));
            valueColors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_gray));
            valueColors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_red));

            List<Integer> valueTextColors = new ArrayList<>();
            valueTextColors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_green_text));
            valueTextColors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_gray_text));
            valueTextColors.add(themeResource.getThemeColor(R.color.ggt_news_sentiment_well_red_text));

            PieDataSet dataSet = new PieDataSet(values, "Election Results");
            dataSet.setHighlightEnabled(false);
            dataSet.setValueLinePart1OffsetPercentage(99f);
            dataSet.setValueLinePart1Length(.7f);
            dataSet.setValueLinePart2Length(.7f);
            dataSet.setValueTextSize(14f);
            dataSet.setValueLineColors(valueColors);
            dataSet.setValueTextColors(valueTextColors);
            dataSet.setColors(valueColors);
            // Labels sit outside each slice, joined to it by lines whose two segments use the
            // lengths set above.
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            PieData pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter(2));
            holder.pieChart.setData(pieData);
            // With counts 3, 1, 6 positive is largest, so the text gets the positive description
            // and viewpoint strings and a percent of 60.
            String[] descAndViewpoint = fetchDescViewDescription(emotionNegative, emotionNeutral, emotionPositive);
            holder.descView.setText(holder.descView.getResources().getString(R.string.news_yu_qing,
                    getShowName(quationName),
                    descAndViewpoint[0], QuotationFormatter.formatNumber(percent, true, 2) + "%",
                    descAndViewpoint[1]));
        } else {
            // Without usable counts the chart is hidden and only the name-based no-data text and
            // image show.
            holder.descView.setText(holder.descView.getResources().getString(R.string.news_yu_qing_no_data,
                    getShowName(quationName)));
            holder.pieChart.setVisibility(View.GONE);
            holder.pieChartReference.setVisibility(View.GONE);
            holder.noDataShow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to a placeholder dash string when no name has been set yet.
     */
    private String getShowName(String quationName) {
        return quationName == null ? "----" : quationName;
    }

    /**
     * Requires stockEmotion to be non-null; a missing key yields 0 instead of a null that would
     * fail when unboxed.
     */
    private int emotionCount(String key) {
        Integer count = stockEmotion.get(key);
        return count == null ? 0 : count;
    }

    /**
     * Returns the largest group's share of the total in percent. Ties go to positive, then
     * neutral, then negative; counts 2, 5, 5 pick positive and return 5 * 100 / 12, about 41.67.
     * Comparing an Integer with the int max unboxes it, so the test is by value.
     */
    private double fetchDescViewPercent(Integer emotionNegative,
                                        Integer emotionNeutral,
                                        Integer emotionPositive) {
        int total = emotionNegative + emotionNeutral + emotionPositive;
        int max = Ints.max(emotionNegative, emotionNeutral, emotionPositive);
        return emotionPositive == max ? emotionPositive * 100.0 / total :
                emotionNeutral == max ? emotionNeutral * 100.0 / total :
                        emotionNegative * 100.0 / total;
    }

    /**
     * Picks the description and viewpoint string pair with the same tie order as
     * fetchDescViewPercent, so the text and the percentage describe the same group.
     */
    private String[] fetchDescViewDescription(Integer emotionNegative,
                                              Integer emotionNeutral, Integer emotionPositive) {
        int max = Ints.max(emotionNegative, emotionNeutral, emotionPositive);
        String desc = null, viewPoint = null;
        if (emotionPositive == max) {
            desc = NBApplication.instance.getResources().getString(R.string.market_positive);
            viewPoint = NBApplication.instance.getResources().getString(R.string.market_viewpoint_positive);
        } else if (emotionNeutral == max) {
            desc = NBApplication.instance.getResources().getString(R.string.market_neutral);
            viewPoint = NBApplication.instance.getResources().getString(R.string.market_viewpoint_neutral);
        } else {
            desc = NBApplication.instance.getResources().getString(R.string.market_negative);
            viewPoint = NBApplication.instance.getResources().getString(R.string.market_viewpoint_negative);
        }
        return new String[]{desc, viewPoint};
    }

    /**
     * Label and icon reflect the current isShowAll state; the click listener is set again on every
     * bind.
     */
    private void bindMoreViewHolder(MoreViewHolder holder) {
        if (isShowAll) {
            holder.moreView.setText("收起");
            holder.iconView.setImageResource(R.mipmap.ic_collapse);
        } else {
            holder.moreView.setText("展开更多");
            holder.iconView.setImageResource(R.mipmap.ic_expand);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Analytics are sent only when expanding, not when collapsing.
                isShowAll = !isShowAll;
                if (isShowAll) {
                    new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                            .withTitle("个股详情页")
                            .withElementContent("舆情分析-市场舆情-展开更多")
                            .track();
                }

                // Full refresh because toggling changes getItemCount between 11 and the keyword
                // count plus 3.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void bindMarketViewHolder(MarketViewHolder holder) {

    }

    private void bindHotKeyViewHolder(HotKeyViewHolder holder, MarketCloud.Cloud cloud) {
        holder.nameView.setText(cloud.word);
        // Bar weight is this keyword's heat relative to the first keyword's; 1.0f forces float
        // division, so heat 50 against a first entry of 200 gives 0.25.
        holder.lineView.setWeight(1.0f * cloud.hot / marketCloud.clouds.get(0).hot);
        holder.numView.setText(String.valueOf(cloud.hot));
    }

    /**
     * The toggle row exists from eight keywords up, the same threshold getItemCount uses.
     */
    private boolean hasShowMore() {
        return marketCloud != null && marketCloud.clouds != null && marketCloud.clouds.size() >= 8;
    }

    /**
     * Rows are the 2 fixed rows, plus 1 empty row when the list is null or empty, plus each
     * keyword when there are fewer than eight, otherwise the full list or the first eight plus the
     * toggle row; 12 keywords give 15 rows expanded and 11 collapsed.
     */
    @Override
    public int getItemCount() {
        if (marketCloud == null) {
            return 2;
        } else if (marketCloud.clouds == null || marketCloud.clouds.isEmpty()) {
            return 3;
        } else if (marketCloud.clouds.size() < 8) {
            return 2 + marketCloud.clouds.size();
        } else if (isShowAll) {
            return 2 + marketCloud.clouds.size() + 1;
        }
        return 2 + 8 + 1;
    }

    /**
     * The name appears in row 0's description text, so only that row is rebound.
     */
    public void setCurrentQuotationName(String quationName) {
        this.quationName = quationName;
        if (getItemCount() > 0) {
            notifyItemChanged(0);
        }
    }

    /**
     * Row for one keyword: its text, a weighted bar and its heat number, bound through the
     * generated ViewBinding.
     */
    static class HotKeyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.iv_line)
        LineView lineView;
        @BindView(R.id.tv_num)
        TextView numView;

        public HotKeyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Placeholder row with no bound views, shown when the keyword list is empty.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Toggle row whose text and icon switch between expand and collapse.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_more)
        TextView moreView;
        @BindView(R.id.iv_icon)
        ImageView iconView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class MarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_market_desc)
        TextView descView;

        public MarketViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sentiment row; the chart is configured once here, so each bind only supplies data.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pie_chart)
        PieChart pieChart;
        @BindView(R.id.iv_pie_chart_reference_value)
        ImageView pieChartReference;
        @BindView(R.id.tv_news_desc)
        TextView descView;
        @BindView(R.id.iv_no_data_show)
        ImageView noDataShow;

        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Turns off the hole, legend, description, rotation and tap highlighting so the chart
            // stays static.
            pieChart.setDrawHoleEnabled(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.getDescription().setEnabled(false);
            pieChart.setRotationEnabled(false);
            pieChart.setHideHighlightSingleTapEnabled(false);
            // Draws the slices across 180 degrees starting from a 180-degree rotation, giving a
            // half pie.
            pieChart.setMaxAngle(180f);
            pieChart.setRotationAngle(180f);
            pieChart.setExtraOffsets(0, 5f, 0, 0);
            pieChart.setHighlightPerTapEnabled(false);
        }
    }

}
