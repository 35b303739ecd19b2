/*
 * Plain holder classes for the home screen's rows: a section title, a hot-stock quote row, a
 * research-report row, a load-more row and an empty row, each keeping the inflated itemView. The
 * title, hot-stock and research-report holders call ButterKnife.bind in their constructors, which
 * fills their @BindView fields through the matching _ViewBinding classes; their bind methods then
 * write data into those views. The research-report and load-more holders install their click
 * listener at construction and read the listener field only at click time, so it can be set before
 * or after.
 */
package com.sina.ggt.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.utils.DateUtils;

public class HomeViewHolder {

    public static class ItemTitleViewHolder {

        View itemView;

        public ItemTitleViewHolder(View itemView) {
            this.itemView = itemView;
            // Must run before setTitle, since titleView stays null until bound.
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        @BindView(R.id.tv_title)
        TextView titleView;
    }

    public static class HotStockViewHolder {

        View itemView;

        public HotStockViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Writes the whole quote row; quotation must not be null, and its selectDate, now, close
         * and upDownPercent fields feed the text and colours.
         */
        public void bindQuotationData(Quotation quotation) {
            bindTotalPercent(quotation);

            // selectDate is passed as the format argument of the home_hot_stock_select_time string
            // resource.
            selectTimeView.setText(selectTimeView.getContext().getString(
                    R.string.home_hot_stock_select_time, quotation.selectDate));

            nameView.setText(quotation.name);
            codeView.setText(quotation.code);

            // Price uses two decimals and its colour is computed from now and close, while the
            // change percent below is coloured by its own value.
            priceView.setText(QuotationFormatter.formatNumber(quotation.now, false, 2));
            priceView.setTextColor(QuotationFormatter.colorOfChange(NBApplication.from(), quotation.now, quotation.close));
            quoteUpPercentView.setText(QuotationFormatter.formatWithSign(quotation.upDownPercent,
                    true, 2));
            quoteUpPercentView.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), quotation.upDownPercent));
        }

        /**
         * Shows the percent move from the selection price to the current price, or "--" when
         * either is unusable.
         */
        private void bindTotalPercent(Quotation quotation) {
            // Falls back to "--" when selectPrice is the placeholder "--", empty or null
            // (TextUtils.isEmpty covers null), or when now is exactly zero.
            if (!"--".equals(quotation.selectPrice)
                    && !TextUtils.isEmpty(quotation.selectPrice)
                    && quotation.now != 0.0f) {
                float selectprice = Float.parseFloat(quotation.selectPrice);
                // Example: selectPrice "10" and now 12.5 give (12.5 - 10) / 10 * 100 = 25, shown
                // with a sign and two decimals; a zero selectPrice yields 0 instead of dividing by
                // zero.
                float percent = selectprice != 0.0f ? (quotation.now - selectprice) / selectprice * 100.0f : 0;
                int color = QuotationFormatter.colorOfValue(NBApplication.from(), percent);
                totalPercentView.setTextColor(color);
                totalPercentView.setText(QuotationFormatter.formatWithSign(percent, false, 2));
            } else {
                totalPercentView.setText("--");
                // The colour for a zero value is used, so the placeholder is coloured as no
                // change.
                totalPercentView.setTextColor(QuotationFormatter.colorOfValue(NBApplication.from(), 0.0f));
            }
        }


        @BindView(R.id.tv_up_percent)
        TextView totalPercentView;
        @BindView(R.id.tv_select_time)
        TextView selectTimeView;
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_code)
        TextView codeView;
        @BindView(R.id.tv_price)
        TextView priceView;
        @BindView(R.id.tv_quote_up_percent)
        TextView quoteUpPercentView;
        @BindView(R.id.tv_look_more)
        TextView lookmoreView;
        @BindView(R.id.ll_quote_total_container)
        View quoteTotalview;
        @BindView(R.id.ll_quote_container)
        View quoteview;

    }

    /**
     * Row for one research report; tapping the row hands the bound ResearchReport to the listener.
     */
    public static class ResearchReportViewHolder {
        private OnResearchReportListener onResearchReportListener;

        public void setOnResearchReportListener(OnResearchReportListener listener) {
            this.onResearchReportListener = listener;
        }

        View itemView;
        @BindView(R.id.tv_title)
        TextView titleView;
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_time)
        TextView timeView;
        /**
         * Last report passed to bindResearchReport; it stays null until the first bind, so clicks
         * before that do nothing.
         */
        private ResearchReport researchReport;

        public ResearchReportViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit instrumentation calls bracket the handler body, so any
                    // new logic belongs between them.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Clicks are ignored until both a listener is set and a report has been bound.
                    if (onResearchReportListener != null && researchReport != null) {
                        onResearchReportListener.onResearchReportItemClick(researchReport);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * data must not be null, because its fields are read right after it is stored.
         */
        public void bindResearchReport(ResearchReport data) {
            this.researchReport = data;
            titleView.setText(researchReport.title);
            nameView.setText(researchReport.author);
            timeView.setText(DateUtils.formatDateToPertty(researchReport.getDateTime()));
        }

    }

    /**
     * Row that asks for more items of a given type; type is read at click time, so setType can
     * change it after construction.
     */
    public static class LoadMoreViewHolder {

        private OnLoadMoreClickListener onLoadMoreClickListener;

        private int type;

        public void setOnLoadMoreClickListener(OnLoadMoreClickListener onLoadMoreClickListener) {
            this.onLoadMoreClickListener = onLoadMoreClickListener;
        }

        public void setType(int type) {
            this.type = type;
        }

        View itemView;

        /**
         * No ButterKnife.bind here, because this holder has no bound views, only the item click.
         */
        public LoadMoreViewHolder(View itemView) {
            this.itemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onLoadMoreClickListener != null) {
                        onLoadMoreClickListener.onLoadMoreClick(type);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    /**
     * Placeholder row that holds only its view.
     */
    public static class EmptyViewHolder {
        View itemView;
        public EmptyViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Receives the type stored in the LoadMoreViewHolder that was clicked.
     */
    public interface OnLoadMoreClickListener {
        void onLoadMoreClick(int type);
    }
    /**
     * Receives the report bound to the clicked research-report row.
     */
    public interface OnResearchReportListener {
        void onResearchReportItemClick(ResearchReport researchReport);

    }


}
