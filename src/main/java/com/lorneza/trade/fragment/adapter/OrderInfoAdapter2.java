package com.lorneza.trade.fragment.adapter;

import android.content.Context;

/**
 * Label and value rows of the order confirm and cancel dialogs; the same rows as OrderInfoAdapter.
 */
public class OrderInfoAdapter2 extends OrderInfoAdapter {

    public OrderInfoAdapter2(Context context) {
        super(context);
    }
}
