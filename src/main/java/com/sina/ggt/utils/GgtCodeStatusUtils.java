/*
 * Holds one static, mutable map from string keys to boolean flags, shared across the process.
 */
package com.sina.ggt.utils;

import java.util.HashMap;

public class GgtCodeStatusUtils {
    public static HashMap<String, Boolean> statusHashMap = new HashMap<>();
}
