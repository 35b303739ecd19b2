/*
 * Shows IPO subscription orders, one row each, with name, code, quantity, amounts, result and a
 * four-step progress track. setOrderDetailItems replaces the adapter's own list and triggers a
 * full rebind. onBindViewHolder passes each order to the holder's updateContent, which fills in
 * texts and visibility and then calls invalidateStatus to style the track. At construction each
 * holder records how its eight step texts look as inflated, so every bind can restore that look
 * before highlighting the steps the order has reached.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.IpoOrderNew;
import com.sina.ggt.trade.quote.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class IpoOrderDetailAdapter extends RecyclerView.Adapter<IpoOrderDetailAdapter.SharesViewHolder> {

    /**
     * The adapter's own list: callers' lists are copied in, so later changes to a caller's list do
     * not show until setOrderDetailItems is called again.
     */
    private List<IpoOrderNew> listItems = new ArrayList<>();
    /**
     * Used by the holders for string resources and for applying text appearance styles.
     */
    private Context context;

    public IpoOrderDetailAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    @Override
    public void onBindViewHolder(SharesViewHolder holder, int position) {
        holder.updateContent(listItems.get(position));
    }

    @Override
    public SharesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SharesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ipo_order_detail, parent, false));
    }

    /**
     * Clears first, so the call replaces the contents rather than appending; a null list makes
     * addAll throw after the old items are already gone. notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setOrderDetailItems(List<IpoOrderNew> list) {
        this.listItems.clear();
        this.listItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so each holder reads the adapter's context directly.
     */
    class SharesViewHolder extends RecyclerView.ViewHolder {

        private AutofitTextView mTextIpoName;
        private TextView mTextIpoNameCode;
        private TextView mTextIpoNum;
        private TextView mTextIpoNumMoney;
        private TextView mTextIpoPrice;

        private TextView mTextIpoDate;

        private ImageView icon1, icon2, icon3, icon4;
        private ProgressBar progress1, progress2, progress3;

        private TextView mTextIpoFrozeTitle, mTextIpoFrozeDate;
        private TextView mTextIpoDeductTitle, mTextIpoDeductDate;
        private TextView mTextIpoResultTitle, mTextIpoResultDate;
        private TextView mTextIpoTradeTitle, mTextIpoTradeDate;

        private LinearLayout mLayoutFinancingMoney;
        private TextView mTextFinancingMoney;
        private LinearLayout mLayoutExpectInterest;
        private TextView mTextExpectInterest;

        private TextView mTextIpoResult;

        private LinearLayout mLayoutIpoTradeListing;
        private TextView mTextIpoTradeListingPause;

        /**
         * These four arrays run in parallel: index i in the colors, typefaces and sizes arrays
         * holds the inflated look of mStepTexts[i].
         */
        private TextView[] mStepTexts;
        private ColorStateList[] mStepColors;
        private Typeface[] mStepTypefaces;
        private float[] mStepSizes;

        public SharesViewHolder(View itemView) {
            super(itemView);

            mTextIpoName = itemView.findViewById(R.id.text_ipo_name);
            mTextIpoNameCode = itemView.findViewById(R.id.text_ipo_name_code);
            mTextIpoNum = itemView.findViewById(R.id.text_ipo_num);
            mTextIpoNumMoney = itemView.findViewById(R.id.text_ipo_num_money);
            mTextIpoPrice = itemView.findViewById(R.id.text_ipo_price);

            mTextIpoDate = itemView.findViewById(R.id.text_ipo_date);

            icon1 = itemView.findViewById(R.id.icon1);
            icon2 = itemView.findViewById(R.id.icon2);
            icon3 = itemView.findViewById(R.id.icon3);
            icon4 = itemView.findViewById(R.id.icon4);
            progress1 = itemView.findViewById(R.id.progress1);
            progress2 = itemView.findViewById(R.id.progress2);
            progress3 = itemView.findViewById(R.id.progress3);

            mTextIpoFrozeTitle = itemView.findViewById(R.id.text_ipo_froze_title);
            mTextIpoFrozeDate = itemView.findViewById(R.id.text_ipo_froze_date);
            mTextIpoDeductTitle = itemView.findViewById(R.id.text_ipo_deduct_title);
            mTextIpoDeductDate = itemView.findViewById(R.id.text_ipo_deduct_date);
            mTextIpoResultTitle = itemView.findViewById(R.id.text_ipo_result_title);
            mTextIpoResultDate = itemView.findViewById(R.id.text_ipo_result_date);
            mTextIpoTradeTitle = itemView.findViewById(R.id.text_ipo_trade_title);
            mTextIpoTradeDate = itemView.findViewById(R.id.text_ipo_trade_date);

            mLayoutFinancingMoney = itemView.findViewById(R.id.layout_financing_money);
            mTextFinancingMoney = itemView.findViewById(R.id.text_financing_money);
            mLayoutExpectInterest = itemView.findViewById(R.id.layout_expect_interest);
            mTextExpectInterest = itemView.findViewById(R.id.text_expect_interest);

            mTextIpoResult = itemView.findViewById(R.id.text_ipo_result);

            mLayoutIpoTradeListing = itemView.findViewById(R.id.layout_ipo_trade_listing);
            mTextIpoTradeListingPause = itemView.findViewById(R.id.text_ipo_trade_listing_pause);

            // Pairs are in step order (frozen, deduct, result, trade), title before date;
            // invalidateStatus depends on this to restore each view from the matching index.
            mStepTexts = new TextView[]{mTextIpoFrozeTitle, mTextIpoFrozeDate, mTextIpoDeductTitle, mTextIpoDeductDate,
                    mTextIpoResultTitle, mTextIpoResultDate, mTextIpoTradeTitle, mTextIpoTradeDate};
            mStepColors = new ColorStateList[mStepTexts.length];
            mStepTypefaces = new Typeface[mStepTexts.length];
            mStepSizes = new float[mStepTexts.length];
            // Captured once, before any bind applies a highlight style, so the values are the
            // layout's defaults and can be reapplied to a recycled holder.
            for (int i = 0; i < mStepTexts.length; i++) {
                mStepColors[i] = mStepTexts[i].getTextColors();
                mStepTypefaces[i] = mStepTexts[i].getTypeface();
                mStepSizes[i] = mStepTexts[i].getTextSize();
            }
        }

        /**
         * Restores every step text to its recorded defaults before highlighting. Without the
         * reset, a holder that last showed process status "4" with all steps highlighted would
         * keep those highlights when reused for a status "1" order.
         */
        private void invalidateStatus(IpoOrderNew ipoOrder) {
            for (int i = 0; i < mStepTexts.length; i++) {
                mStepTexts[i].setTextColor(mStepColors[i]);
                mStepTexts[i].setTypeface(mStepTypefaces[i]);
                // COMPLEX_UNIT_PX is needed because getTextSize returned pixels; passing the value
                // as sp would scale it again and enlarge the text.
                mStepTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, mStepSizes[i]);
            }
            // For status n from "1" to "4", icons 1..n are selected, the bars before step n are
            // full and bar n is half full, and the first n title/date pairs get the special style.
            // Any other value matches no case, so only the reset above applies; a null status
            // makes the string switch throw.
            switch (ipoOrder.getProcess_status()) {
                case "1"://冻结
                    icon1.setSelected(true);
                    icon2.setSelected(false);
                    icon3.setSelected(false);
                    icon4.setSelected(false);
                    progress1.setProgress(50);
                    progress2.setProgress(0);
                    progress3.setProgress(0);
                    // setTextAppearance comes first and the explicit size after it, so the size
                    // (14 for titles, 12 for dates, in sp) overrides whatever size the style sets.
                    mTextIpoFrozeTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoFrozeTitle.setTextSize(14);
                    mTextIpoFrozeDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoFrozeDate.setTextSize(12);
                    break;
                case "2"://扣款
                    // Example for "2": icons 1 and 2 selected, progress1 at 100, progress2 at 50,
                    // progress3 at 0, and the frozen and deduct pairs highlighted.
                    icon1.setSelected(true);
                    icon2.setSelected(true);
                    icon3.setSelected(false);
                    icon4.setSelected(false);
                    progress1.setProgress(100);
                    progress2.setProgress(50);
                    progress3.setProgress(0);
                    mTextIpoFrozeTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoFrozeTitle.setTextSize(14);
                    mTextIpoFrozeDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoFrozeDate.setTextSize(12);
                    mTextIpoDeductTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoDeductTitle.setTextSize(14);
                    mTextIpoDeductDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoDeductDate.setTextSize(12);
                    break;
                case "3"://中签
                    icon1.setSelected(true);
                    icon2.setSelected(true);
                    icon3.setSelected(true);
                    icon4.setSelected(false);
                    progress1.setProgress(100);
                    progress2.setProgress(100);
                    progress3.setProgress(50);
                    mTextIpoFrozeTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoFrozeTitle.setTextSize(14);
                    mTextIpoFrozeDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoFrozeDate.setTextSize(12);
                    mTextIpoDeductTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoDeductTitle.setTextSize(14);
                    mTextIpoDeductDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoDeductDate.setTextSize(12);
                    mTextIpoResultTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoResultTitle.setTextSize(14);
                    mTextIpoResultDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoResultDate.setTextSize(12);
                    break;
                case "4"://挂载上市
                    // At step 4 all three bars are full, since no bar follows the last icon.
                    icon1.setSelected(true);
                    icon2.setSelected(true);
                    icon3.setSelected(true);
                    icon4.setSelected(true);
                    progress1.setProgress(100);
                    progress2.setProgress(100);
                    progress3.setProgress(100);
                    mTextIpoFrozeTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoFrozeTitle.setTextSize(14);
                    mTextIpoFrozeDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoFrozeDate.setTextSize(12);
                    mTextIpoDeductTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoDeductTitle.setTextSize(14);
                    mTextIpoDeductDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoDeductDate.setTextSize(12);
                    mTextIpoResultTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoResultTitle.setTextSize(14);
                    mTextIpoResultDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoResultDate.setTextSize(12);
                    mTextIpoTradeTitle.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoTradeTitle.setTextSize(14);
                    mTextIpoTradeDate.setTextAppearance(context, R.style.Common_TextView_Special);
                    mTextIpoTradeDate.setTextSize(12);
                    break;
            }
        }

        /**
         * Fills every view from one order; invalidateStatus runs last and changes styling only, so
         * the dates set here keep their text.
         */
        public void updateContent(IpoOrderNew ipoOrder) {
            //股票名称
            mTextIpoName.setText(ipoOrder.getName());

            //股票代码
            if (ipoOrder.getExchange_code().equals("HKEX")) {
                StringBuffer ipoCodeName = new StringBuffer();
                ipoCodeName.append(ipoOrder.getSymbol()).append(".HK");
                mTextIpoNameCode.setText(ipoCodeName.toString());
            } else {
                StringBuffer ipoCodeName = new StringBuffer();
                ipoCodeName.append(ipoOrder.getSymbol()).append("." + ipoOrder.getExchange_code());
                mTextIpoNameCode.setText(ipoCodeName.toString());
            }

            //申请股票数
            mTextIpoNum.setText(QuoteUtils.formatDecimalString(ipoOrder.getApply_qty()) + "股");

            //申请金额
            if (ipoOrder.getExchange_code().equals("HKEX")) {
                // Amount and price are set only when non-empty; each is formatted to two decimals
                // in the market's currency template, HK for HKEX and US otherwise.
                if (!TextUtils.isEmpty(ipoOrder.getApply_amt())) {
                    mTextIpoNumMoney.setText(String.format(context.getString(R.string.IPO_trade_order_detail_num_HK_money), QuoteUtils.formatDecimalString(ipoOrder.getApply_amt(), 2)));
                }
                if (!TextUtils.isEmpty(ipoOrder.getPrice())) {
                    mTextIpoPrice.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money), QuoteUtils.formatDecimalString(ipoOrder.getPrice(), 2)));
                }
            } else {
                if (!TextUtils.isEmpty(ipoOrder.getApply_amt())) {
                    mTextIpoNumMoney.setText(String.format(context.getString(R.string.IPO_trade_order_detail_num_US_money), QuoteUtils.formatDecimalString(ipoOrder.getApply_amt(), 2)));
                }
                if (!TextUtils.isEmpty(ipoOrder.getPrice())) {
                    mTextIpoPrice.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money), QuoteUtils.formatDecimalString(ipoOrder.getPrice(), 2)));
                }
            }

            //融资金额
            if (ipoOrder.getLoan_amt() != null) {
                if (Double.parseDouble(ipoOrder.getLoan_amt()) > 0) {
                    mLayoutFinancingMoney.setVisibility(View.VISIBLE);
                    if (ipoOrder.getExchange_code().equals("HKEX")) {
                        mTextFinancingMoney.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money), QuoteUtils.formatDecimalString(ipoOrder.getLoan_amt(), 2)));
                    } else {
                        mTextFinancingMoney.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money), QuoteUtils.formatDecimalString(ipoOrder.getLoan_amt(), 2)));
                    }
                } else {
                    mLayoutFinancingMoney.setVisibility(View.GONE);
                }
            }

            // The expected interest follows the same rule as the loan amount: a value above zero
            // shows the row in the market's currency template, and zero or below hides it.
            if (ipoOrder.getInterest() != null) {
                if (Double.parseDouble(ipoOrder.getInterest()) > 0) {
                    mLayoutExpectInterest.setVisibility(View.VISIBLE);
                    if (ipoOrder.getExchange_code().equals("HKEX")) {
                        mTextExpectInterest.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money), QuoteUtils.formatDecimalString(ipoOrder.getInterest(), 2)));
                    } else {
                        mTextExpectInterest.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money), QuoteUtils.formatDecimalString(ipoOrder.getInterest(), 2)));
                    }
                } else {
                    mLayoutExpectInterest.setVisibility(View.GONE);
                }
            }

            // Status "-1", "0", "1" and "2" each pick a result text; any other value leaves the
            // previous text, and a null status makes the switch throw.
            switch (ipoOrder.getStatus()) {
                case "-1":
                    mTextIpoResult.setText(context.getString(R.string.IPO_trade_order_detail_status_cancel));
                    break;
                case "0":
                    mTextIpoResult.setText(context.getString(R.string.IPO_trade_order_detail_status_tba));
                    break;
                case "1":
                    // The success template is filled with the allotted quantity.
                    mTextIpoResult.setText(String.format(context.getString(R.string.IPO_trade_order_detail_status_success), QuoteUtils.formatDecimalString(ipoOrder.getActual_qty())));
                    //success
                    break;
                case "2":
                    mTextIpoResult.setText(context.getString(R.string.IPO_trade_order_detail_status_fail));
                    //fail
                    break;
            }

            // The listing date fills both the header date and the last step's date.
            mTextIpoDate.setText(ipoOrder.getListing_date());

            // Each step's date comes from its own order field: frozen, apply, allot and listing
            // dates in track order.
            mTextIpoFrozeDate.setText(ipoOrder.getFrozen_date());
            mTextIpoDeductDate.setText(ipoOrder.getApply_date());
            mTextIpoResultDate.setText(ipoOrder.getAllot_date());
            mTextIpoTradeDate.setText(ipoOrder.getListing_date());

            // Status "1" swaps the listing layout for the pause text; any other non-empty value
            // reverses that, and an empty or null status leaves both views as they were.
            if (!TextUtils.isEmpty(ipoOrder.getIpo_status())) {
                if (ipoOrder.getIpo_status().equals("1")) {
                    mLayoutIpoTradeListing.setVisibility(View.GONE);
                    mTextIpoTradeListingPause.setVisibility(View.VISIBLE);
                } else {
                    mLayoutIpoTradeListing.setVisibility(View.VISIBLE);
                    mTextIpoTradeListingPause.setVisibility(View.GONE);
                }
            }
            // Called after all fields are set, so the track styling reflects this order's
            // process_status.
            invalidateStatus(ipoOrder);
        }
    }
}
