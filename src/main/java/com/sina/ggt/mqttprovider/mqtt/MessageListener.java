/*
 * Base for raw MQTT subscribers that converts each payload into the subclass's type argument
 * before calling onMessageReceived. receiverMessage, called by Connection, parses the payload text
 * into a JSONObject, passes it through as a String, or parses it with Gson into any other type.
 * Empty payloads are dropped, and a JSONException is only logged.
 */
package com.sina.ggt.mqttprovider.mqtt;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.common.GsonFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:[接受消息]
 */
@NBSInstrumented
public abstract class MessageListener<T> {

    /**
     * Reads T from the direct generic superclass; for example, an anonymous
     * MessageListener<JSONObject> yields JSONObject.
     */
    protected Type getType() {
        Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return type;
    }

    final void receiverMessage(String topic, MqttMessage message) {
        String messageStr = message.toString();
        if (!TextUtils.isEmpty(messageStr)) {
            Type type = getType();
            if (type == JSONObject.class) {
                try {
                    onMessageReceived(topic, (T) new JSONObject(messageStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(type == String.class){
                onMessageReceived(topic, (T)messageStr);
            }else {
                onMessageReceived(topic, GsonFactory.get().fromJson(messageStr, type));
            }
        }
    }

    public abstract void onMessageReceived(String topic, T data);
}
