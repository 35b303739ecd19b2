package com.sina.ggt.skin.attrs;

/**
 * An attribute registered for a view created in code: its name (e.g. "background") and the
 * resource it takes.
 */
public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
