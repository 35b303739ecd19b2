/* Stand-in for the Sensors Analytics SDK (not served): a no-op analytics client that sends nothing. */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SensorsDataAPI {
    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    /**
     * A new random id is made each time the process starts; the Sensors SDK keeps its anonymous id
     * on the device across launches.
     */
    private final String anonymousId = UUID.randomUUID().toString();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The server address and debug mode are ignored here; the Sensors SDK sets up reporting to
     * that server with them.
     */
    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackInstallation(String eventName, JSONObject properties) {
    }

    public void trackTimerBegin(String eventName) {
    }

    public void trackTimerEnd(String eventName) {
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
    }

    public void login(String loginId) {
    }

    public void logout() {
    }

    public void identify(String distinctId) {
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void unregisterSuperProperty(String superPropertyName) {
    }

    public void clearSuperProperties() {
    }

    public void profileSet(JSONObject properties) {
    }

    public void profileSetOnce(JSONObject properties) {
    }

    public void profileUnset(String property) {
    }

    public void profileIncrement(String property, Number value) {
    }

    public void profileIncrement(Map<String, ? extends Number> properties) {
    }

    public void profileAppend(String property, String value) {
    }

    public void profileAppend(String property, Set<String> values) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
    }

    public void ignoreAutoTrackActivities(List<Class<?>> activitiesList) {
    }

    public void setMaxCacheSize(long maxCacheSize) {
    }

    public void setFlushNetworkPolicy(int networkType) {
    }

    public void enableLog(boolean enable) {
    }
}
