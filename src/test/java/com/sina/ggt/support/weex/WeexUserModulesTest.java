package com.sina.ggt.support.weex;

import android.support.v4.app.FragmentActivity;

import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The watchlist and user modules a Weex page calls, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class WeexUserModulesTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private <T extends com.taobao.weex.common.WXModule> T module(T module) {
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return module;
    }

    @After
    public void logout() {
        UserHelper.getInstance().clearUserData();
    }

    @Test
    public void optionalModuleFollowsListsAndUnfollowsAStock() {
        UserOptionalModule optional = module(new UserOptionalModule());
        Map<String, Object> stock = new HashMap<>();
        stock.put("code", "00700");
        stock.put("name", "腾讯控股");
        stock.put("market", "hk");
        assertFalse(optional.checkQuotationFollowed(stock));
        optional.insertQuotationToFollowed(stock);
        assertTrue(optional.checkQuotationFollowed(stock));
        Map first = optional.optionalQuotations().get(0);
        assertEquals("00700", first.get("code"));
        assertEquals("HK", first.get("exchange"));
        optional.deleteQuotationFromFollowed(stock);
        assertFalse(optional.checkQuotationFollowed(stock));
    }

    @Test
    public void userModuleGivesTheLoggedInUserOnly() {
        WeexUserModel userModule = module(new WeexUserModel());
        assertNull(userModule.getUserInfo().get("user"));
        User user = new User();
        user.token = "t1";
        user.uid = "12";
        user.username = "u1";
        user.status = "1";
        UserHelper.getInstance().saveUser(user);
        Map info = (Map) userModule.getUserInfo().get("user");
        assertEquals("t1", info.get("authorization"));
    }

}
