/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;

import java.util.HashMap;
import java.util.Map;

/** Pull-to-refresh header of a list or scroller; tells the page when it refreshes or is pulled. */
public class WXRefresh extends WXVContainer<WXFrameLayout> {

    public WXRefresh(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        return new WXFrameLayout(context);
    }

    public void onRefresh() {
        if (!isDestoryed()) {
            fireEvent("refresh", new HashMap<String, Object>());
        }
    }

    public void onPullingDown(float dy, int pullOutDistance, float viewHeight) {
        Map<String, Object> params = new HashMap<>();
        params.put("dy", dy);
        params.put("pullingDistance", pullOutDistance);
        params.put("viewHeight", viewHeight);
        fireEvent("pullingdown", params);
    }

    /** "hide" ends the refresh of the list or scroller above. */
    @WXComponentProp(name = "display")
    public void setDisplay(String display) {
        if ("hide".equals(display) && getParent() != null && getParent().getHostView() instanceof BaseBounceView) {
            ((BaseBounceView) getParent().getHostView()).finishPullRefresh();
        }
    }
}
