/*
 * Feeds a RecyclerView with watch-list rows. resetDataModel copies a new list into quotations and
 * redraws everything. getItemViewType treats the entry named FOOTER_NAME as a footer, which gets a
 * static tip layout. Every other row is filled in onBindViewHolder from the Stock that StockCache
 * returns for the entry, coloured through iThemeResource. A touch listener on each bound row
 * clears canRefresh on press and sets it again on release or cancel, and resetDataModel ignores
 * lists that arrive in between. Row clicks reach ContainerClickListener as adapter positions.
 */
package com.sina.ggt.quote.optional.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.StockChangeCalc;
import com.lorneza.StockTextFormat;
import com.lorneza.data.Stock;
import com.lorneza.trade.StockCache;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.utils.StockColorUtils;
import com.sina.ggt.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股列表适配器
 */
public class OpticalStockListAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * View type ids returned by getItemViewType. onCreateViewHolder builds a footer holder for any
     * type other than TYPE_ITEM.
     */
    public static final int TYPE_ITEM = 1000, TYPE_FOOTER = 1001;

    /**
     * A row counts as the footer only by this name, so any Stock whose name equals it is drawn as
     * a footer.
     */
    public static final String FOOTER_NAME = "footer_tag";


    //原始数据
    private List<Stock> quotations = new ArrayList<>();

    /**
     * Created on first use by getFooterItem and then reused, so every call returns the same
     * instance.
     */
    private Stock footerItem;

    private IThemeResource iThemeResource;
    /**
     * Shared by the row touch listeners and resetDataModel. It starts true so the first list is
     * accepted.
     */
    private boolean canRefresh = true;
    private ContainerClickListener containerClickListener;

    /**
     * Private, so every instance gets a theme source; onBindViewHolder reads iThemeResource
     * without a null check.
     */
    private OpticalStockListAdapter() {
    }

    public OpticalStockListAdapter(IThemeResource iThemeResource) {
        this.iThemeResource = iThemeResource;
    }

    /**
     * The adapter never inserts this item itself. It appears as a footer only once a caller puts
     * it in the list passed to resetDataModel.
     */
    public Stock getFooterItem() {

        if (footerItem == null) {
            footerItem = new Stock();
            //固定footer 名称
            footerItem.name = FOOTER_NAME;
        }

        return footerItem;
    }

    /**
     * Returns null for any position outside 0..size-1, for example -1 or size(), instead of
     * throwing.
     */
    public Stock getItem(int position) {
        if (position < quotations.size() && position >= 0) {
            return quotations.get(position);
        }
        return null;
    }

    //刷新UI数据
    public void resetDataModel(List<Stock> list) {
        // While canRefresh is false the new list is dropped, so the rows keep matching the shown
        // ones; the next reset after the touch brings the current list.
        if (!canRefresh) {
            return;
        }
        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // only show after the next reset.
        quotations.clear();
        quotations.addAll(list);

        if (canRefresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Positions come from getItemCount, so they fall inside the list and getItem returns an
        // entry here.
        Stock stock = getItem(position);

        return (FOOTER_NAME.equals(stock.name) ? TYPE_FOOTER : TYPE_ITEM);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
            // so the XML root's layout params apply.
            View item_view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_optional_quote_list, parent, false);
            viewHolder = new OpticalStockItemViewHolder(item_view);
        } else {
            viewHolder = new FooterViewHolder(parent.getContext(), LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_tips_footer, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Footer rows have a static layout, so there is nothing to bind.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        OpticalStockItemViewHolder eh = (OpticalStockItemViewHolder) holder;

        // Binds from the Stock that StockCache returns for this entry, not from the list entry
        // itself. If that is null, the recycled row keeps whatever an earlier bind put in its
        // views.
        Stock quotation = StockCache.getInstance().getCachedStock(getItem(position));
        if (quotation != null) {

            eh.tag.setImageDrawable(SkinManager.getInstance().getMipmap(StockColorUtils.getStockIcon(quotation)));


            if (!TextUtils.isEmpty(quotation.name)) {
                eh.stockName.setText(quotation.name);
            } else {
                eh.stockName.setText("");
            }


            eh.stockId.setText(quotation.symbol);
            eh.lastedQuotedPriced.setText(StockTextFormat.formatLastPrice(quotation));
            eh.raiseDownsData.setGravity(Gravity.CENTER);


            // 非正常交易状态，显示退市文案并置灰
            if (quotation.status == 17
                    || quotation.status == 16
                    || quotation.status == 20
                    || quotation.status == 18
                    || quotation.status == 21
                    || quotation.status == 6
            ) {
                eh.raiseDownsData.setText(eh.raiseDownsData.getContext().getResources().getString(R.string.text_optional_stock_delist));
                eh.raiseDownsData.setTextColor(iThemeResource.getThemeColor(R.color.ggt_stock_gray_stop_text_color));
                eh.raiseDownsData.setBackground(iThemeResource.getThemeDrawable(R.drawable.ggt_bg_stop_percent));


                // The colour depends on the text set by formatLastPrice above. "--" gets the
                // neutral expend_rate colour; any other price gets grey here.
                if (!"--".equals(eh.lastedQuotedPriced.getText().toString())) {
                    eh.lastedQuotedPriced.setTextColor(iThemeResource.getThemeColor(R.color.ggt_stock_gray_text_color));
                } else {
                    eh.lastedQuotedPriced.setTextColor(iThemeResource.getThemeColor(R.color.expend_rate_color));

                }

            } else {

                // "--" gets the neutral colour; any other price is coloured by the stock's change
                // type.
                if (!"--".equals(eh.lastedQuotedPriced.getText().toString())) {
                    eh.lastedQuotedPriced.setTextColor(StockColorUtils.getColor(iThemeResource, StockChangeCalc.getChangeType(quotation)));
                } else {
                    eh.lastedQuotedPriced.setTextColor(iThemeResource.getThemeColor(R.color.expend_rate_color));

                }

                // The percent comes from the last price and statistics.prePrice, both narrowed to
                // float, with 2 decimals. Without statistics the cell shows "--".
                if (quotation.statistics != null) {
                    eh.raiseDownsData.setText(StockTextFormat
                            .formatChangePercent((float) (quotation.getLastPrice()),
                                    (float) quotation.statistics.prePrice, 2));

                } else {
                    eh.raiseDownsData.setText("--");
                }

                // Tests the text just set, so "--" from either branch gets the empty-value
                // background and neutral colour. Any real percent gets the background and colour
                // for the stock's change type.
                if (!"--".equals(eh.raiseDownsData.getText().toString())) {
                    eh.raiseDownsData.setBackground(null);
                    eh.raiseDownsData.setBackground(StockColorUtils.getBg(iThemeResource, StockChangeCalc.getChangeType(quotation)));
                    eh.raiseDownsData.setTextColor(StockColorUtils.getPercentColor(iThemeResource, StockChangeCalc.getChangeType(quotation)));
                } else {
                    eh.raiseDownsData.setBackground(null);
                    eh.raiseDownsData.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_null_percent));
                    eh.raiseDownsData.setTextColor(iThemeResource.getThemeColor(R.color.expend_rate_color));

                }

            }
            // Both branches set a background because rows are recycled. Without the else, a pinned
            // row's background would stay on the next stock bound to that view.
            if (quotation.isTop) {
                eh.container.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_stock_list_top_item));

            } else {
                eh.container.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_previous_item));
            }

            // The listener is replaced on every bind. Only ACTION_DOWN, ACTION_UP and
            // ACTION_CANCEL change canRefresh; moves leave it as it is. Returning false leaves the
            // event unconsumed, so the row's click listener still fires.
            eh.itemView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    canRefresh = false;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    canRefresh = true;
                }
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return quotations.size();
    }


    /**
     * The fields are package-visible because the binding class assigns them during
     * ButterKnife.bind in the constructor.
     */
    public class OpticalStockItemViewHolder extends ViewHolder {

        @BindView(R.id.tv_stock_name)
        TextView stockName;
        @BindView(R.id.tv_stock_num)
        TextView stockId;
        @BindView(R.id.tv_lasted_quoted)
        TextView lastedQuotedPriced;
        @BindView(R.id.tv_raise_and_downs_data)
        TextView raiseDownsData;
        @BindView(R.id.cl_container)
        ConstraintLayout container;
        @BindView(R.id.cut_line_item)
        View cutLine;
        @BindView(R.id.iv_tag)
        ImageView tag;

        OpticalStockItemViewHolder(View itemView) {
            super(NBApplication.from(), itemView);
            ButterKnife.bind(this, itemView);

            // The position is read at click time, so it follows the current data even if the list
            // changed after binding. NO_POSITION, as while a row is being removed, is dropped.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (containerClickListener != null && position != RecyclerView.NO_POSITION) {

                    containerClickListener.onItemClick(position);
                }
            });
        }
    }

    public class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(Context applicationContext, View itemView) {
            super(applicationContext, itemView);
        }
    }

    /**
     * Shows the divider under every row except the last list entry, where it turns invisible but
     * keeps its space.
     */
    private void bottomCutViewShow(OpticalStockItemViewHolder holder, int position) {
        if (position != quotations.size() - 1) {
            holder.cutLine.setVisibility(View.VISIBLE);
        } else {
            holder.cutLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the live list rather than a copy. Changes made through it show only after the
     * adapter is notified.
     */
    public List<Stock> getQuotations() {
        return quotations;
    }

    public void setContainerClickListener(ContainerClickListener containerClickListener) {
        this.containerClickListener = containerClickListener;
    }

    public interface ContainerClickListener {
        void onItemClick(int position);
    }
}
