/*
 * Tests how PushMsgProcessor rewrites a push message's URL according to its data type. A forward
 * URL becomes a /web jump carrying the URL, title and body as query parameters. A news id becomes
 * such a jump to a news page whose host follows the static test-environment flag. A trade URL
 * passes through unchanged, and an unknown type falls back to the index link.
 */
package com.sina.ggt.support.getui;

import android.net.Uri;

import com.nortevio.domain.DomainEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushMsgProcessorTest {

    /**
     * Builds a message with a fixed title and body so the tests can check that they are copied
     * into the jump; url and id may be null depending on the type.
     */
    private static GetuiMessage message(int dataType, String url, String id) {
        GetuiMessage message = new GetuiMessage();
        message.title = "早盘提示";
        message.body = "港股高开";
        message.customFields = new GetuiMessage.CustomFieldsBean();
        message.customFields.dataType = dataType;
        message.customFields.url = url;
        message.customFields.id = id;
        return message;
    }

    @Test
    public void forwardUrlBecomesAWebJumpWithTitleAndContent() {
        GetuiMessage processed = PushMsgProcessor.process(message(PushMsgProcessor.FORWARD_URL, "https://h5.example/a?x=1&y=2", null));
        Uri jump = Uri.parse(processed.customFields.url);
        assertEquals("/web", jump.getPath());
        // The original URL comes back whole, including its own x and y parameters, so it must have
        // been encoded when placed inside the jump.
        assertEquals("https://h5.example/a?x=1&y=2", jump.getQueryParameter("url"));
        assertEquals("早盘提示", jump.getQueryParameter("shareTitle"));
        assertEquals("港股高开", jump.getQueryParameter("content"));
        assertTrue(processed.isValid());
    }

    @Test
    public void newsPicksTheTestOrProductionPage() {
        // The flag is static and each process call reflects its value at the time of the call, so
        // the order of set and process matters here.
        DomainEnvironment.setTest(true);
        String testUrl = Uri.parse(PushMsgProcessor.process(message(PushMsgProcessor.NEWS, null, "42")).customFields.url).getQueryParameter("url");
        DomainEnvironment.setTest(false);
        String prodUrl = Uri.parse(PushMsgProcessor.process(message(PushMsgProcessor.NEWS, null, "42")).customFields.url).getQueryParameter("url");
        assertTrue(testUrl, testUrl.startsWith("http://news-test.example/") && testUrl.endsWith("#/securities-news?id=42"));
        assertTrue(prodUrl, prodUrl.startsWith("https://news.example/") && prodUrl.endsWith("#/securities-news?id=42"));
    }

    @Test
    public void tradeKeepsItsUrlAndUnknownTypesOpenTheIndex() {
        assertEquals("ytx://com.nortevio.newbee/trade_tab",
                PushMsgProcessor.process(message(PushMsgProcessor.TRADE, "ytx://com.nortevio.newbee/trade_tab", null)).customFields.url);
        // 99 is used as a type outside the handled ones, and its given url x is replaced by the
        // index link.
        assertEquals("ytx://com.nortevio.newbee/index", PushMsgProcessor.process(message(99, "x", null)).customFields.url);
    }
}
