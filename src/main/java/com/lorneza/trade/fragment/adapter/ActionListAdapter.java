package com.lorneza.trade.fragment.adapter;

import android.content.Context;

/**
 * Single-choice list of the cash-in currencies and pay modes shown in the pop-up pickers; the
 * rows and selection of ActionAdapter.
 */
public class ActionListAdapter extends ActionAdapter {

    public ActionListAdapter(Context context) {
        super(context);
    }
}
