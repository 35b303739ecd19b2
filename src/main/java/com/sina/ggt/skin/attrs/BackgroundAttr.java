/*
 * Sets a view's background from the current skin according to the recorded resource type. A colour
 * becomes a plain background colour, and a drawable or mipmap becomes a Drawable. Any other type
 * leaves the view unchanged.
 */
package com.sina.ggt.skin.attrs;

import android.view.View;

import com.sina.ggt.skin.SkinManager;

/**
 * background: a colour or a drawable of the current skin.
 */
public class BackgroundAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (isColorValueType()) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(attrValueRefId));
        } else if (isDrawableValueType()) {
            view.setBackground(SkinManager.getInstance().getDrawable(attrValueRefId));
        } else if (isMipmapValueType()) {
            view.setBackground(SkinManager.getInstance().getMipmap(attrValueRefId));
        }
    }
}
