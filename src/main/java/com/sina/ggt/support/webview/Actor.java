/*
 * Carries out an ActionInfo parsed from the web page on behalf of an activity. act dispatches on
 * the action type: some codes post EventBus events for other screens, some open pictures or trade
 * screens, and the verification and risk codes update the saved user and start a sync.
 * createInputData builds the reverse message, telling the page whether input is open. Types
 * without a case, such as None or fullScreen, are ignored.
 */
package com.sina.ggt.support.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorneza.trade.TradeNavigation;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.MasterListEvent;
import com.sina.ggt.eventbus.NeedLoginEvent;
import com.sina.ggt.eventbus.RiskAccessSuccessEvent;
import com.sina.ggt.eventbus.WebViewEvent;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.support.image.PicturePreviewActivity;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.widget.PictureDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Actor {
    public static void act(ActionInfo action, Activity activity) {
        switch (action.type) {
            case Buy:
                buyAction(activity);
                break;
            // RecogniseSuccess has no break. After retitling the page it falls through to the
            // user-info update, which sets hasRecognise because the type is still
            // RecogniseSuccess.
            case RecogniseSuccess:
                navigateToUpdateTitle(activity);
            case RiskAccessSuccess: {
                updateUserInfoAction(action, null);
            }
            break;
            case Login:
                EventBus.getDefault().post(new NeedLoginEvent());
                break;
            case ShowImage: {
                showPicture(activity, action);
            }
            break;
            case bindPhone:
                // Phone binding finishes the activity once the user sync calls its listener.
                updateUserInfoAction(action, result -> activity.finish());
                break;
            case input:
                handleInput(action);
                break;
            case fullScreenImage:
                PicturePreviewActivity.start(activity, action.imageUrl);
                break;
            case masterListRefresh:
                handleMasterRefresh();
                break;
            case masterListQuote:
                handleMaket(activity, action);
                break;
            case masterListOrder:
                handleOder(activity, action);
                break;
        }
    }



    private static void handleInput(ActionInfo action) {
        // The event is posted only when data carries an open key; receivers read the flag from the
        // event's ActionInfo.
        if (action.data != null && action.data.has("open")) {
            EventBus.getDefault().post(new WebViewEvent(action));
        }
    }

    private static void handleMasterRefresh() {
        // A sticky post keeps the latest event available to subscribers that register later.
        EventBus.getDefault().postSticky(new MasterListEvent(1));
    }

    private static void handleOder(Activity activity, ActionInfo action) {
        // Only a bsflag of B or S opens an order screen, buy or sell respectively, with the stock
        // and price taken from data. An empty or any other flag does nothing.
        if (!TextUtils.isEmpty(action.bsflag)) {
            //跳转买卖下单
            switch (action.bsflag) {
                case "B":
                    TradeHelper.gotoBuy(activity,action.stock,action.price);
                    break;
                case "S":
                    TradeHelper.gotoSell(activity,action.stock,action.price);
                    break;
            }
        }
    }


    private static void handleMaket(Activity activity, ActionInfo action) {
        //跳转行情页
        TradeNavigation.openStockDetail(activity, StockUtils.fromJson(action));
    }

    /**
     * For example, open=true yields {"handlerName": ACTION's name, "data": {"data": {"open": 1},
     * "actionType": 13}}.
     */
    public static String createInputData(boolean open) {
        JSONObject data = new JSONObject();
        ActionInfo info = new ActionInfo();
        info.type = Action.input;
        try {
            data.put("open", open ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.data = data;
        return info.getJsonString();
    }

    private static void buyAction(Context context) {
    }


    /**
     * 风险测试完之请求用户信息userInfo(修改风险测试标志为已测试好了)
     *
     * @param mActionInfo
     */
    private static void updateUserInfoAction(ActionInfo mActionInfo, UserHelper.SyncUserInfoListener listener) {
        // Changes the cached user before saving it. RecogniseSuccess sets hasRecognise;
        // RiskAccessSuccess sets hasRiskAssessment and posts a RiskAccessSuccessEvent. A non-empty
        // token from the page replaces the stored one. Other types, such as bindPhone, only save
        // and sync.
        User user = UserHelper.getInstance().getUser();
        if (mActionInfo.type == Action.RecogniseSuccess) {
            user.hasRecognise = true;
        } else if (mActionInfo.type == Action.RiskAccessSuccess) {
            user.hasRiskAssessment = true;
            EventBus.getDefault().post(new RiskAccessSuccessEvent());
        }
        if (!TextUtils.isEmpty(mActionInfo.token)) {
            user.token = mActionInfo.token;
        }
        //保存用户信息
        UserHelper.getInstance().saveUser(user);
        //同步用户信息
        UserHelper.syncUserInfo(listener);
    }

    private static void navigateToUpdateTitle(Context context) {
        // Only a WebViewActivity has a title bar to retitle; for any other context this does
        // nothing.
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).titleBar.setTitle(context.getResources().getString(R.string.text_risk_assessment));
        }
    }


    private static void showPicture(Context context, ActionInfo action) {
        // No dialog is shown for a missing or empty url.
        if (!TextUtils.isEmpty(action.imageUrl)) {
            new PictureDialog(context).show(action.imageUrl);
        }
    }


}
