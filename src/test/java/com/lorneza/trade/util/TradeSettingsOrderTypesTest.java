/*
 * Loads the trade settings from the app's assets for a given account type and checks, for each
 * exchange, which order-type group it gets and what that group's first order code is. The helper
 * below finds a group by a linear search, and both tests use it.
 */
package com.lorneza.trade.util;

import android.app.Application;

import com.lorneza.trade.model.TradeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The order form offers the order types of the stock's exchange, read per account type from the
 * trade settings in the assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeSettingsOrderTypesTest {

    /**
     * Returns the first group whose exchange equals the given string exactly, or null if none
     * matches. Callers that use the result without a null check therefore fail with a
     * NullPointerException when an exchange is missing.
     */
    private static TradeSettings.Type group(TradeSettings settings, String exchange) {
        for (TradeSettings.Type type : settings.getOrder_type()) {
            if (exchange.equals(type.getExchange())) {
                return type;
            }
        }
        return null;
    }

    @Test
    public void saxoAccountOffersItsOrderTypesPerExchange() {
        TradeSettings settings = AssetsUtils.loadTradeSettings(RuntimeEnvironment.getApplication(), 3);
        TradeSettings.Type hk = group(settings, "HKEX");
        assertNotNull(hk);
        assertEquals("Limit", hk.getTypes().get(0).getCode());
        assertNotNull(group(settings, "US"));
        // US stocks are looked up by their exchange
        for (String us : new String[]{"NASDAQ", "NYSE", "AMEX"}) {
            // Each of the three US exchange names must resolve to a group of its own, with its
            // exchange set to that name, apart from the group named "US" checked above.
            assertEquals("Limit", group(settings, us).getTypes().get(0).getCode());
        }
    }

    @Test
    public void ibAccountHasAGroupForAShares() {
        TradeSettings settings = AssetsUtils.loadTradeSettings(RuntimeEnvironment.getApplication(), 2);
        assertEquals("LMT", group(settings, "CN").getTypes().get(0).getCode());
    }
}
