/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.ArrayList;
import java.util.List;

/** A component holding child components, their views inside its own. */
public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> children = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    public void addChild(WXComponent child) {
        children.add(child);
        View childView = child.getHostView();
        if (getHostView() != null && childView != null) {
            getHostView().addView(childView);
        }
    }

    public int childCount() {
        return children.size();
    }

    public WXComponent getChild(int index) {
        return children.get(index);
    }

    @Override
    public void destroy() {
        for (WXComponent child : children) {
            child.destroy();
        }
        children.clear();
        super.destroy();
    }
}
