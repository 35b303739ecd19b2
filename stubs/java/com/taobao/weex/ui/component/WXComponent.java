/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.Map;

/** A node of a page with its native view (the host view, made on first use). */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXDomObject domObject;
    private final WXVContainer parent;
    private T hostView;
    private boolean destroyed;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
        this.domObject = dom;
        this.parent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int type) {
        this(instance, dom, parent);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this(instance, dom, parent);
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public T getHostView() {
        if (hostView == null && !destroyed) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public WXDomObject getDomObject() {
        return domObject;
    }

    public String getRef() {
        return domObject == null ? null : domObject.getRef();
    }

    public void fireEvent(String type, Map<String, Object> params) {
        instance.fireEvent(getRef(), type, params);
    }

    /** Applies an attribute or style; false when this component has no use for the key. */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public boolean isDestoryed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        hostView = null;
    }
}
