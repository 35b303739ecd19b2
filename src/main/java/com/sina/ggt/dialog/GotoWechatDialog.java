/*
 * Shows a confirmation dialog whose right button launches the main launcher activity of the
 * package com.tencent.mm and whose left button only records the choice. Both buttons send a
 * "NativeAppClick" tracking event that carries the current sensorTitle and a "toTouGu" parameter
 * of "是" or "否". The constructor fills all four texts from resources and sets a default title,
 * which callers can replace through setSensorTitle before a button is pressed.
 */
package com.sina.ggt.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sina.ggt.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.utils.ToastUtils;

public class GotoWechatDialog extends BaseDialog {

    /**
     * Page title attached to every tracking event this dialog sends; the constructor gives it a
     * default value.
     */
    private String sensorTitle;

    public GotoWechatDialog(Context context) {
        super(context);
        setTitleText(context.getResources().getString(R.string.dialog_hint_title));
        setLeftText(context.getString(R.string.dialog_live_left_bottom));
        setContentText(context.getString(R.string.dialog_live_request_permission));
        setRightText(context.getString(R.string.connect_csr));
        setSensorTitle("直播列表页");

    }

    @Override
    protected void onRightAction() {
        super.onRightAction();

        // Any failure to start the explicit component, such as when that package is not installed,
        // is caught and shown as a toast, so the tracking below still runs.
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // NEW_TASK lets startActivity work even when getContext() is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("您还未安装微信");
        }

        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
        sensorsDataBuilder.withTitle(sensorTitle)
                .withElementContent("点击联系投顾")
                .withParam("toTouGu", "是")
                .track();
    }

    @Override
    protected void onLeftAction() {
        super.onLeftAction();
        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
        sensorsDataBuilder.withTitle(sensorTitle)
                .withElementContent("点击联系投顾")
                .withParam("toTouGu", "否")
                .track();
    }

    public void setSensorTitle(String text) {
        sensorTitle = text;
    }
}
