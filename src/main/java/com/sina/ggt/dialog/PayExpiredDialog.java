/*
 * Preset BaseDialog shown when VIP access has expired, offering to switch to the free version or
 * view VIP offers.
 */
package com.sina.ggt.dialog;

import android.app.Activity;
import android.content.Context;

import com.sina.ggt.support.webview.WebViewActivityUtil;

public class PayExpiredDialog extends BaseDialog {
    public PayExpiredDialog(Context context) {
        super(context);
        setTitleText("您的VIP权限已到期，购买后可以继续使用");
        setLeftText("切换免费版");
        setRightText("查看VIP专享");
    }

    /**
     * After the base right-button handling, opens the market sale web page from the host activity;
     * nothing launches when getActivity returns null.
     */
    @Override
    protected void onRightAction() {
        super.onRightAction();
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(WebViewActivityUtil.buildIntentOfMarketSale(activity));
        }
    }
}
