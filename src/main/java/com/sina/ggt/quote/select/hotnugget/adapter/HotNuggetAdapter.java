/*
 * Lists quotations as ranked rows with code, name, live price and change, gain since selection,
 * selection date and an add-to-optional button. Each quotation carries an isAdd flag that
 * checkOptionals recomputes against the optional-stock list and that the add button sets directly;
 * binding only reads it. showData and refreshData replace the list, and the scroll state recorded
 * by the listener from setRecycleView decides whether refreshData rechecks the flags at once or
 * leaves that to the next return to idle.
 */
package com.sina.ggt.quote.select.hotnugget.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.util.PriceFormatUtils;
import com.lorneza.data.Stock;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class HotNuggetAdapter extends RecyclerView.Adapter {
    private static final String TAG = "HotNuggetAdapter";
    private List<Quotation> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Last scroll state seen by the setRecycleView listener; it starts idle, so without that
     * listener refreshData always rechecks the flags.
     */
    private int state = RecyclerView.SCROLL_STATE_IDLE;

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotNuggetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_nugget, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotNuggetHolder) {
            bindNormalHolder((HotNuggetHolder) holder, position);
        }
    }

    private Quotation getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    private void bindNormalHolder(final HotNuggetHolder holder, final int position) {

        //icon
        bindImagTag(holder.tagImag, position);
        // The rank icon above is set even when this lookup gives null; everything below is skipped
        // for a null quotation.
        final Quotation item = getItem(position);

        if (item != null) {
            holder.stockCodeText.setText(item.code);
            holder.stockNameText.setText(TextUtils.isEmpty(item.name) ? "--" : item.name);

            //添加关注按钮
            bindAddBtn(holder, position);
            //条目点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reads the list at click time with the position captured when bound.
                        onItemClickListener.onItemClick(data.get(position));
                    }
                }
            });

            //实时交易数据绑定
            bindUpDown(holder, position);

            //选中至今
            bindTotalPercent(holder, position);

            //最后一项底部留白处理
            bindBottomItemMargin(holder);

            bottomCutViewShow(holder, position);

            //日期文案
            bindDateText(holder, position);
        }
    }

    /**
     * 日期文案
     *
     * @param holder
     * @param position
     */
    private void bindDateText(HotNuggetHolder holder, int position) {
        // An empty or missing selection date leaves a blank in the formatted string.
        String dateText = "";
        if (!TextUtils.isEmpty(data.get(position).selectDate)) {
            // Expects year-month-day text, since Joda's parser throws on anything else, and keeps
            // only month-day for display.
            DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(data.get(position).selectDate);
            dateText = dateTime.toString("MM-dd");
        }
        holder.dateText.setText(holder.dateText.getContext().getResources().getString(R.string.hot_nugget_be_selected, dateText));
    }

    /**
     * 最后一项隐藏底部分割线
     *
     * @param holder
     * @param position
     */
    private void bottomCutViewShow(HotNuggetHolder holder, int position) {
        // Only the last row hides its divider; INVISIBLE keeps its space.
        holder.bottomCutView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 选中至今x%
     *
     * @param holder
     * @param position
     */
    private void bindTotalPercent(HotNuggetHolder holder, int position) {
        Quotation quotation = data.get(position);
        // A gain is shown only when the selection price is present and not "--" and the current
        // price is non-zero; the price must then parse as a float, or parseFloat throws.
        if (!"--".equals(quotation.selectPrice) && !TextUtils.isEmpty(quotation.selectPrice) && quotation.now != 0) {
            String plus = "";
            float selectPrice = Float.parseFloat(quotation.selectPrice);
            // Fraction of change: selected at 10 and now 12 gives 0.2, multiplied by 100 to 20 and
            // shown with a leading "+"; a zero selection price yields 0 instead of dividing by
            // zero.
            float percent = selectPrice == 0 ? 0 : (quotation.now - selectPrice) / selectPrice;
            if (percent > 0) {
                plus = "+";
            }
            int color = QuotationFormatter.colorOfValue(NBApplication.from(), percent);
            holder.totalPercent.setTextColor(color);
            holder.totalPercent.setText(plus + PriceFormatUtils.format(percent * 100, 2) + "%");
        } else {
            holder.totalPercent.setText("--");
            holder.totalPercent.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0));
        }
    }

    /**
     * 最后一项底部留白，防止遮挡
     *
     * @param holder
     */
    private void bindBottomItemMargin(HotNuggetHolder holder) {
        // The last row gets a 60dp bottom margin (120 px at density 2); every other row is set
        // back to 0 because a recycled view keeps the margin from its earlier position.
        final int bottomMargin = holder.getAdapterPosition() == getItemCount() - 1 ? (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60, holder.itemView.getContext().getResources().getDisplayMetrics())) : 0;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        holder.itemView.setLayoutParams(layoutParams);
    }

    private void bindUpDown(HotNuggetHolder holder, int position) {
        Quotation quotation = data.get(position);
        // A quotation without a name shows dashes in the neutral color for both price and change.
        if (TextUtils.isEmpty(quotation.name)) {
            holder.upDownPercentText.setText("--");
            holder.currentPriceText.setText("--");
            holder.upDownPercentText.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0));
            holder.currentPriceText.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0));
            return;
        }
        // A change of -100 is written back into the quotation as 0, so the stored value itself is
        // 0 for later binds and reads as neutral.
        quotation.upDownPercent = (quotation.upDownPercent == -100) ? 0 : quotation.upDownPercent;
        String plus = quotation.upDownPercent > 0 ? "+" : "";
        // Price and change share one color taken from the sign of the change.
        int color = QuotationFormatter.colorOfValue(NBApplication.from(), quotation.upDownPercent);

        // A zero price prints as "--" while the change is still printed.
        String currentPriceText = quotation.now == 0 ? "--" : PriceFormatUtils.format(quotation.now, 2);
        String upDownPercentText = QuotationFormatter.formatNumber(quotation.upDownPercent, true, 2) + "%";

        holder.currentPriceText.setText(currentPriceText);
        holder.currentPriceText.setTextColor(color);

        holder.upDownPercentText.setText(plus + upDownPercentText);
        holder.upDownPercentText.setTextColor(color);
    }


    private void bindAddBtn(HotNuggetHolder hotNuggetHolder, final int position) {
        // An added row shows a selected "added" button whose tap acts as a tap on the row.
        if (data.get(position).isAdd) {
            hotNuggetHolder.addOptionalText.setSelected(true);
            hotNuggetHolder.addOptionalText.setText(hotNuggetHolder.itemView.getContext().getResources().getString(R.string.text_added));
            hotNuggetHolder.addOptionalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotNuggetHolder.itemView.performClick();
                }
            });

        } else {
            hotNuggetHolder.addOptionalText.setSelected(false);
            hotNuggetHolder.addOptionalText.setText(hotNuggetHolder.itemView.getContext().getResources().getString(R.string.text_add));
            hotNuggetHolder.addOptionalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the store refuses more quotes, only a failure toast appears and isAdd
                    // stays false.
                    if (!OptionalStockDataManager.canStoreQuote()) {
                        ToastUtils.show((NBApplication.from()).getResources().getString(R.string.add_stock_failed));
                    } else {
                        Quotation quotation = data.get(position);
                        // The flag is set before the redraw below so this row rebinds as added; it
                        // stays true until checkOptionals recomputes it.
                        quotation.isAdd = true;
                        if (onItemClickListener != null) {
                            onItemClickListener.addQuoteSuccessful(quotation);
                        }
                        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                                .withTitle("热股淘金页面")
                                .withElementContent("热股淘金加自选")
                                .withParam("symbol", quotation.getMarketCode())
                                .track();

                        // The optional list stores a Stock built from the quotation, not the
                        // quotation itself.
                        OptionalStockDataManager.storeOptionalStock(StockUtils.createNoHSGTButAStockFromQuotation(quotation));

                        HotNuggetAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void bindImagTag(ImageView childAt, int position) {
        // -1 means no rank icon: positions 0 to 2 get first, second and third, and any later row
        // hides the icon while keeping its space.
        int res = -1;
        if (position == 0) {
            res = R.mipmap.ic_first;
        } else if (position == 1) {
            res = R.mipmap.ic_second;
        } else if (position == 2) {
            res = R.mipmap.ic_third;
        }
        if (res != -1) {
            childAt.setImageResource(res);
            childAt.setVisibility(View.VISIBLE);
        } else {
            childAt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The list field is initialized at declaration, so this is its size.
        return (data == null || data.isEmpty()) ? 0 : data.size();
    }

    /**
     * Unlike refreshData, this ignores scroll state and needs a non-null list, since addAll on
     * null throws.
     */
    public void showData(List<Quotation> quotations) {
        data.clear();
        data.addAll(quotations);
        checkOptionals(true);
    }

    /**
     * A quotation is marked added when stocksContainsQuotation returns an index of 0 or more; a
     * null optional list leaves the flags as they were, and passing false updates flags without
     * redrawing.
     */
    public void checkOptionals(boolean isUpdate) {
        List<Stock> optionals = OptionalStockDataManager.getOptionalStockDataList();
        if (optionals != null && data != null) {
            for (Quotation quotation : data) {
                int position = Utils.stocksContainsQuotation(optionals, quotation);
                quotation.isAdd = position >= 0;
            }
        }
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes to it change what is shown.
     */
    public List<Quotation> getData() {
        return data;
    }

    public void refreshData(List<Quotation> list) {
        // Null is ignored and the current rows stay.
        if (list != null) {
            data.clear();
            data.addAll(list);
            // While the list scrolls, the adapter is notified without rechecking the optionals. The
            // scroll listener rechecks and refreshes once scrolling goes back to idle.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                checkOptionals(true);
            } else {
                notifyDataSetChanged();
            }

        }

    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        private final FrameLayout frameLayout;
        private final ImageView questionImage;

        public TitleHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.fl_question);
            questionImage = itemView.findViewById(R.id.iv_question);
        }
    }

    static class DragMoreHolder extends RecyclerView.ViewHolder {
        public DragMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of one quotation row, looked up once per inflated row and reused across binds.
     */
    static class HotNuggetHolder extends RecyclerView.ViewHolder {
        private final ImageView tagImag;
        private final TextView stockCodeText;
        private final TextView stockNameText;
        private final TextView currentPriceText;
        private final TextView upDownPercentText;
        private final TextView addOptionalText;
        private final TextView dateText;
        private final TextView totalPercent;
        private final View bottomCutView;

        public HotNuggetHolder(View itemView) {
            super(itemView);
            tagImag = itemView.findViewById(R.id.iv_icon_tag);
            totalPercent = itemView.findViewById(R.id.tv_up_down_percent_total);
            dateText = itemView.findViewById(R.id.tv_date);
            stockNameText = itemView.findViewById(R.id.tv_name);
            stockCodeText = itemView.findViewById(R.id.tv_stock_code);
            currentPriceText = itemView.findViewById(R.id.tv_real_price);
            upDownPercentText = itemView.findViewById(R.id.tv_up_down_percent);
            addOptionalText = itemView.findViewById(R.id.tv_add_optional);
            bottomCutView = itemView.findViewById(R.id.divider_bottom);
        }
    }


    /**
     * onItemClick fires on a row tap or a tap on an added button; addQuoteSuccessful fires after
     * isAdd is set and before the tracking event and the store.
     */
    public interface OnItemClickListener {
        void onItemClick(Quotation quotation);
        void addQuoteSuccessful(Quotation quotation);
    }

    /**
     * Each call adds another listener; every scroll-state change is logged and recorded, and each
     * return to idle recomputes the isAdd flags and redraws the list.
     */
    public void setRecycleView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                com.nortevio.logutil.LogUtil.log(TAG, "onScrollStateChanged: " + newState);
                super.onScrollStateChanged(recyclerView, newState);
                state = newState;

                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    checkOptionals(true);
                }
            }
        });

    }
}
