/*
 * Plain JUnit tests for ApiResult and CrmApiResult envelopes. The parse helper runs handleResponse
 * on the raw body, then parserResult with TradeMessage and a key, and hands back the same object
 * cast. The tests cover three envelopes: a successful paged list read from a key, a failed status
 * with its code and text, and the CRM form with code and msg.
 */
package com.lorneza.trade.core.api.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorneza.trade.model.message.TradeMessage;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The trade API envelopes as RxApiRequest parses them for its loaders.
 */
public class ApiResultTest {

    /**
     * Takes AbstractResult so both result kinds go through the same two steps; the cast holds for
     * the objects the tests pass in.
     */
    private static ApiResult<TradeMessage> parse(AbstractResult result, String body, String key) throws Exception {
        result.parserResult(TradeMessage.class, result.handleResponse(body), key);
        return (ApiResult<TradeMessage>) result;
    }

    @Test
    public void pagedListIsReadFromTheKeyAndTyped() throws Exception {
        // Status 0 counts as success. The list is read from data.lists through the "lists" key,
        // and each item's data field is itself a JSON string holding order_no "A1".
        ApiResult<TradeMessage> result = parse(new ApiResult<TradeMessage>(),
                "{\"status\":0,\"info\":\"ok\",\"data\":{\"pageinfo\":{\"page\":1},\"lists\":["
                        + "{\"type\":\"order\",\"title\":\"Filled\",\"data\":\"{\\\"order_no\\\":\\\"A1\\\"}\"}]}}", "lists");
        assertTrue(result.isSuccess());
        assertEquals(1, result.getList().size());
        assertEquals("Filled", result.getList().get(0).getTitle());
        assertEquals("A1", new JSONObject(result.getList().get(0).getData()).getString("order_no"));
        assertEquals("ok", result.getMessage());
    }

    @Test
    public void failedStatusGivesItsCodeAndText() throws Exception {
        ApiResult<TradeMessage> result = parse(new ApiResult<TradeMessage>(),
                "{\"status\":1001,\"info\":\"login again\"}", null);
        assertFalse(result.isSuccess());
        assertEquals("1001", result.getCode());
        assertEquals("login again", result.getMessage());
        assertNull(result.getObject());
    }

    @Test
    public void crmEnvelopeUsesCodeAndMsg() throws Exception {
        ApiResult<TradeMessage> result = parse(new CrmApiResult<TradeMessage>(),
                "{\"code\":7,\"msg\":\"closed\"}", null);
        assertFalse(result.isSuccess());
        assertEquals("7", result.getCode());
        assertEquals("closed", result.getMessage());
    }
}
