/*
 * Preset BaseDialog warning that the current account cannot trade this stock, with one acknowledge
 * label and the left label emptied.
 */
package com.sina.ggt.dialog;

import android.content.Context;

public class NoTradeDialog extends BaseDialog {
    public NoTradeDialog(Context context) {
        super(context);
        setTitleText("交易提醒");
        setContentText("当前账户不支持交易该股票");
        setRightText("知道了");
        setLeftText("");
    }
}
