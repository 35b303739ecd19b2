package com.sina.ggt.skin.attrs;

import android.view.View;

/**
 * One skinnable attribute of a view, e.g. background = @color/ggt_bg: apply(view) sets it from the
 * current skin. AttrFactory keeps one prototype per attribute name and copies it for each view.
 */
public abstract class SkinAttr implements Cloneable {
    protected static final String RES_TYPE_NAME_COLOR = "color";
    protected static final String RES_TYPE_NAME_DRAWABLE = "drawable";
    protected static final String RES_TYPE_NAME_MIPMAP = "mipmap";

    public String attrName;
    public int attrValueRefId;
    public String attrValueRefName;
    public String attrValueTypeName;

    public abstract void apply(View view);

    public boolean isColorValueType() {
        return RES_TYPE_NAME_COLOR.equals(attrValueTypeName);
    }

    public boolean isDrawableValueType() {
        return RES_TYPE_NAME_DRAWABLE.equals(attrValueTypeName);
    }

    public boolean isMipmapValueType() {
        return RES_TYPE_NAME_MIPMAP.equals(attrValueTypeName);
    }

    /**
     * A copy of this prototype bound to the given resource.
     */
    public SkinAttr copy(String attrName, int refId, String refName, String typeName) {
        try {
            SkinAttr attr = (SkinAttr) clone();
            attr.attrName = attrName;
            attr.attrValueRefId = refId;
            attr.attrValueRefName = refName;
            attr.attrValueTypeName = typeName;
            return attr;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
