/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;

import java.util.Map;

/**
 * One page instance. Without a JavaScript engine a page renders as its empty root container: the
 * render listener gets the root view and a render success, events to the page go nowhere.
 */
public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener renderListener;
    private WXComponent rootComponent;
    private boolean destroyed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public WXComponent getRootComponent() {
        return rootComponent;
    }

    public int getInstanceViewPortWidth() {
        return 750;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        rootComponent = new WXVContainer<WXFrameLayout>(this, null, null) {
            @Override
            protected WXFrameLayout initComponentHostView(Context context) {
                return new WXFrameLayout(context);
            }
        };
        final View rootView = rootComponent.getHostView();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && renderListener != null) {
                    renderListener.onViewCreated(WXSDKInstance.this, rootView);
                    renderListener.onRenderSuccess(WXSDKInstance.this, rootView.getWidth(), rootView.getHeight());
                }
            }
        });
    }

    /** A global event to the page; with no engine no page receives it. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    /** An event of a component to the page; with no engine no page receives it. */
    public void fireEvent(String ref, String type, Map<String, Object> params) {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        if (rootComponent != null) {
            rootComponent.destroy();
            rootComponent = null;
        }
        renderListener = null;
    }
}
