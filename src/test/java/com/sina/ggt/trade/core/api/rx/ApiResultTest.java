/*
 * Feeds JSON bodies to ApiResult. The first is a successful paged one: it must fill the page info,
 * the message and an Order list taken from the named "orders" array. The second has no status: it
 * must fail with the default code and take its message from "message".
 */
package com.sina.ggt.trade.core.api.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.brisatia.mobile.parser.JsonUtils;

/**
 * Robolectric with a plain Application gives the test a working org.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ApiResultTest {
    /**
     * Parse target; qty is an int although the JSON sends "200" as a string, so the parser must
     * convert it.
     */
    public static class Order {
        String name;
        int qty;
        double price;
    }

    @Test
    public void pagedBodyFillsPageAndList() throws Exception {
        ApiResult<Order> result = new ApiResult<>();
        // The body starts with a byte order mark, which formatJSONObject has to get past; page is
        // a string "2" and page_sum a number 5.
        JSONObject body = JsonUtils.formatJSONObject("\ufeff{\"status\":0,\"info\":\"ok\",\"data\":{\"pageinfo\":"
                + "{\"page\":\"2\",\"page_sum\":5},\"orders\":[{\"name\":\"00700\",\"qty\":\"200\",\"price\":301.5}]}}");
        // The output of handleResponse is what parserResult reads, with "orders" naming the array
        // to turn into Order objects.
        result.parserResult(Order.class, result.handleResponse(body), "orders");

        assertTrue(result.isSuccess());
        assertEquals("ok", result.getMessage());
        ApiPage page = (ApiPage) result.getPage();
        assertEquals("2", page.getPage());
        assertEquals(5, page.getPageSum());
        Order order = (Order) result.getList().get(0);
        assertEquals("00700", order.name);
        assertEquals(200, order.qty);
        assertEquals(301.5, order.price, 0);
    }

    @Test
    public void bodyWithoutStatusFailsWithDefaultCode() throws Exception {
        ApiResult<Order> result = new ApiResult<>();
        // No list key, and a body with neither status nor data.
        result.parserResult(Order.class, new JSONObject("{\"message\":\"busy\"}"), null);

        assertFalse(result.isSuccess());
        assertEquals("-10002", result.getCode());
        assertEquals("busy", result.getMessage());
    }
}
