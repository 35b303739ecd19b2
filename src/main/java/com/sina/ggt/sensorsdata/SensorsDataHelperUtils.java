/*
 * Offers shortcuts that build and send a custom event through SensorsDataBuilder in one call. Each
 * shortcut starts a builder with a fixed event name, adds a title, then adds element content or
 * extra key-value pairs. The builder's track needs a non-empty name and at least one parameter.
 * The title is added every time, so it alone is enough to make the event go out.
 */
package com.sina.ggt.sensorsdata;

public class SensorsDataHelperUtils {
    public static void SensorsDataWithTitleContent(String title, String content) {
        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
        sensorsDataBuilder.withTitle(title).withElementContent(content).track();
    }

    public static void SensorsDataWithCodeContentParams(String title, String code, String key, String content) {
        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
        // withParam adds its key without any prefix, whatever the event name is.
        sensorsDataBuilder.withTitle(title).withElementContent(code).withParam(key, content).track();
    }

    public static void SensorsDataWithNameSymbol(String title, String code, String name, String symbol) {
        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
        sensorsDataBuilder.withTitle(title).withElementContent(code).withParam("name", name).withParam("symbol", symbol).track();
    }

    public static void SensorsDataWithElementContent(String title) {
        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
        sensorsDataBuilder.withTitle(title).track();
    }

    public static void SensorsDataWithElementContent(String title, String key, String code) {
        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
        // The key gets the $ prefix only for $-named events, so with NativeAppClick it is used as
        // given.
        sensorsDataBuilder.withTitle(title).withElementContent(key, code).track();
    }

    public static void SensorsDataWithElementContent(String title, String key1, String code1, String key2, String code2) {
        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick");
        sensorsDataBuilder.withTitle(title).withElementContent(key1, code1).withElementContent(key2, code2).track();
    }

    public static void SensorsDataViewWithCodeContent(String title, String code, String key, String content) {
        // This is the only shortcut with the $AppViewScreen event name, so its title and element
        // content keys get the $ prefix, while withParam keeps its key unchanged.
        SensorsDataHelper.SensorsDataBuilder sensorsDataBuilder = new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen");
        sensorsDataBuilder.withTitle(title).withElementContent(code).withParam(key, content).track();
    }
}
