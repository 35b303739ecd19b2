package com.sina.ggt.sensorsdata;

import org.json.JSONObject;

/**
 * One analytics event as SensorsDataHelper.SensorsDataBuilder assembles it: the event name and
 * its parameters (null until the first parameter is added).
 */
public class SensorsData {
    public String eventName;
    public JSONObject jsonObject;
}
