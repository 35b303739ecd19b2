package com.lorneza.trade.view;

import android.content.Context;

/**
 * The liquidation-risk notice of the position lists: a CommonBigAlertDialog that the adapters
 * fill with the loss title, message and one acknowledge button.
 */
public class TradeLossDialog extends CommonBigAlertDialog {

    public TradeLossDialog(Context context) {
        super(context);
    }

    public static TradeLossDialog creatDialog(Context context) {
        return new TradeLossDialog(context);
    }
}
