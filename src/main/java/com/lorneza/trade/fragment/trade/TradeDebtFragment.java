/*
 * A dialog that lists the currencies whose cash is below zero, taken from a list copied in
 * newInstance, with one inflated row each. Every row's exchange button, the risk link and the
 * deposit button first dismiss the dialog and then report the choice to the callback, if one is
 * set. The close icon only dismisses. The callback is a plain field that the caller sets with
 * setCallback.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.fragment.BaseTradeDialogFragment;
import com.sina.ggt.httpprovider.data.Portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Debt dialog of the trade home: one row per currency whose cash is below zero, each with an
 * exchange button; a link to the account risk page and a deposit button. The choices go back
 * through DebtCallback and close the dialog.
 */
public class TradeDebtFragment extends BaseTradeDialogFragment {

    public interface DebtCallback {
        void onCashSelected(Portfolio.Cash cash);

        void onRiskClicked();

        void onDepositClicked();
    }

    /**
     * newInstance copies the caller's elements into this list, so later changes to the caller's
     * list do not change the rows.
     */
    private List<Portfolio.Cash> cashList = new ArrayList<>();
    private DebtCallback callback;

    public static TradeDebtFragment newInstance(List<Portfolio.Cash> cashList) {
        TradeDebtFragment fragment = new TradeDebtFragment();
        // A null list gives a dialog with no currency rows.
        if (cashList != null) {
            fragment.cashList.addAll(cashList);
        }
        return fragment;
    }

    public void setCallback(DebtCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_trade_debt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.layout_debt_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each row's listener captures its own final cash, which is the value passed to
        // onCashSelected.
        for (final Portfolio.Cash cash : cashList) {
            if (!isDebt(cash)) {
                continue;
            }
            // The row is inflated against listLayout for its layout params but not attached, and
            // addView adds it below.
            View item = inflater.inflate(R.layout.item_trade_debt_cash, listLayout, false);
            ((TextView) item.findViewById(R.id.text_debt_currency)).setText(cash.getCurrency());
            ((TextView) item.findViewById(R.id.text_debt_amount)).setText(cash.getAmount());
            item.findViewById(R.id.btn_debt_exchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs; with no callback set, the
                    // tap only closes the dialog.
                    dismiss();
                    if (callback != null) {
                        callback.onCashSelected(cash);
                    }
                }
            });
            listLayout.addView(item);
        }
        view.findViewById(R.id.text_debt_risk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onRiskClicked();
                }
            }
        });
        view.findViewById(R.id.btn_debt_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onDepositClicked();
                }
            }
        });
        view.findViewById(R.id.iv_debt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Strips the thousands commas and parses the amount as a number. For example, "-1,234.50"
     * becomes -1234.5 and counts as debt, and "0" does not. A null amount throws
     * NullPointerException and non-numeric text throws NumberFormatException; both are caught and
     * return false, so the row is skipped.
     */
    private static boolean isDebt(Portfolio.Cash cash) {
        try {
            return Double.parseDouble(cash.getAmount().replace(",", "")) < 0;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }
}
