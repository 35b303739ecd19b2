/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXFrameLayout extends FrameLayout {
    public WXFrameLayout(Context context) {
        super(context);
    }
}
