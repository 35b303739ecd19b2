/*
 * Lists cash balances per currency and, once a conversion is set, previews how the source and
 * target balances would change. setExchangeState stores the amount, the rate and the two
 * currencies, then redraws all rows. onBindViewHolder recomputes the preview for the matching rows
 * and stores the results in fields that the getters return. The getters therefore reflect the last
 * bound source-currency row. They keep earlier values until that row is bound again.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.fragment.trade.TradeExchangeFragment;
import com.lorneza.trade.model.ib.IBExchangeInfo;
import com.lorneza.trade.util.NumberUtils;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.BaseViewHolder;

public class ExchangeAdapter extends BaseRecyclerAdapter<IBExchangeInfo.CashBean> {

    private TradeExchangeFragment.ExchangeOption toSource;
    private TradeExchangeFragment.ExchangeSection fromSource;
    /**
     * Currency code whose row gets the base-currency title; that row's display name is saved in
     * baseName during binding.
     */
    private String baseCcy;
    private double amount;
    private double rate;


    /**
     * Written only while binding the source-currency row; they are not reset between binds.
     */
    private double baseValue;
    private double convertedValue;
    private double targetValue;

    private double difference;
    private double targetTotal;

    private String baseName;

    public void setBaseCcy(String baseCcy) {
        this.baseCcy = baseCcy;
    }

    /**
     * Redraws every row, since the preview text depends on all four values.
     */
    public void setExchangeState(TradeExchangeFragment.ExchangeSection from, TradeExchangeFragment.ExchangeOption toSource, double amount, double rate) {
        this.fromSource = from;
        this.toSource = toSource;
        this.amount = amount;
        this.rate = rate;
        notifyDataSetChanged();
    }

    public ExchangeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_exchange);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        IBExchangeInfo.CashBean bean = getItem(position);
        TextView textViewTitle = (TextView) holder.getView(R.id.text_money_name);
        TextView textViewValue = (TextView) holder.getView(R.id.text_money_pre);
        TextView textViewCalculated = (TextView) holder.getView(R.id.text_money_later);
        textViewValue.setText(NumberUtils.formatGrouped(bean.getValue(), 2));

        if (TextUtils.equals(baseCcy, bean.getCurrency())) {
            textViewTitle.setText(String.format(getContext().getString(R.string.exchange_item_base_ccy), bean.getName()));
            baseName = bean.getName();
        } else {
            textViewTitle.setText(bean.getName());
        }

        // Hides the preview until an amount, a nonzero rate and both currencies are set; the rate
        // check also keeps the division below from dividing by zero.
        if (amount == 0 || rate == 0 || fromSource == null || toSource == null) {
            textViewCalculated.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.equals(fromSource.getCurrency(), bean.getCurrency())) { //汇出
            baseValue = bean.getValue();
            // Example: amount 780 at rate 7.8 gives 100 deducted; with a balance of 500, the row
            // shows minus 100 and a remainder of 400.
            convertedValue = amount / rate;
            difference = baseValue - convertedValue;
            StringBuilder sb = new StringBuilder();
            sb.append("-").append(NumberUtils.formatGrouped(convertedValue, 2));
            sb.append("=").append(NumberUtils.formatGrouped(difference, 2));
            textViewCalculated.setText(sb.toString());
            textViewCalculated.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(toSource.getCcy(), bean.getCurrency())) {  //汇入
            targetValue = bean.getValue();
            // The amount is added unchanged: a balance of 200 with amount 780 shows plus 780 and a
            // total of 980.
            targetTotal = targetValue + amount;
            StringBuilder sb = new StringBuilder();
            sb.append("+").append(NumberUtils.formatGrouped(amount, 2));
            sb.append("=").append(NumberUtils.formatGrouped(targetTotal, 2));
            textViewCalculated.setText(sb.toString());
            textViewCalculated.setVisibility(View.VISIBLE);
        } else {
            textViewCalculated.setVisibility(View.GONE);
        }
    }

    public double getBaseValue() {
        return baseValue;
    }

    public double getConvertedValue() {
        return convertedValue;
    }

    public double getDifference() {
        return difference;
    }

    public double getAmount() {
        return amount;
    }

    public String getBaseCcyName() {
        // Falls back to the generic base-currency label when no base-currency row has been bound
        // yet.
        return !TextUtils.isEmpty(baseName) ? baseName : getContext().getString(R.string.exchange_base_ccy);
    }
}
