/*
 * Opens the native share sheet for a Weex script and reports the outcome to the script's callback.
 * Each listener outcome adds a result entry of success, fail or cancel to the listener's map and
 * passes that map to the callback.
 */
package com.sina.ggt.support.weex;

import android.support.v4.app.FragmentActivity;

import com.sina.ggt.support.sharesdk.ShareFragment;
import com.sina.ggt.support.webview.data.Share;
import com.taobao.weex.bridge.JSCallback;
import com.belromex.weex.module.ShareModule;

import java.util.HashMap;
import java.util.Map;

public class NBShareModule extends ShareModule {
    protected void show(Map map, final JSCallback jSCallback) {
        // When the instance context is not a FragmentActivity, nothing is shown and the callback
        // is never invoked.
        if (this.mWXSDKInstance.getContext() instanceof FragmentActivity) {
            // The title, content, url and imageUrl values must be strings or null, because each
            // one is cast to String.
            Share share = new Share((String) map.get("title"), (String) map.get("content"), (String) map.get("url"));
            share.imageUrl = (String) map.get("imageUrl");
            final JSCallback jSCallback2 = jSCallback;
            ShareFragment.show(((FragmentActivity) this.mWXSDKInstance.getContext()).getSupportFragmentManager(), share, new ShareFragment.OnShareListener() {
                public void onSuccess(HashMap<String, Object> hashMap) {
                    hashMap.put("result", "success");
                    jSCallback2.invoke(hashMap);
                }

                public void onError(HashMap<String, Object> hashMap) {
                    hashMap.put("result", "fail");
                    jSCallback2.invoke(hashMap);
                }

                public void onCancel(HashMap<String, Object> hashMap) {
                    hashMap.put("result", "cancel");
                    jSCallback2.invoke(hashMap);
                }
            });
        }
    }
}
