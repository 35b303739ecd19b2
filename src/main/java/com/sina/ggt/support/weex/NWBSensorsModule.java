/*
 * Lets Weex scripts send analytics events: trackPage sends $AppViewScreen and trackEvent sends
 * NativeAppClick. track builds one SensorsData event from the script's map. It takes title and
 * elementContent as dedicated fields and passes the other entries as properties, then fires the
 * event and echoes the original map to the callback.
 */
package com.sina.ggt.support.weex;

import android.text.TextUtils;

import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class NWBSensorsModule extends WXModule {
    @JSMethod
    public void trackPage(Map map, JSCallback jSCallback) {
        track(map, "$AppViewScreen", jSCallback);
    }

    @JSMethod
    public void trackEvent(Map map, JSCallback jSCallback) {
        track(map, "NativeAppClick", jSCallback);
    }

    /**
     * A null map sends nothing and skips the callback. Any event name other than exactly
     * $AppViewScreen becomes NativeAppClick.
     */
    public void track(Map map, String str, JSCallback jSCallback) {
        if (map != null) {
            SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = TextUtils.equals(str, "$AppViewScreen") ? new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen") : new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
            checkSensorsTitleTrack(map, sensorsDataBuilder);
            checkSensorsElementContentTrack(map, sensorsDataBuilder);
            checkSensorsTrackParams(map, sensorsDataBuilder);
            sensorsDataBuilder.track();
            if (jSCallback != null) {
                jSCallback.invoke(map);
            }
        }
    }

    /**
     * When filtering leaves no entries, withMap is not called at all.
     */
    private void checkSensorsTrackParams(Map map, SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder) {
        map = filterParams(map);
        if (map.size() != 0 && sensorsDataBuilder != null) {
            sensorsDataBuilder.withMap(map);
        }
    }

    private void checkSensorsTitleTrack(Map map, SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder) {
        Object obj = map.get("title");
        if (obj != null && (obj instanceof String) && sensorsDataBuilder != null) {
            sensorsDataBuilder.withTitle((String) obj);
        }
    }

    private void checkSensorsElementContentTrack(Map map, SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder) {
        Object obj = map.get("elementContent");
        if (obj != null && (obj instanceof String) && sensorsDataBuilder != null) {
            sensorsDataBuilder.withElementContent((String) obj);
        }
    }

    /**
     * Keeps only String keys with non-null values, minus title and elementContent. For example,
     * {title: "Home", id: 3, 7: "x", tag: null} yields {id: 3}. A new map is built, so the
     * caller's map, which the callback receives, is left unchanged.
     */
    private Map filterParams(Map map) {
        Map hashMap;
        if (map == null || map.size() == 0) {
            hashMap = new HashMap();
        } else {
            hashMap = new HashMap();
            for (Object next : map.keySet()) {
                if (!(next == null || !(next instanceof String) || map.get(next) == null || TextUtils.equals((String) next, "title") || TextUtils.equals((String) next, "elementContent"))) {
                    hashMap.put(next, map.get(next));
                }
            }
        }
        return hashMap;
    }
}
