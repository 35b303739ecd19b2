package com.lorneza.trade.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The trade menu's page dots: the viewpagerindicator library's indicator under this module's name,
 * so that its fillColor and pageColor follow the skin (skin.attr.FillColorAttr, PageColorAttr).
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
