/*
 * Maps PositionAdapter's row actions by position to the order form's OnProductActionListener:
 * onClose goes to onItemClick, onQuote to onDetailClick and onTradeLoss to onStopLossClick, while
 * buy and sell keep their names. updateItem hands the list and the product to refreshItem.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.httpprovider.data.Product;

/**
 * Positions under the order form: the rows of PositionAdapter, with the form's close (row),
 * buy, sell, detail and stop-loss callbacks.
 */
public class ProductAdapter extends PositionAdapter {

    public ProductAdapter(Context context) {
        super(context);
    }

    /** Redraws the visible row of the product with its new quote. */
    public void updateItem(RecyclerView recyclerView, Product product) {
        refreshItem(recyclerView, product);
    }

    public void setListener(final OnProductActionListener listener) {
        // A null listener is passed on as null instead of a wrapper that would call into null.
        setOnActionListener(listener == null ? null : new PositionActionListener() {
            @Override
            public void onBuy(int position) {
                listener.onBuyClick(position);
            }

            @Override
            public void onSell(int position) {
                listener.onSellClick(position);
            }

            @Override
            public void onQuote(int position) {
                listener.onDetailClick(position);
            }

            // The form's listener has no close callback of its own, so a close is reported as a
            // plain row click.
            @Override
            public void onClose(int position) {
                listener.onItemClick(position);
            }

            @Override
            public void onTradeLoss(int position) {
                listener.onStopLossClick(position);
            }
        });
    }

    public interface OnProductActionListener {
        void onItemClick(int index);

        void onBuyClick(int index);

        void onSellClick(int index);

        void onDetailClick(int index);

        void onStopLossClick(int index);
    }
}
