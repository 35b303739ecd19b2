/*
 * Weex text component that differs from its parent only in the host view it creates, a
 * WXRichTextView, so clickable spans in its text react to taps.
 */
package com.belromex.weex.component.richtextview;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Map;

public class WXRichText extends WXText {

    public interface Callback {
        void onResult(Map map);
    }

    public WXRichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    /**
     * Host view creation is overridden so every instance renders through WXRichTextView rather
     * than the plain text view.
     */
    @Override
    protected WXRichTextView initComponentHostView(Context context) {
        WXRichTextView richTextView = new WXRichTextView(context);
        return richTextView;
    }

}
