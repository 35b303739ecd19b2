/*
 * Builds an outgoing payload from an event name and a map of non-null parameters, serialized by
 * Gson into bytes.
 */
package com.sina.ggt.mqttprovider.live;

import com.sina.ggt.common.GsonFactory;

import java.util.HashMap;

class Parameter {
    private String event;
    private HashMap<String, Object> data = new HashMap<>();

    public Parameter withEvent(String e) {
        event = e;
        return this;
    }


    public Parameter withParam(String key, Object o) {
        if (o != null) {
            data.put(key, o);
        }
        return this;
    }

    /**
     * Each call adds platform=android to the map, then serializes the whole object, so the JSON
     * has an event field and a data field. The bytes use the platform default charset.
     */
    public byte[] toBytes() {
        withParam("platform", "android");
        return GsonFactory.get().toJson(this).getBytes();
    }
}
