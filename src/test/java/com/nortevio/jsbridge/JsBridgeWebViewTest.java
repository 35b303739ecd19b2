/*
 * Tests the message flow between JsBridgeWebView and a page. The object registered as a JavaScript
 * interface under BridgeUtil.JS_INTERFACE_NAME plays the page sending messages, and the shadow's
 * last evaluated JavaScript shows what the native side sent back. Messages are JSON objects with
 * handlerName, data, callbackId, responseId and responseData, and pageLoadFinish on the bridge
 * lets held calls go out. The last two tests cover JsBridge.handle for tel and PDF URLs.
 */
package com.nortevio.jsbridge;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeWebViewTest {

    /**
     * Returns the interface object the web view registered, cast so the test can call
     * _handleMessageFromJs as page script would.
     */
    private static WebViewJavascriptBridge pageSide(JsBridgeWebView webView) {
        return (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface(BridgeUtil.JS_INTERFACE_NAME);
    }

    @Test
    public void registeredHandlerGetsThePageCallAndAnswersIt() {
        JsBridgeWebView webView = new JsBridgeWebView(RuntimeEnvironment.getApplication());
        List<String> received = new ArrayList<>();
        webView.registerHandler("ytx:navigate", (data, callback) -> {
            received.add(data);
            callback.callback("done");
        });
        // As the second test shows, outgoing script is held back until pageLoadFinish, so it is
        // called before the page message.
        webView.getBridge().pageLoadFinish();

        // The data value is itself a JSON string escaped inside the message; the handler receives
        // it unescaped as {"place":1}.
        pageSide(webView)._handleMessageFromJs("{\"handlerName\":\"ytx:navigate\",\"data\":\"{\\\"place\\\":1}\",\"callbackId\":\"cb_1\"}");

        assertEquals("{\"place\":1}", received.get(0));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The answer goes to the page through _handleMessageFromNative, with the page's callbackId
        // echoed as responseId.
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative('"));
        assertTrue(js, js.contains("\"responseId\":\"cb_1\"") && js.contains("\"responseData\":\"done\""));
    }

    @Test
    public void nativeCallWaitsForThePageAndGetsItsAnswer() {
        JsBridgeWebView webView = new JsBridgeWebView(RuntimeEnvironment.getApplication());
        List<String> answers = new ArrayList<>();
        webView.callHandler("{\"open\":0}", answers::add, "ytx:actionInfo");
        // No script is evaluated yet, because the page has not finished loading.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        webView.getBridge().pageLoadFinish();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"handlerName\":\"ytx:actionInfo\""));
        // A regex capture pulls the generated callbackId out of the evaluated script.
        String callbackId = js.replaceAll(".*\"callbackId\":\"([^\"]+)\".*", "$1");

        // Answering with that id as responseId routes "ok" to the callback given to callHandler.
        pageSide(webView)._handleMessageFromJs("{\"responseId\":\"" + callbackId + "\",\"responseData\":\"ok\"}");
        assertEquals("ok", answers.get(0));
    }

    @Test
    public void unknownHandlerFallsToTheDefaultOne() {
        JsBridgeWebView webView = new JsBridgeWebView(RuntimeEnvironment.getApplication());
        List<String> received = new ArrayList<>();
        webView.registerDefaultHandler((data, callback) -> received.add(data));
        // No registered handler has this name, so the default handler receives the data.
        pageSide(webView)._handleMessageFromJs("{\"handlerName\":\"ytx:unknown\",\"data\":\"x\"}");
        assertEquals("x", received.get(0));
    }

    @Test
    public void pdfAndTelUrlsAreHandledNatively() {
        JsBridge bridge = JsBridge.getInstance();
        bridge.initAppVersion("1.0");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(bridge.handle(page, "tel:10086"));
        assertEquals("android.intent.action.DIAL", shadowOf(page).getNextStartedActivity().getAction());
        // The PDF match ignores case, but a query string after ".pdf" makes handle return false.
        assertTrue(bridge.handle(page, "https://a.example/report.PDF"));
        assertEquals(false, bridge.handle(page, "https://a.example/report.pdf?x=1"));
    }

    /** A tel link on a device without a dialer (a tablet) is taken without a crash. */
    @Test
    public void telUrlWithoutADialerIsTakenWithoutACrash() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, Robolectric fails startActivity when nothing resolves the
        // intent, as on a device without a dialer; handle still returns true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(JsBridge.getInstance().handle(page, "tel:10086"));
    }
}
