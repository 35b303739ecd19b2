package com.sina.ggt.skin.attrs;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.skin.SkinManager;

/**
 * textColor of a TextView: a colour (or colour selector) of the current skin.
 */
public class TextColorAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (view instanceof TextView && isColorValueType()) {
            ColorStateList colors = SkinManager.getInstance().getColorStateList(attrValueRefId);
            if (colors != null) {
                ((TextView) view).setTextColor(colors);
            }
        }
    }
}
