/*
 * Tests WebViewActivity as built from WebViewActivityUtil's intent. The web fragment must be
 * present, and the loaded URL must keep its own query while adding an env parameter. Page calls
 * are simulated by fetching the JavaScript interface the bridge registered on the web view and
 * feeding it a message in the bridge's JSON form. Handlers such as destroy, navigate and
 * actionInfo then run as if the page had called them.
 */
package com.sina.ggt.support.webview;

import android.content.Intent;
import android.net.Uri;

import com.nortevio.jsbridge.BridgeUtil;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.support.image.PicturePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Idling the main looper lets queued setup work run before the test inspects the activity.
     */
    private static WebViewActivity open(String url, String title) {
        Intent intent = WebViewActivityUtil.buildIntent(RuntimeEnvironment.getApplication(), url, title);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void pageCalls(WebViewActivity activity, String handlerName, String data) {
        JsBridgeWebView webView = activity.findViewById(R.id.web_view);
        // The bridge is the object added to the web view under the bridge's interface name; the
        // cast fails if something else was registered there.
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface(BridgeUtil.JS_INTERFACE_NAME);
        // The data is JSON-quoted into a string, so the handler receives it as a string even when
        // the payload is itself JSON, as in the navigate call.
        bridge._handleMessageFromJs("{\"handlerName\":\"" + handlerName + "\",\"data\":" + org.json.JSONObject.quote(data) + "}");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageLoadsItsUrlWithTheAppParameters() {
        WebViewActivity activity = open("https://h5.example/news?id=1", "资讯");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.web_fragment_container) instanceof WebViewFragment);
        JsBridgeWebView webView = activity.findViewById(R.id.web_view);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("h5.example", loaded.getHost());
        assertEquals("1", loaded.getQueryParameter("id"));
        // This test sets no environment, and production is the value expected in the URL.
        assertEquals("production", loaded.getQueryParameter("env"));
    }

    @Test
    public void pageDestroyCallClosesTheScreen() {
        WebViewActivity activity = open("https://h5.example/a", "a");
        pageCalls(activity, "ytx:destroy", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageNavigateAndImageActionsOpenNativeScreens() {
        WebViewActivity activity = open("https://h5.example/a", "a");
        pageCalls(activity, "ytx:navigate", "{\"schema\":\"ytx://com.nortevio.newbee/me\"}");
        Intent me = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), me.getComponent().getClassName());
        // The me link selects tab index 4 of MainActivity.
        assertEquals(4, me.getIntExtra(MainActivity.KEY_SELECTED_TAB, -1));

        // Action type 14 with an image URL in its data is expected to open the picture preview.
        pageCalls(activity, "ytx:actionInfo", "{\"actionType\":14,\"data\":{\"url\":\"https://img.example/a.png\"}}");
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
    }
}
