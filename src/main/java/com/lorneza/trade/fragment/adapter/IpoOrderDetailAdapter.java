/*
 * Shows IPO subscription orders in a recycler list: a title, quantity, amount, price, financing,
 * interest, allotment result and listing dates. Each row also shows either a four-step progress
 * track with an optional rescind button or a rescinded block with its cancel time.
 * onBindViewHolder first calls bindViews, which copies the holder's child views into adapter
 * fields, and then bindOrder, which writes into those fields. The mode field, set by setMode,
 * picks which of the two blocks every row shows, and taps on the rescind button go to the listener
 * set by setRescindListener. Money text uses the HK format strings when the exchange code is
 * "HKEX" and the US ones otherwise.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.sina.ggt.trade.model.IpoOrderNew;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.skin.SkinManager;

import me.grantland.widget.AutofitTextView;

public class IpoOrderDetailAdapter extends BaseRecyclerAdapter<IpoOrderNew> {

    /**
     * Every bind overwrites these view fields, so they point only at the views of the row bound
     * most recently and carry no state from one row to the next.
     */
    private AutofitTextView nameText;
    private TextView quantityText;
    private TextView amountText;
    private TextView priceText;

    private LinearLayout subscribedLayout;
    private ImageView stepIcon1;
    private ImageView stepIcon2;
    private ImageView stepIcon3;
    private ImageView stepIcon4;
    private ProgressBar stepProgress1;
    private ProgressBar stepProgress2;
    private ProgressBar stepProgress3;
    private TextView frozenTitleText;
    private TextView frozenDateText;
    private TextView deductTitleText;
    private TextView deductDateText;
    private TextView resultTitleText;
    private TextView resultDateText;
    private TextView tradeTitleText;
    private TextView tradeDateText;

    private LinearLayout financingLayout;
    private TextView financingMoneyText;
    private LinearLayout interestLayout;
    private TextView interestText;
    private TextView resultText;
    private LinearLayout tradeListingLayout;
    private TextView tradeListingPauseText;
    private TextView listingDateText;
    private LinearLayout rescindedLayout;
    private Button rescindButton;
    private TextView rescindedDateText;
    /**
     * A value of 1 selects the subscribed block with its progress steps and rescind button; any
     * other value selects the rescinded block.
     */
    private int mode = 1;

    private OnRescindListener rescindListener;
    /**
     * Used to resolve the format and status strings in bindOrder.
     */
    private Context context;

    /**
     * Receives the order whose rescind button was tapped.
     */
    public interface OnRescindListener {
        void onRescind(IpoOrderNew order);
    }

    public IpoOrderDetailAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType plays no part.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_ipo_order_detail);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final IpoOrderNew order = getItem(position);
        // The order matters: bindOrder writes through the fields that bindViews has just pointed
        // at this holder's views.
        bindViews(holder);
        bindOrder(order);
    }

    /**
     * Looks up every child view this adapter writes to and stores it in the shared fields,
     * overwriting whatever row was bound before.
     */
    private void bindViews(BaseViewHolder holder) {
        nameText = (AutofitTextView) holder.getView(R.id.text_ipo_name);
        quantityText = (TextView) holder.getView(R.id.text_ipo_num);
        amountText = (TextView) holder.getView(R.id.text_ipo_num_money);
        priceText = (TextView) holder.getView(R.id.text_ipo_price);
        listingDateText = (TextView) holder.getView(R.id.text_ipo_date);

        stepIcon1 = (ImageView) holder.getView(R.id.icon1);
        stepIcon2 = (ImageView) holder.getView(R.id.icon2);
        stepIcon3 = (ImageView) holder.getView(R.id.icon3);
        stepIcon4 = (ImageView) holder.getView(R.id.icon4);
        stepProgress1 = (ProgressBar) holder.getView(R.id.progress1);
        stepProgress2 = (ProgressBar) holder.getView(R.id.progress2);
        stepProgress3 = (ProgressBar) holder.getView(R.id.progress3);
        frozenTitleText = (TextView) holder.getView(R.id.text_ipo_froze_title);
        frozenDateText = (TextView) holder.getView(R.id.text_ipo_froze_date);
        deductTitleText = (TextView) holder.getView(R.id.text_ipo_deduct_title);
        deductDateText = (TextView) holder.getView(R.id.text_ipo_deduct_date);
        resultTitleText = (TextView) holder.getView(R.id.text_ipo_result_title);
        resultDateText = (TextView) holder.getView(R.id.text_ipo_result_date);
        tradeTitleText = (TextView) holder.getView(R.id.text_ipo_trade_title);
        tradeDateText = (TextView) holder.getView(R.id.text_ipo_trade_date);

        financingLayout = (LinearLayout) holder.getView(R.id.layout_financing_money);
        financingMoneyText = (TextView) holder.getView(R.id.text_financing_money);
        interestLayout = (LinearLayout) holder.getView(R.id.layout_expect_interest);
        interestText = (TextView) holder.getView(R.id.text_expect_interest);
        resultText = (TextView) holder.getView(R.id.text_ipo_result);
        tradeListingLayout = (LinearLayout) holder.getView(R.id.layout_ipo_trade_listing);
        tradeListingPauseText = (TextView) holder.getView(R.id.text_ipo_trade_listing_pause);
        subscribedLayout = (LinearLayout) holder.getView(R.id.layout_style_subscribed);
        rescindedLayout = (LinearLayout) holder.getView(R.id.layout_style_rescinded);
        rescindButton = (Button) holder.getView(R.id.button_ipo_rescind);
        rescindedDateText = (TextView) holder.getView(R.id.text_rescinded_date);
    }

    /**
     * The new mode affects only rows bound after this call; rows already on screen keep their
     * block until they are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * This method is public, but it writes through the view fields, so it needs bindViews to have
     * run for the target holder first. If no row has been bound yet, those fields are null and the
     * first setText throws a NullPointerException.
     */
    public void bindOrder(final IpoOrderNew order) {
        nameText.setText(buildTitle(order));
        // The "股" suffix is appended after NumberUtils formats the quantity, with 0 passed as its
        // second argument. Amounts pass 2 and prices pass 3.
        quantityText.setText(NumberUtils.formatGroupedString(order.getApply_qty(), 0) + "股");
        // The exchange code is read with equals, so a null code throws a NullPointerException;
        // "HKEX" selects the HK format strings and any other code selects the US ones.
        if (order.getExchange_code().equals("HKEX")) {
            // TextUtils.isEmpty treats null and "" alike, so either value skips setting the amount
            // text.
            if (!TextUtils.isEmpty(order.getApply_amt()))
                amountText.setText(String.format(context.getString(R.string.IPO_trade_order_detail_num_HK_money), NumberUtils.formatGroupedString(order.getApply_amt(), 2)));
            if (!TextUtils.isEmpty(order.getPrice()))
                priceText.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money), NumberUtils.formatGroupedString(order.getPrice(), 3)));
        } else {
            if (!TextUtils.isEmpty(order.getApply_amt()))
                amountText.setText(String.format(context.getString(R.string.IPO_trade_order_detail_num_US_money), NumberUtils.formatGroupedString(order.getApply_amt(), 2)));
            if (!TextUtils.isEmpty(order.getPrice()))
                priceText.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money), NumberUtils.formatGroupedString(order.getPrice(), 3)));
        }
        //融资
        if (order.getLoan_amt() != null) {
            // Double.parseDouble is reached only for a non-null loan amount, and it throws
            // NumberFormatException on non-numeric text. The financing row shows only for a
            // positive value: for example, "1000" shows it, while "0" or "-5" hides it. The amount
            // is formatted with the issue-price string resources and 2 as NumberUtils' second
            // argument.
            if (Double.parseDouble(order.getLoan_amt()) > 0) {
                financingLayout.setVisibility(View.VISIBLE);
                if (order.getExchange_code().equals("HKEX")) {
                    financingMoneyText.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money), NumberUtils.formatGroupedString(order.getLoan_amt(), 2)));
                } else {
                    financingMoneyText.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money), NumberUtils.formatGroupedString(order.getLoan_amt(), 2)));
                }
            } else {
                financingLayout.setVisibility(View.GONE);
            }
        }

        if (order.getInterest() != null) {
            // The interest row follows the same rule as the financing row: a null value skips it,
            // a positive value shows it, and zero or a negative value hides it.
            if (Double.parseDouble(order.getInterest()) > 0) {
                interestLayout.setVisibility(View.VISIBLE);
                if (order.getExchange_code().equals("HKEX")) {
                    interestText.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money), NumberUtils.formatGroupedString(order.getInterest(), 2)));
                } else {
                    interestText.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money), NumberUtils.formatGroupedString(order.getInterest(), 2)));
                }
            } else {
                interestLayout.setVisibility(View.GONE);
            }
        }

        // A switch on a String throws a NullPointerException when the status is null. Each of
        // "-1", "0", "1" and "2" selects its own status string resource, and only "1" fills the
        // actual quantity into its format. Any other code leaves resultText unchanged.
        switch (order.getStatus()) {
            case "-1":
                resultText.setText(context.getString(R.string.IPO_trade_order_detail_status_cancel));
                break;
            case "0":
                resultText.setText(context.getString(R.string.IPO_trade_order_detail_status_tba));
                break;
            case "1":
                resultText.setText(String.format(context.getString(R.string.IPO_trade_order_detail_status_success), NumberUtils.formatGroupedString(order.getActual_qty(), 0)));
                break;
            case "2":
                resultText.setText(context.getString(R.string.IPO_trade_order_detail_status_fail));
                break;
        }

        // The same listing date fills both the header date and the date of the fourth step.
        listingDateText.setText(order.getTrue_listing_date());

        frozenDateText.setText(order.getFrozen_date());
        deductDateText.setText(order.getApply_date());
        resultDateText.setText(order.getAllot_date());
        tradeDateText.setText(order.getTrue_listing_date());

        // An ipo_status of "1" hides the trade-listing row and shows the pause text, and any other
        // non-empty value does the reverse. A null or empty value leaves both views as they were.
        if (!TextUtils.isEmpty(order.getIpo_status())) {
            if (order.getIpo_status().equals("1")) {
                tradeListingLayout.setVisibility(View.GONE);
                tradeListingPauseText.setVisibility(View.VISIBLE);
            } else {
                tradeListingLayout.setVisibility(View.VISIBLE);
                tradeListingPauseText.setVisibility(View.GONE);
            }
        }

        // The step styles and the rescind button are bound only in mode 1; the rescinded block
        // needs just the cancel time.
        if (mode == 1) {
            subscribedLayout.setVisibility(View.VISIBLE);
            rescindedLayout.setVisibility(View.GONE);
            bindRescindButton(order);
            bindStepStyles(order);
        } else {
            subscribedLayout.setVisibility(View.GONE);
            rescindedLayout.setVisibility(View.VISIBLE);
            rescindedDateText.setText(order.getCancel_time());
        }
    }

    private void bindRescindButton(final IpoOrderNew order) {
        // The button shows only when allow_web_cancel is exactly "Y"; a null value throws a
        // NullPointerException here.
        if (order.getAllow_web_cancel().equals("Y")) {
            rescindButton.setVisibility(View.VISIBLE);
            // A new listener that captures this row's order is set on every bind, so a recycled
            // button always reports the order it currently shows.
            rescindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The listener must have been set through setRescindListener before the tap,
                    // or this call throws a NullPointerException.
                    rescindListener.onRescind(order);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            rescindButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "name  code" with two spaces between them. An HKEX symbol gets ".HK" appended, and
     * any other symbol gets its exchange code appended with no separator. For example, name "ABC"
     * with HKEX symbol "0700" gives "ABC  0700.HK", which is 12 characters long. Characters 0–3
     * are set at 15 and characters 3–12 at 12.
     */
    private Spannable buildTitle(IpoOrderNew order) {
        String code;
        if (order.getExchange_code().equals("HKEX")) {
            code = order.getSymbol() + ".HK";
        } else {
            code = order.getSymbol() + order.getExchange_code();
        }
        String text = order.getName() + "  " + code;

        Spannable spannable = new SpannableString(text);

        // Passing true as the second argument makes AbsoluteSizeSpan treat 15 and 12 as dip
        // values. The smaller span begins at the first space after the name.
        spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, order.getName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), order.getName().length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }

    private void bindStepStyles(IpoOrderNew order) {
        // The process status "1" to "4" gives how many of the four steps have been reached. For
        // step n, icons 1 to n are selected, the bars before bar n are set to 100 and bar n is set
        // to 50, except that "4" sets all three bars to 100. The titles and dates of steps 1 to n
        // get the highlighted size and colours. Any other value changes none of these views.
        switch (order.getProcess_status()) {
            case "1":
                stepIcon1.setSelected(true);
                stepIcon2.setSelected(false);
                stepIcon3.setSelected(false);
                stepIcon4.setSelected(false);
                stepProgress1.setProgress(50);
                stepProgress2.setProgress(0);
                stepProgress3.setProgress(0);
                // setTextSize with a plain number uses sp units, so step titles are 14sp and step
                // dates 12sp.
                frozenTitleText.setTextSize(14);
                frozenTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                frozenDateText.setTextSize(12);
                frozenDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                break;
            case "2":
                stepIcon1.setSelected(true);
                stepIcon2.setSelected(true);
                stepIcon3.setSelected(false);
                stepIcon4.setSelected(false);
                stepProgress1.setProgress(100);
                stepProgress2.setProgress(50);
                stepProgress3.setProgress(0);
                frozenTitleText.setTextSize(14);
                frozenTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                frozenDateText.setTextSize(12);
                frozenDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                deductTitleText.setTextSize(14);
                deductTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                deductDateText.setTextSize(12);
                deductDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                break;
            case "3":
                stepIcon1.setSelected(true);
                stepIcon2.setSelected(true);
                stepIcon3.setSelected(true);
                stepIcon4.setSelected(false);
                stepProgress1.setProgress(100);
                stepProgress2.setProgress(100);
                stepProgress3.setProgress(50);
                frozenTitleText.setTextSize(14);
                frozenTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                frozenDateText.setTextSize(12);
                frozenDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                deductTitleText.setTextSize(14);
                deductTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                deductDateText.setTextSize(12);
                deductDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                resultTitleText.setTextSize(14);
                resultTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                resultDateText.setTextSize(12);
                resultDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                break;
            case "4":
                stepIcon1.setSelected(true);
                stepIcon2.setSelected(true);
                stepIcon3.setSelected(true);
                stepIcon4.setSelected(true);
                stepProgress1.setProgress(100);
                stepProgress2.setProgress(100);
                stepProgress3.setProgress(100);
                frozenTitleText.setTextSize(14);
                frozenTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                frozenDateText.setTextSize(12);
                frozenDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                deductTitleText.setTextSize(14);
                deductTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                deductDateText.setTextSize(12);
                deductDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                resultTitleText.setTextSize(14);
                resultTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                resultDateText.setTextSize(12);
                resultDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                tradeTitleText.setTextSize(14);
                tradeTitleText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_ipo_detail_status));
                tradeDateText.setTextSize(12);
                tradeDateText.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_trade_common_text_content));
                break;
        }
    }

    /**
     * Set this before any row can show a rescind button, because the click handler calls the
     * listener without checking for null.
     */
    public void setRescindListener(OnRescindListener listener) {
        rescindListener = listener;
    }
}
