/*
 * Shows rich text in a Weex component backed by a TextView and forwards clicks on that text to
 * script as richClick events. Each constructor hands the listener to the RichTextDomObject, which
 * builds the displayed text, and setText pulls that prepared text from the dom object.
 */
package com.belromex.weex.component.richtextview;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Map;

@Component(lazyload = false)
public class YtxRichText extends WXComponent<TextView> {

    private static final String EVENT_RICH_CLICK = "richClick";
    public static final String TEXT = "text";

    /**
     * The dom must be a RichTextDomObject or the cast throws; listener is already non-null because
     * field initializers run right after super().
     */
    public YtxRichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        ((RichTextDomObject) dom).setClickListener(listener);
    }

    /**
     * depends on the component's creating type, isLazy indicate whether the component is
     * laziness.
     *
     * @param instance
     * @param dom
     * @param parent
     * @param isLazy
     */
    public YtxRichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int isLazy) {
        super(instance, dom, parent, isLazy);
        ((RichTextDomObject) dom).setClickListener(listener);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = null;
        textView = new TextView(context);
        // LinkMovementMethod lets clickable spans receive taps; without it they render but ignore
        // touches.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    private RichTextClickListener listener = new RichTextClickListener() {
        @Override
        public void onRichClick(Map data) {
            Log.i("YtxRichText", "fireEvent: " + EVENT_RICH_CLICK);
            fireEvent(EVENT_RICH_CLICK, data);
        }
    };

    @Override
    protected boolean setProperty(String key, Object param) {
        // Listed style keys are only logged and reported as handled, so the base class never
        // applies them; fontFamily is swallowed silently and other keys go to the base class.
        switch (key) {
            case "fontWeight":
            case "fontStyle":
            case "fontSize":
            case "color":
            case "textDecoration":
            case "textAlign":
            case "textOverflow":
            case "lines":
            case "lineHeight":
            case "value":
                Log.i("YtxRichText", "key: " + key);
                break;
            case "fontFamily":
                break;
            default:
                return super.setProperty(key, param);
        }
        return true;
    }

    @WXComponentProp(name = TEXT)
    public void setText(String text) {
        if (getHostView() != null) {
            CharSequence string = "";
            // Non-empty text only triggers a refresh, and what is shown is the dom object's
            // getText() result. Null or empty text goes straight to the view and clears it.
            if (!TextUtils.isEmpty(text)) {
                WXDomObject dom = getDomObject();
                Log.i("YtxRichText", text);
                string = ((RichTextDomObject) dom).getText();
                getHostView().setText(string);
            } else {
                getHostView().setText(text);
            }
        }
    }

    public interface RichTextClickListener {

        void onRichClick(Map data);
    }
}
