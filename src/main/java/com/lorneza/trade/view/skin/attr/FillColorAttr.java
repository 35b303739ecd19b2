package com.lorneza.trade.view.skin.attr;

import android.view.View;

import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.attrs.SkinAttr;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * fillColor: the colour of the current page's dot of a CirclePageIndicator, from the current skin.
 */
public class FillColorAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (view instanceof CirclePageIndicator && isColorValueType()) {
            ((CirclePageIndicator) view).setFillColor(SkinManager.getInstance().getColor(attrValueRefId));
        }
    }
}
