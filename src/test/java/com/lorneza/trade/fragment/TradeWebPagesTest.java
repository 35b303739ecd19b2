/*
 * Robolectric tests for the trade module's web page, Saxo account page and trade message list,
 * each opened inside a DynamicActivity through the shared open helper. The servers start once for
 * the class, and before every test the module is joined and a parsed TradeUser is set as the
 * logged-in account. Each test then drives the screen through its views or the WebView's "fdzq"
 * JavaScript interface. Where the result is posted to the main looper, the test idles that looper
 * before checking loaded urls, added fragments or the next started activity.
 */
package com.lorneza.trade.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorneza.trade.R;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.bridge.WebBridge;
import com.lorneza.trade.fragment.trade.OrderDetailsFragment;
import com.lorneza.trade.model.message.TradeMessage;
import com.sina.ggt.httpprovider.data.TradeUser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lorneza.trade.fragment.trade.TradeScreensTest.joinTradeModule;
import static com.lorneza.trade.fragment.trade.TradeScreensTest.open;
import static com.lorneza.trade.fragment.trade.TradeScreensTest.title;
import static com.sina.ggt.TestHost.startServersWithoutTheApp;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade module's web page with its "fdzq" bridge, the Saxo account page and the trade messages. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeWebPagesTest {

    /**
     * Runs once before any setUp, so every test can rely on the servers already being up.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        startServersWithoutTheApp();
    }

    @Before
    public void setUp() {
        // As the app's start joins the trade module (InitHelper), with a logged-in account.
        joinTradeModule();
        // The account is set again before each test, so every test sees the same user; its
        // trade_account, email and saxo_login_url are the exact values the Saxo test expects in
        // the texts and the login url.
        TradeAccountManager.getInstance().setUser(new Gson().fromJson("{\"uid\":\"10086\",\"trade_account\":\"8800123\","
                + "\"email\":\"trader@example.com\",\"saxo_login_url\":\"https://t2.broker.example/saxo/login\"}", TradeUser.class));
    }

    /** A web page opens its url under its title; the page's "fdzq" bridge gives the token and opens further urls in place. */
    @Test
    public void webPageLoadsItsUrlAndAnswersTheBridge() {
        Bundle args = new Bundle();
        // The web_url and web_title arguments are what the assertions below compare against the
        // loaded url and the title.
        args.putString("web_url", "https://t2.broker.example/help.html");
        args.putString("web_title", "Help");
        DynamicActivity activity = open(WebFragment.class, args);
        assertEquals("Help", title(activity));
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The shadow records the url most recently passed to the WebView, so this checks what the
        // fragment actually loaded.
        assertEquals("https://t2.broker.example/help.html", shadowOf(webView).getLastLoadedUrl());

        // The bridge is fetched by the name it was registered under and cast to WebBridge, so its
        // methods can be called as the page's script would.
        WebBridge bridge = (WebBridge) shadowOf(webView).getJavascriptInterface("fdzq");
        assertEquals("fd-test", bridge.getUserToken());
        // The bridge takes its arguments as one JSON string, here a url and title.
        bridge.openWebView("{\"url\":\"https://t2.broker.example/next.html\",\"title\":\"Next\"}");
        // Idling runs the work posted by the bridge call, so the new url is loaded before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://t2.broker.example/next.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** The page's share call without a type or picture opens the share sheet. */
    @Test
    public void shareWithoutAPictureOpensTheShareSheet() {
        Bundle args = new Bundle();
        args.putString("web_url", "https://t2.broker.example/help.html");
        DynamicActivity activity = open(WebFragment.class, args);
        WebBridge bridge = (WebBridge) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("fdzq");
        // The JSON has a title, content and link but no type or picture field, which is the case
        // this test covers.
        bridge.sendShare("{\"title\":\"Help\",\"content\":\"Read it\",\"link\":\"https://t2.broker.example/help.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The share sheet is found by its fragment tag rather than by any view.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ShareFragment") != null);
    }

    /** The Saxo account page names the account and mail, and its button opens the account's login page. */
    @Test
    public void saxoAccountPageOpensTheLoginPage() {
        DynamicActivity activity = open(UserSaxoLoginFragment.class, null);
        assertEquals(activity.getString(R.string.trade_account_sb), title(activity));
        assertEquals(activity.getString(R.string.user_saxo_login_acc, "8800123"),
                ((TextView) activity.findViewById(R.id.text_account)).getText().toString());
        assertEquals(activity.getString(R.string.user_saxo_login_mail, "trader@example.com"),
                ((TextView) activity.findViewById(R.id.text_mail)).getText().toString());
        // The click is followed by a looper idle so that the fragment transaction completes before
        // the lookup.
        activity.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login page replaces the content in the same activity, and its url travels in the
        // web_url argument rather than being read from the WebView.
        Fragment web = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(web instanceof WebFragment);
        assertEquals("https://t2.broker.example/saxo/login", web.getArguments().getString("web_url"));
    }

    /** Trade messages are listed a page at a time, newest first (one per order of the account); tapping one opens its order. */
    @Test
    public void messagesAreListedAndOpenTheirOrder() throws Exception {
        DynamicActivity activity = open(TradeMessageListFragment.class, null);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list fills asynchronously, so waitFor polls; the type check keeps the assertions off
        // any row that isn't a TradeMessage.
        waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof TradeMessage);
        assertEquals("委托已成交", ((TradeMessage) list.getItemAtPosition(0)).getTitle());
        assertEquals("Apple 买入 20股 @ 150.0", ((TradeMessage) list.getItemAtPosition(0)).getContent());

        list.performItemClick(null, 0, 0);
        // Opening the order starts a new DynamicActivity; the target fragment's class name and the
        // order number travel as EXTRA_CLASS and EXTRA_ARGS extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsFragment.class.getName(), next.getStringExtra(DynamicActivity.EXTRA_CLASS));
        assertEquals("900002", next.getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("orderNo"));
    }
}
