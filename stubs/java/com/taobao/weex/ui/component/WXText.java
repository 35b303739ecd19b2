/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.view.WXTextView;

/** A text of a page, drawn from its laid-out text. */
public class WXText extends WXComponent<WXTextView> {
    public WXText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected WXTextView initComponentHostView(Context context) {
        return new WXTextView(context);
    }
}
