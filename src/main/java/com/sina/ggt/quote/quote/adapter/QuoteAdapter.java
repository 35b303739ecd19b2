/*
 * Adapter for a quote list with three row kinds: collapsible group titles, ranked stock rows under
 * each group, and a row of index tiles. convert dispatches on the view type registered in the
 * constructor. Group title rows expand or collapse their children on tap and send a tracking
 * event. Ranked rows show name, code, price and a percent whose format depends on the group title,
 * and index tiles are filled from topQuoteList by stock code. Taps on tiles and ranked rows go to
 * the two listener interfaces, and refreshTopQuote updates the tile data and rebinds the first
 * row.
 */
package com.sina.ggt.quote.quote.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.R;
import com.sina.ggt.quote.quote.item.Level0;
import com.sina.ggt.quote.quote.item.Level1;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.utils.Utils;
import com.sina.ggt.widget.QuoteRectangleLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuoteAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final int ROTATION_CLOSE = 180;
    private static final int ROTATION_OPEN = 0;

    public static final int NORMAL_TYPE_TITLE = 1; //标题条目
    public static final int NORMAL_TYPE_CHILD = 2; //普通子条目
    public static final int NORMAL_TYPE_TOP_CHILD = 3; //置顶指数

    public static final int NORMAL_TYPE_AH_TITLE = 4;
    public static final int NORMAL_TYPE_AH_CHILD = 5;

    /**
     * Latest quotes for the index tiles, looked up by market code. setTopQuoteList stores the
     * caller's list itself, so refreshTopQuote changes that same list.
     */
    private ArrayList<Quotation> topQuoteList = new ArrayList<>();
    private final IThemeResource themeResource;
    private OnTopQuoteItemClickListener onTopQuoteItemClickListener;
    private OnNormalChildClickListener onNormalChildClickListener;

    public void setOnTopQuoteItemClickListener(OnTopQuoteItemClickListener onTopQuoteItemClickListener) {
        this.onTopQuoteItemClickListener = onTopQuoteItemClickListener;
    }

    public void setTopQuoteList(ArrayList<Quotation> topQuoteList) {
        this.topQuoteList = topQuoteList;
    }

    /**
     * Each type id is tied to a layout here, and convert handles only these three.
     */
    public QuoteAdapter(List<MultiItemEntity> list, IThemeResource themeResource) {
        super(list);
        this.themeResource = themeResource;
        addItemType(NORMAL_TYPE_TITLE, R.layout.item_group);
        addItemType(NORMAL_TYPE_CHILD, R.layout.item_quote_list);
        addItemType(NORMAL_TYPE_TOP_CHILD, R.layout.item_quote_top);
    }

    public void setOnNormalChildClickListener(OnNormalChildClickListener onNormalChildClickListener) {
        this.onNormalChildClickListener = onNormalChildClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MultiItemEntity multiItemEntity) {
        // Runs for every row before the type-specific binding, so margins are reset on recycled
        // holders too.
        setItemBottomMargin(baseViewHolder);
        switch (baseViewHolder.getItemViewType()) {
            case NORMAL_TYPE_TITLE:
                convertNoramlTitle(baseViewHolder, multiItemEntity);
                break;
            case NORMAL_TYPE_CHILD:
                covertChild(baseViewHolder, multiItemEntity);
                break;
            case NORMAL_TYPE_TOP_CHILD:
                convertTopChild(baseViewHolder);
                break;
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder that is not currently tied to an adapter position reports a negative value, and
        // that value cannot be used to index the data.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        MultiItemEntity item = getData().get(position);
        // The null check lets rows whose layout has no divider skip this step.
        View v_divider = holder.getView(R.id.v_divider);
        if(item instanceof Level1 && v_divider != null){
            setNormalChildDivider(v_divider, ((Level1)item).isLastInGroup);
        }
    }

    /**
     * 普通标题条目
     *
     * @param baseViewHolder 条目viewholder
     * @param multiItemEntity 条目实体
     */
    private void convertNoramlTitle(final BaseViewHolder baseViewHolder, final MultiItemEntity multiItemEntity) {
        ((TextView) baseViewHolder.getView(R.id.tv_group_title)).setText(((Level0) multiItemEntity).title);
        // The arrow shows the expanded state as it was when the row was bound.
        ImageView isExpandImg = baseViewHolder.getView(R.id.iv_state);
        isExpandImg.setImageDrawable(((Level0) multiItemEntity).isExpanded() ?
                themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_open) :
                themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_close));
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);

                // Position is read at tap time, not captured at bind time, because expanding or
                // collapsing earlier groups shifts the rows below.
                int position = baseViewHolder.getAdapterPosition();
                if (position < 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The label records whether this tap collapsed or expanded the ranking group, and
                // it is sent with the group title as the tracking event.
                String action = "";
                if (((Level0) multiItemEntity).isExpanded()) {
                    //是否展开
                    collapse(position);
                    action = "排行榜收起";
                } else {
                    expand(position);
                    action = "排行榜展开";
                }
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("行情列表页")
                        .withElementContent(action)
                        .withParam("name", ((Level0) multiItemEntity).title)
                        .track();
                NBSActionInstrumentation.onClickEventExit();
            }

        });
    }




    /**
     * 置顶指数条目
     *
     * @param baseViewHolder 条目viewholder
     */
    private void convertTopChild(BaseViewHolder baseViewHolder) {
        ConstraintLayout indexContainer = baseViewHolder.getView(R.id.index_container);
        // Every child of the container is cast to QuoteRectangleLayout, so the layout must hold
        // only such tiles. A tile whose code has no quote in topQuoteList keeps whatever it showed
        // before.
        for (int i = 0; i < indexContainer.getChildCount(); i++) {
            final QuoteRectangleLayout quoteRectangleLayout = (QuoteRectangleLayout) indexContainer.getChildAt(i);
            Quotation quotation = getTopItemQuotation(quoteRectangleLayout.getStockCode());
            if (quotation != null) {
                bindData4TopQuoteItem(quotation, quoteRectangleLayout);
            }
            quoteRectangleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v,this);
                    if (onTopQuoteItemClickListener != null) {
                        // The code is read from the tile at tap time.
                        onTopQuoteItemClickListener.onTopQuotItemClick(quoteRectangleLayout.getStockCode());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void bindData4TopQuoteItem(Quotation quotatoin, QuoteRectangleLayout quoteRectangleLayout) {

        quoteRectangleLayout.getCurrentPriceText().setText(String.valueOf(QuotationFormatter.formatNumber(quotatoin.now, false, 2)));
        quoteRectangleLayout.getCurrentPriceText().setTextColor(getColor(quotatoin.upDown));

        StringBuffer upDownStringBuffer = new StringBuffer();
        // A '+' is added only for strictly positive values; nothing is prepended for zero or
        // negative values. Price and change are colored through getColor by the sign of the
        // change, and the percent by the sign of the percent. For example, a change of -5 gives
        // green text and no '+'.
        String upDownFlag = quotatoin.upDown > 0 ? "+" : "";
        String upDownValue = QuotationFormatter.formatNumber(quotatoin.upDown, true, 2);
        upDownStringBuffer.append(upDownFlag).append(upDownValue);
        quoteRectangleLayout.getUpDownText().setText(upDownStringBuffer);
        quoteRectangleLayout.getUpDownText().setTextColor(getColor(quotatoin.upDown));

        StringBuffer upDownPercentStringBuffer = new StringBuffer();
        String upDownPercentFlag = quotatoin.upDownPercent > 0 ? "+" : "";
        // The percent string gets a trailing '%', so an upDownPercent of 1.2 becomes '+', then the
        // formatted 1.2, then '%'.
        String upDownPercentValue = QuotationFormatter.formatNumber(quotatoin.upDownPercent, true, 2) + "%";
        upDownPercentStringBuffer.append(upDownPercentFlag).append(upDownPercentValue);
        quoteRectangleLayout.getUpDownPercentText().setText(upDownPercentStringBuffer);
        quoteRectangleLayout.getUpDownPercentText().setTextColor(getColor(quotatoin.upDownPercent));
    }

    private Quotation getTopItemQuotation(String code) {
        // Linear scan that returns the first quote whose market code equals the given code. A null
        // or empty list, or an empty code, gives null.
        if (topQuoteList != null && !topQuoteList.isEmpty() && !TextUtils.isEmpty(code)) {
            Iterator<Quotation> iterator = topQuoteList.iterator();
            while (iterator.hasNext()) {
                Quotation quotation = iterator.next();
                if (quotation.getMarketCode().equals(code)) {
                    return quotation;
                }
            }
        }
        return null;
    }

    /**
     * 子条目
     */

    private void covertChild(BaseViewHolder baseViewHolder, final MultiItemEntity multiItemEntity) {
        TextView nameText = baseViewHolder.getView(R.id.tv_child_name);
        TextView codeText = baseViewHolder.getView(R.id.tv_child_unique_code);
        TextView lastText = baseViewHolder.getView(R.id.tv_child_last_price);
        TextView percentText = baseViewHolder.getView(R.id.tv_child_up_down_up_down_percent);
        ImageView iconImage = baseViewHolder.getView(R.id.iv_icon_label);

        // Every row of this type is treated as a Level1 whose result is a RankResult.
        bindIconImage(iconImage, ((Level1) multiItemEntity).result);
        nameText.setText(((Level1) multiItemEntity).result.name);
        codeText.setText(((Level1) multiItemEntity).result.code);
        lastText.setText(String.valueOf(QuotationFormatter.formatNumber(((Level1) multiItemEntity).result.price, false, 2)));
        bindData4Percent(percentText, (Level1) multiItemEntity);
        bindClickListener(baseViewHolder.itemView, ((Level1) multiItemEntity).result);
    }

    private void bindIconImage(ImageView iconImage, RankResult result) {
        // Only the market 'sh' gets the sh label; any other value, null included, gets the sz
        // label.
        if ("sh".equals(result.market)) {
            iconImage.setImageDrawable(themeResource.getThemeMipmap(R.mipmap.ggt_item_label_sh));
        } else {
            iconImage.setImageDrawable(themeResource.getThemeMipmap(R.mipmap.ggt_item_label_sz));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        MultiItemEntity item = getData().get(position);
        if(item instanceof  Level1){
            // Debug log of each ranked row's name and whether it ends its group.
            Log.d(TAG, ((Level1) item).result.name + " "  + ((Level1) item).isLastInGroup);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
    }

    /**
     * 最后一个条目设置底部margin
     */
    private void setItemBottomMargin(BaseViewHolder baseViewHolder) {
        int margin = 0;
        // Only the last adapter position gets the extra bottom margin. All other rows are set back
        // to zero, which matters because a holder that was last can be reused for another row.
        if (baseViewHolder.getAdapterPosition() == (getItemCount() - 1)) {
            margin = baseViewHolder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.quote_last_bottom_margin);
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) baseViewHolder.itemView.getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        baseViewHolder.itemView.setLayoutParams(params);
    }

    /**
     * 条目底部分割线的显示与隐藏
     */

    private void setNormalChildDivider(View divider, boolean isShow){
        // Passing true (last row of a group) hides the line but keeps its space; passing false
        // shows it.
        divider.setVisibility(isShow? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 绑定点击事件
     */

    private void bindClickListener(View childItemView, final RankResult result) {
        childItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                if (onNormalChildClickListener != null) {
                    onNormalChildClickListener.onNormalChildItemClick(result);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 对涨幅跌幅换手率振幅指标进行数据绑定
     */

    private void bindData4Percent(TextView percentText, Level1 level1) {
        // The group title decides the format: turnover and amplitude ranks get an unsigned black
        // percent, and every other title goes to the signed up/down path.
        if (percentText.getContext().getResources().getString(R.string.text_turn_over_rank).equals(level1.title) ||
                percentText.getContext().getResources().getString(R.string.text_amplitude_rank).equals(level1.title)) {
            bindNormalPercent(percentText, level1);
        } else {
            bindUpDownPercent(percentText, level1);
        }
    }

    /**
     * 普通百分比指标加%
     */

    private void bindNormalPercent(TextView percentText, Level1 level) {
        Context context = percentText.getContext();
        StringBuffer stringBuffer = new StringBuffer();
        double percent = 0d;
        String percentPre = "";

        if (context.getResources().getString(R.string.text_turn_over_rank).equals(level.title)) {//换手率
            // The result is cast to the rank class that matches the title, so the title must agree
            // with the actual result type.
            percent = ((TurnoverRateRank) level.result).turnoverRatio;
            percentPre = "";
        }

        if (context.getResources().getString(R.string.text_amplitude_rank).equals(level.title)) {//振幅
            percent = ((AmplitudeRank) level.result).amplitude;
            percentPre = "";
        }

        String percentVal = QuotationFormatter.formatNumber(percent, true, 2);
        stringBuffer.append(percentPre).append(percentVal).append("%");


        // These indicators use the neutral black color whatever their sign.
        percentText.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_black_color));
        percentText.setText(stringBuffer);
    }


    /**
     * 处理百分比指标加%号、正负号、颜色
     */
    private void bindUpDownPercent(TextView percentText, Level1 level) {
        Context context = percentText.getContext();
        StringBuffer stringBuffer = new StringBuffer();
        double percent = 0d;
        int color = 0;
        String percentPre = "";

        // Up and down ranks share one rule: the sign of upDownPercent sets the prefix and the
        // color. For example, -3.1 gives no '+' and green, and 2.4 gives '+' and red. A title
        // matching neither rank leaves percent at 0, no prefix and a color value of 0.
        if (context.getResources().getString(R.string.text_up_rank).equals(level.title)) {//涨幅
            percent = ((UpDownRank) level.result).upDownPercent;
            color = getColor(((UpDownRank) level.result).upDownPercent);
            percentPre = getPercentPrefix(((UpDownRank) level.result).upDownPercent);
        }

        if (context.getResources().getString(R.string.text_down_rank).equals(level.title)) {//跌幅
            percent = ((UpDownRank) level.result).upDownPercent;
            color = getColor(((UpDownRank) level.result).upDownPercent);
            percentPre = getPercentPrefix(((UpDownRank) level.result).upDownPercent);
        }
        String percentVal = QuotationFormatter.formatNumber(percent, true, 2);
        stringBuffer.append(percentPre).append(percentVal).append("%");


        percentText.setTextColor(color);
        percentText.setText(stringBuffer);
    }


    /**
     * 根据涨跌显示相应的百分比前缀  正数返回 + ，否则返回空串
     */
    private String getPercentPrefix(double value) {
        String prefix = "";
        if (value > 0) {
            prefix = "+";
        }
        return prefix;
    }


    /**
     * 根据涨跌显示相应的指标颜色  返回  红 ；黑； 绿
     */
    private int getColor(double value) {
        int color = 0;
        // Positive maps to red, negative to green, and exactly zero to black.
        if (value > 0) {
            color = themeResource.getThemeColor(R.color.ggt_stock_red_color);
        } else if (value < 0) {
            color = themeResource.getThemeColor(R.color.ggt_stock_green_color);
        } else {
            color = themeResource.getThemeColor(R.color.ggt_stock_black_color);
        }
        return color;
    }

    public void refreshTopQuote(Quotation quotation) {
        // Any entry at the index Utils.contains returns is removed before the new quote is
        // appended, so the updated quote ends up last in the list.
        int index = Utils.contains(topQuoteList, quotation);
        if (index >= 0) {
            topQuoteList.remove(index);
        }
        topQuoteList.add(quotation);
        // Only position 0 is rebound, so the index tile row is expected to be first in the list.
        notifyItemChanged(0);
    }

    /**
     * Receives the stock code of the tapped index tile.
     */
    public interface OnTopQuoteItemClickListener {
        void onTopQuotItemClick(String code);
    }

    /**
     * Receives the ranking result of the tapped row.
     */
    public interface OnNormalChildClickListener {
        void onNormalChildItemClick(RankResult result);
    }
}
