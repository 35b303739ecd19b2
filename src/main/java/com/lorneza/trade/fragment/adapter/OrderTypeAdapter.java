package com.lorneza.trade.fragment.adapter;

import android.content.Context;

import com.lorneza.trade.model.TradeSettings;

import java.util.List;

/**
 * Single-choice menu of the order types offered for the stock's exchange; the rows and selection
 * of TradeTypeAdapter.
 */
public class OrderTypeAdapter extends TradeTypeAdapter {

    public OrderTypeAdapter(Context context, List<TradeSettings.Type> types) {
        super(context, types);
    }

    public void setSelectedType(TradeSettings.Type type) {
        selectType(type);
    }
}
