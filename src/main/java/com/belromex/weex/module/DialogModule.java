/*
 * Weex module whose JS calls alert and confirm show a native two-button dialog and report the
 * user's choice. Both go through showDialog, which reads the texts and outside-touch flag from the
 * JS map, fills default labels, and builds a WeexDialog whose hooks call back "ok" or "cancel".
 * Nothing is shown unless the context is an Activity.
 */
package com.belromex.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class DialogModule extends WXModule {
    /**
     * Labels used when the map has no cancelText or okText key.
     */
    private static final String DEFAULT_LEFT_TEXT = "取消";
    private static final String DEFAULT_RIGHT_TEXT = "确认";
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String LEFT_TEXT = "cancelText";
    private static final String RIGHT_TEXT = "okText";
    private static final String IS_CANCELED_ON_TOUCH_OUTSIDE = "isCanceledOnTouchOutside";
    /**
     * Values passed to the JS callback to say how the dialog was closed.
     */
    private static final String CALLBACK_OK = "ok";
    private static final String CALLBACK_CANCEL = "cancel";

    @JSMethod(uiThread = true)
    public void alert(Map message, final JSCallback callback) {
        // An empty cancelText written into the caller's map makes showDialog take the key-present
        // branch and pass "" as the left label; confirm keeps whatever the caller sent or the
        // default.
        message.put(LEFT_TEXT, "");
        showDialog(message, callback);
    }

    @JSMethod(uiThread = true)
    public void confirm(Map message, final JSCallback callback) {
        showDialog(message, callback);
    }


    private void showDialog(Map message, final JSCallback callback) {
        // With a non-Activity context nothing is shown and the callback is never invoked.
        boolean isActivityContext = mWXSDKInstance.getContext() instanceof Activity;
        if (isActivityContext) {
            try {
                String title = null,
                        content = null,
                        leftText,
                        rightText;
                boolean isCanceledOnTouchOutside;
                if (message.containsKey(TITLE)) {
                    title = (String) message.get(TITLE);
                }
                if (message.containsKey(CONTENT)) {
                    content = (String) message.get(CONTENT);
                }
                // With both title and content null or empty, the method returns with no dialog and
                // no callback.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    return;
                }

                if (message.containsKey(LEFT_TEXT)) {
                    leftText = (String) message.get(LEFT_TEXT);
                } else {
                    leftText = DEFAULT_LEFT_TEXT;
                }

                if (message.containsKey(RIGHT_TEXT)) {
                    rightText = (String) message.get(RIGHT_TEXT);
                } else {
                    rightText = DEFAULT_RIGHT_TEXT;
                }

                if (message.containsKey(IS_CANCELED_ON_TOUCH_OUTSIDE)) {
                    // A null or non-Boolean value here throws and ends in the catch below.
                    isCanceledOnTouchOutside = ((Boolean) message.get(IS_CANCELED_ON_TOUCH_OUTSIDE)).booleanValue();
                } else {
                    isCanceledOnTouchOutside = false;
                }


                //根据message更新dialog
                WeexDialog dialog = new WeexDialog(mWXSDKInstance.getContext()) {
                    // The left button and a cancel both report "cancel", while the right button
                    // reports "ok"; each hook runs the dialog's own handling first.
                    @Override
                    protected void onLeftButtonClick() {
                        super.onLeftButtonClick();
                        if (callback != null) {
                            callback.invoke(CALLBACK_CANCEL);
                        }
                    }

                    @Override
                    protected void onRightButtonClick() {
                        super.onRightButtonClick();
                        if (callback != null) {
                            callback.invoke(CALLBACK_OK);
                        }
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                        if (callback != null) {
                            callback.invoke(CALLBACK_CANCEL);
                        }
                    }
                };
                dialog.setTitleText(title);
                dialog.setContentText(content);
                dialog.setLeftText(leftText);
                dialog.setRightText(rightText);
                dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                dialog.show();

            } catch (Exception ex) {
                // A failure while reading the map or building the dialog, such as a value of the
                // wrong type, is only logged and the callback is not invoked.
                ex.printStackTrace();
            }
        }
    }

}
