/*
 * Abstract Weex module whose JS method shareWithInfo hands the message map and callback unchanged
 * to the subclass's show.
 */
package com.belromex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * 分享模块
 */

public abstract class ShareModule extends WXModule {

    @JSMethod
    public final void shareWithInfo(Map msg, JSCallback callback) {
        show(msg, callback);
    }

    protected abstract void show(Map msg, JSCallback callback);

}
