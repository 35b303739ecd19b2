/*
 * Adapts OrderAdapter's OrderActionListener to the trade page: cancel goes to onCancelClick, order
 * detail to onDetailClick and quote to onStockClick, each with the row position.
 */
package com.lorneza.trade.fragment.adapter;

import android.content.Context;

/**
 * Today's orders on the trade page: the rows of OrderAdapter, with the page's cancel, detail and
 * stock callbacks.
 */
public class OrderListAdapter3 extends OrderAdapter {

    public OrderListAdapter3(Context context) {
        super(context);
    }

    public void setOrderItemListener(final OrderItemListener listener) {
        // A null listener is passed on as null, so the adapter holds no wrapper that would call
        // into null.
        setListener(listener == null ? null : new OrderActionListener() {
            @Override
            public void onCancelOrder(int position) {
                listener.onCancelClick(position);
            }

            @Override
            public void onOrderDetail(int position) {
                listener.onDetailClick(position);
            }

            @Override
            public void onQuote(int position) {
                listener.onStockClick(position);
            }
        });
    }

    public interface OrderItemListener {
        void onCancelClick(int position);

        void onDetailClick(int position);

        void onStockClick(int position);
    }
}
