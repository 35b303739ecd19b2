/*
 * Parses and builds the JSON messages that carry an Action between the web page and native code.
 * fromJson reads a required actionType, an optional top-level token and an optional data object,
 * from which it takes order fields and builds a Stock. getJsonString wraps an action for sending
 * back under the ACTION handler name. A parsing error is logged and the partly filled object is
 * still returned, so a missing actionType leaves type as None.
 */
package com.sina.ggt.support.webview;

import com.nortevio.logutil.Logger;
import com.lorneza.data.Stock;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInfo {

    private static final String TAG = "ActionInfo";

    /**
     * Default kept when parsing fails before actionType is read.
     */
    public Action type = Action.None;
    public JSONObject data;
    public String bsflag; //买卖方向
    public String token;//用户token
    public String assetType;
    public String price;//报单单价
    public String imageUrl;
    public Stock stock;


    /**
     * Output shape: {"handlerName": ACTION's name, "data": {"data": data, "actionType": code}}. A
     * null data is left out by JSONObject.put, and a JSON error returns the empty string.
     */
    public String getJsonString() {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("handlerName", JSBridgeHandlerType.ACTION.getHandlerName());
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("data", data);
            jsonObject2.put("actionType", type.getValue());
            jsonObject.put("data", jsonObject2);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ActionInfo fromJson(String json) {
        ActionInfo mActionInfo = new ActionInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            mActionInfo.type = Action.fromValue(jsonObject.getInt("actionType"));
            if (jsonObject.has("token")) {
                mActionInfo.token = jsonObject.getString("token");
            }
            if (jsonObject.has("data")) {
                // If data is not a JSON object, getJSONObject throws and parsing stops here, with
                // type and token already set.
                mActionInfo.data = jsonObject.getJSONObject("data");
                if (mActionInfo.data != null) {
                    if (mActionInfo.data.has("bsflag")) {
                        mActionInfo.bsflag = mActionInfo.data.getString("bsflag");
                    }
                    if (mActionInfo.data.has("assetType")) {
                        mActionInfo.assetType = mActionInfo.data.getString("assetType");
                    }
                    if (mActionInfo.data.has("url")) {
                        mActionInfo.imageUrl = mActionInfo.data.getString("url");
                    }
                    if (mActionInfo.data.has("price")) {
                        mActionInfo.price = mActionInfo.data.getString("price");
                    }


                    // A Stock is created whenever data parsed, even if none of the stock keys
                    // exist, so stock is non-null exactly when data is.
                    Stock stock = new Stock();
                    if (mActionInfo.data.has("name")) {
                        stock.name = mActionInfo.data.getString("name");
                    }
                    if (mActionInfo.data.has("symbol")) {
                        stock.symbol = mActionInfo.data.getString("symbol");
                    }
                    if (mActionInfo.data.has("exchange")) {
                        stock.exchange = mActionInfo.data.getString("exchange");
                    }
                    if (mActionInfo.data.has("market")) {
                        stock.market = mActionInfo.data.getString("market");
                    }
                    if (mActionInfo.data.has("tradeMarket")) {
                        // tradeMarket may arrive as a number or a string; String.valueOf lets both
                        // match. Values 2, 3 and 4 map to the future types below, and any other
                        // value leaves future_type unset.
                        switch (String.valueOf(mActionInfo.data.get("tradeMarket"))) {
                            case "2":
                                stock.future_type = "MHI";
                                break;
                            case "3":
                                stock.future_type = "HSI";
                                break;
                            case "4":
                                stock.future_type = "GC";
                                break;
                        }
                    }
                    mActionInfo.stock = stock;
                }
            }
        } catch (JSONException e) {
            Logger.error("webview ActionInfo", e.getMessage());
        }
        return mActionInfo;
    }

    public String getDataJson() {
        return data.toString();
    }
}
