/*
 * Holds the shared tap handler used by both search fragments. A stock is accepted only when its
 * market code starts with sh or sz, ignoring case. Accepted stocks are posted as a
 * SearchStockClickEvent; any other stock gets a one-button dialog instead. The boolean result lets
 * callers decide whether to save the stock to history.
 */
package com.sina.ggt.similarKline.search;

import android.app.Activity;
import android.view.View;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.dialog.SingleButtonDialog;
import com.sina.ggt.similarKline.SearchStockClickEvent;

import org.greenrobot.eventbus.EventBus;

public class SimSearchUtil {
    /**
     * 处理股票点击：沪深股票发送 SearchStockClickEvent，其他股票弹窗提示不支持
     *
     * @return true 沪深股票，已发送事件；其他情况返回false
     */
    public static boolean handleStockClick(Activity activity, Stock stock, String from) {
        // Lowercasing lets codes such as "SH600000" pass the prefix check. The market code must be
        // non-null.
        String nbMarketCode = stock.getMarketCode().toLowerCase();
        boolean handled = true;
        if (!nbMarketCode.startsWith("sh") && !nbMarketCode.startsWith("sz")) {
            SingleButtonDialog singleButtonDialog = new SingleButtonDialog(activity);
            singleButtonDialog.setContentText("抱歉，暂不支持该股票");
            singleButtonDialog.setRightText("重新输入");
            singleButtonDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            singleButtonDialog.show();
            // Returning false tells callers to skip writing history.
            handled = false;
        } else {
            EventBus.getDefault().post(new SearchStockClickEvent(stock, from));
        }
        return handled;
    }
}
