package com.lorneza.trade.view.skin.attr;

import android.view.View;

import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.attrs.SkinAttr;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * pageColor: the colour of the other pages' dots of a CirclePageIndicator, from the current skin.
 */
public class PageColorAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (view instanceof CirclePageIndicator && isColorValueType()) {
            ((CirclePageIndicator) view).setPageColor(SkinManager.getInstance().getColor(attrValueRefId));
        }
    }
}
