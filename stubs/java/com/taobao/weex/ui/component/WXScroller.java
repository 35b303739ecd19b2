/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXScroller extends WXVContainer<ViewGroup> {
    public WXScroller(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }
}
