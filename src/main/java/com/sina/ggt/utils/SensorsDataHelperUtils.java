/*
 * Each wrapper builds one SensorsDataHelper.SensorsDataBuilder for a fixed event name, sets the
 * title and element content, adds zero to two params, and ends with track(). The builder is not
 * sent until track() is called. Three wrappers use "NativeAppClick"; only the view wrapper uses
 * "$AppViewScreen".
 */
package com.sina.ggt.utils;

import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class SensorsDataHelperUtils {

    public static void SensorsDataWithTitleContent(String title, String elementContent) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(title)
                .withElementContent(elementContent)
                .track();
    }


    /**
     * Records a screen view, not a click. The caller picks both the param key and its value.
     */
    public static void SensorsDataViewWithCodeContent(String title, String elementContent, String paramKey, String paramContent) {
        new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen")
                .withTitle(title)
                .withElementContent(elementContent)
                .withParam(paramKey, paramContent)
                .track();
    }

    public static void SensorsDataWithCodeContentParams(String title, String elementContent, String paramKey, String paramContent) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(title)
                .withElementContent(elementContent)
                .withParam(paramKey, paramContent)
                .track();
    }

    /**
     * The param keys are fixed as "name" and "symbol", so callers pass only the values.
     */
    public static void SensorsDataWithNameSymbol(String title, String elementContent, String name, String symbol) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(title)
                .withElementContent(elementContent)
                .withParam("name", name)
                .withParam("symbol", symbol)
                .track();
    }
}
