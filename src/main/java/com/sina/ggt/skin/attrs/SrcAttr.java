/*
 * Sets an ImageView's image from the current skin only when the recorded resource is a drawable or
 * mipmap. Other view classes and colour resources are left unchanged.
 */
package com.sina.ggt.skin.attrs;

import android.view.View;
import android.widget.ImageView;

import com.sina.ggt.skin.SkinManager;

/**
 * src of an ImageView: a drawable or mipmap of the current skin.
 */
public class SrcAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (view instanceof ImageView) {
            if (isDrawableValueType()) {
                ((ImageView) view).setImageDrawable(SkinManager.getInstance().getDrawable(attrValueRefId));
            } else if (isMipmapValueType()) {
                ((ImageView) view).setImageDrawable(SkinManager.getInstance().getMipmap(attrValueRefId));
            }
        }
    }
}
