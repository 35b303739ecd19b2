/*
 * Checks the login state that ITradeServiceImpl holds. After init with the application, tradeLogin
 * stores the token and makes isTradeLogin true. tradeLogout turns isTradeLogin back to false and
 * makes getTradeToken return null.
 */
package com.sina.ggt.trade.manager;

import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** /trade/service: the trade login state that the provider keeps for the app. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class ITradeServiceImplTest {

    @Test
    public void tradeLoginKeepsTheTokenUntilLogout() {
        ITradeServiceImpl service = new ITradeServiceImpl();
        // The service is initialised with the application before any login call, and the test
        // relies on that order.
        service.init(RuntimeEnvironment.getApplication());

        service.tradeLogin("trade-token-1");
        assertTrue(service.isTradeLogin());
        assertEquals("trade-token-1", service.getTradeToken());

        service.tradeLogout();
        assertFalse(service.isTradeLogin());
        assertNull(service.getTradeToken());
    }
}
