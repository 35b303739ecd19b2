/*
 * Holds one message passed over the JavaScript bridge as five string fields, and converts it to
 * and from JSON text. toJson writes each field under a fixed key and fromJson reads the same keys
 * back, so the key constants are the contract shared by both directions. A key missing from the
 * input becomes a null field.
 */
package com.nortevio.jsbridge;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BridgeMessage {
    private String handlerName;
    private String callbackId;
    private String responseData;
    private String responseId;
    private String data;

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the JSON text, or null if building the object throws. A null field is left out of
     * the output because org.json removes a key when put is given null, so a round trip through
     * fromJson yields null again.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FIELD_CALLBACK_ID, getCallbackId());
            jsonObject.put(FIELD_DATA, getData());
            jsonObject.put(FIELD_HANDLER_NAME, getHandlerName());
            jsonObject.put(FIELD_RESPONSE_DATA, getResponseData());
            jsonObject.put(FIELD_RESPONSE_ID, getResponseId());
            return NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Key names shared by toJson and fromJson; changing one changes the wire format in both
     * directions.
     */
    private final static String FIELD_CALLBACK_ID = "callbackId";
    private final static String FIELD_DATA = "data";
    private final static String FIELD_HANDLER_NAME = "handlerName";
    private final static String FIELD_RESPONSE_DATA = "responseData";
    private final static String FIELD_RESPONSE_ID = "responseId";


    /**
     * Never returns null: on a JSONException the stack trace is printed and a message is still
     * returned.
     */
    public static BridgeMessage fromJson(String json) {
        JSONObject jsonObject;
        BridgeMessage bridgeMessage = new BridgeMessage();
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(json);
            String handlerName = jsonObject.has(FIELD_HANDLER_NAME) ? jsonObject.getString(FIELD_HANDLER_NAME) : null;
            String callbackId = jsonObject.has(FIELD_CALLBACK_ID) ? jsonObject.getString(FIELD_CALLBACK_ID) : null;
            String responseData = jsonObject.has(FIELD_RESPONSE_DATA) ? jsonObject.getString(FIELD_RESPONSE_DATA) : null;
            String responseId = jsonObject.has(FIELD_RESPONSE_ID) ? jsonObject.getString(FIELD_RESPONSE_ID) : null;
            String data = jsonObject.has(FIELD_DATA) ? jsonObject.getString(FIELD_DATA) : null;
            // The setters run only after all five reads succeed, so a failure part way through
            // leaves every field null rather than a partly filled message.
            bridgeMessage.setHandlerName(handlerName);
            bridgeMessage.setCallbackId(callbackId);
            bridgeMessage.setResponseData(responseData);
            bridgeMessage.setResponseId(responseId);
            bridgeMessage.setData(data);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bridgeMessage;
    }
}
