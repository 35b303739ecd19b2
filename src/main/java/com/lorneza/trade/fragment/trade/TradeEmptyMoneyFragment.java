/*
 * Shows a no-money prompt and a button that opens CashInFragment through startDynamicPage.
 * newInstance stores the module name in the arguments. onViewCreated uses the module-specific
 * string when that name is non-empty and the generic tip otherwise.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.fragment.BaseTradeFragment;

/**
 * Shown by TradeFragment in place of the position and order tabs while the account holds no
 * money: a prompt naming the module that asked for cash and a button to the deposit screen.
 */
public class TradeEmptyMoneyFragment extends BaseTradeFragment {

    public static TradeEmptyMoneyFragment newInstance(String module) {
        Bundle args = new Bundle();
        // Kept in the arguments bundle so that the value is still there when the fragment is
        // re-created.
        args.putString("module", module);
        TradeEmptyMoneyFragment fragment = new TradeEmptyMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_empty_money, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String module = getArguments() != null ? getArguments().getString("module") : null;
        TextView tipsText = (TextView) view.findViewById(R.id.text_empty_money_tips);
        // A null or empty module, or missing arguments, selects the generic tip without the module
        // name.
        tipsText.setText(TextUtils.isEmpty(module) ? getString(R.string.trade_empty_money_tips)
                : getString(R.string.trade_empty_money_module_tips, module));
        view.findViewById(R.id.btn_empty_money_cash_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CashInFragment is opened with no arguments.
                startDynamicPage(CashInFragment.class.getName(), null);
            }
        });
    }
}
