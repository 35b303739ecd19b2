package com.sina.ggt.skin;

import com.sina.ggt.skin.attrs.BackgroundAttr;
import com.sina.ggt.skin.attrs.SkinAttr;
import com.sina.ggt.skin.attrs.SrcAttr;
import com.sina.ggt.skin.attrs.TextColorAttr;

import java.util.HashMap;
import java.util.Map;

/**
 * The attribute names the skin engine can change, each with its SkinAttr prototype; modules add
 * their own with addSupportAttr.
 */
public class AttrFactory {
    private static final Map<String, SkinAttr> SUPPORT_ATTRS = new HashMap<>();

    static {
        SUPPORT_ATTRS.put("background", new BackgroundAttr());
        SUPPORT_ATTRS.put("textColor", new TextColorAttr());
        SUPPORT_ATTRS.put("src", new SrcAttr());
    }

    public static void addSupportAttr(String attrName, SkinAttr skinAttr) {
        SUPPORT_ATTRS.put(attrName, skinAttr);
    }

    public static boolean isSupportedAttr(String attrName) {
        return SUPPORT_ATTRS.containsKey(attrName);
    }

    /**
     * A SkinAttr for attrName bound to the resource, or null when the name is not supported.
     */
    public static SkinAttr get(String attrName, int refId, String refName, String typeName) {
        SkinAttr prototype = SUPPORT_ATTRS.get(attrName);
        return prototype == null ? null : prototype.copy(attrName, refId, refName, typeName);
    }
}
