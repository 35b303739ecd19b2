/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.utils;

public class WXUtils {
    /** A number given as text or number; "12px" gives 12, anything unreadable NaN. */
    public static float getFloat(Object value) {
        if (value == null) {
            return Float.NaN;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String text = value.toString().trim();
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
