/*
 * A confirmation dialog built through Builder, which sets the context, portfolio and currency
 * fields and also stores the currency in the arguments. The message names the currency if it is
 * non-empty; otherwise it lists each cash entry of the portfolio on its own line; failing both, it
 * shows the generic text. Confirm starts DynamicActivity for TradeExchangeFragment, passing this
 * fragment's arguments, and then dismisses the dialog; cancel only dismisses.
 */
package com.lorneza.trade.fragment.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.fragment.BaseTradeDialogFragment;
import com.sina.ggt.httpprovider.data.Portfolio;

/**
 * Confirmation shown before a currency exchange: it names the currency to cover (or the cash of
 * each currency of the portfolio) and, on confirm, opens TradeExchangeFragment.
 */
public class TradeExchangeVerifyFragment extends BaseTradeDialogFragment {

    /**
     * Only Builder sets these three fields; of them, only the currency is also placed in the
     * arguments.
     */
    private Context context;
    private Portfolio portfolio;
    private String currency;

    public static class Builder {
        public TradeExchangeVerifyFragment build(Context context, Portfolio portfolio, String currency) {
            TradeExchangeVerifyFragment fragment = new TradeExchangeVerifyFragment();
            fragment.context = context;
            fragment.portfolio = portfolio;
            fragment.currency = currency;
            Bundle args = new Bundle();
            args.putString("currency", currency);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_trade_exchange_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is null when the fragment was created without Builder, for example when the
        // system re-creates it, so the currency is read back from the arguments.
        if (currency == null && getArguments() != null) {
            currency = getArguments().getString("currency");
        }
        TextView messageText = (TextView) view.findViewById(R.id.text_exchange_verify_message);
        if (!TextUtils.isEmpty(currency)) {
            messageText.setText(getString(R.string.trade_exchange_verify_currency, currency));
        } else if (portfolio != null && portfolio.getCash() != null && !portfolio.getCash().isEmpty()) {
            // For example, cash entries HKD "1,000" and USD "-50" give the header followed by the
            // lines "HKD: 1,000" and "USD: -50".
            StringBuilder builder = new StringBuilder(getString(R.string.trade_exchange_verify_message));
            for (Portfolio.Cash cash : portfolio.getCash()) {
                builder.append('\n').append(cash.getCurrency()).append(": ").append(cash.getAmount());
            }
            messageText.setText(builder.toString());
        } else {
            messageText.setText(R.string.trade_exchange_verify_message);
        }
        view.findViewById(R.id.btn_exchange_verify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_exchange_verify_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the attached activity when there is one, and the Builder's context
                // otherwise.
                Context from = getActivity() != null ? getActivity() : context;
                Intent intent = new Intent(from, DynamicActivity.class);
                intent.putExtra(DynamicActivity.EXTRA_CLASS, TradeExchangeFragment.class.getName());
                // TradeExchangeFragment receives the same bundle, including "currency", or an
                // empty bundle when there are no arguments.
                intent.putExtra(DynamicActivity.EXTRA_ARGS, getArguments() == null ? new Bundle() : getArguments());
                from.startActivity(intent);
                // The exchange screen is started first and the dialog is dismissed afterwards.
                dismiss();
            }
        });
    }
}
