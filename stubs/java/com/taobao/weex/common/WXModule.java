/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Base of the native modules a page calls; the engine sets the instance the module serves. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
