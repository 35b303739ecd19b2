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
 * render listener gets the root view and a render success, events to the page go nowhere; from its
 * render to its destruction the page's calls of registered modules reach them (WXBridge).
 */
public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener renderListener;
    private WXComponent rootComponent;
    private String instanceId;
    private boolean destroyed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Given when the page renders; the page's calls of modules name it (WXBridge). */
    public String getInstanceId() {
        return instanceId;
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
        if (instanceId == null) {
            instanceId = WXSDKManager.getInstance().createInstance(this);
        }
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
        if (instanceId != null) {
            WXSDKManager.getInstance().destroyInstance(instanceId);
        }
        if (rootComponent != null) {
            rootComponent.destroy();
            rootComponent = null;
        }
        renderListener = null;
    }
}
