/* Stand-in for the AdhocSDK A/B-test tracker (com.adhoc.adhocsdk): no experiment server, so every flag keeps its default and tracking goes nowhere. */
package com.adhoc.adhocsdk;

public class AdhocTracker {
    public static void track(String key, Object value) {
    }

    public static Boolean getFlag(String key, Boolean defaultValue) {
        return defaultValue;
    }
}
