/*
 * Exercises the UserHelper singleton: saving and clearing a login, and reading it back after
 * TestHost.restartUserHelper rebuilds the instance. It also covers permission bit checks, trade
 * password formats and a sync request against the server. The test instance subscribes to EventBus
 * to count UserInfoUpdateEvent posts during saves. Each test is preceded and followed by a
 * restart.
 */
package com.sina.ggt.me;

import com.sina.ggt.TestHost;
import com.sina.ggt.eventbus.UserInfoUpdateEvent;
import com.sina.ggt.httpprovider.data.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserHelperTest {
    /**
     * Incremented by onLogin; it only counts events posted while this instance is registered.
     */
    private int loginEvents;

    /** A fresh singleton reads the session back from the preferences, as after a restart. */
    @Before
    public void restart() throws Exception {
        TestHost.restartUserHelper();
    }

    /** Later tests in this run start logged out, as after a fresh install. */
    @After
    public void forget() throws Exception {
        restart();
    }

    @Subscribe
    public void onLogin(UserInfoUpdateEvent event) {
        loginEvents++;
    }

    /**
     * Builds a User with the given token and permission bits and a fixed username, u1.
     */
    private static User user(String token, int permission) {
        User user = new User();
        user.token = token;
        user.username = "u1";
        user.permission = permission;
        return user;
    }

    @Test
    public void loginIsSavedOnceAndSurvivesARestart() throws Exception {
        // Registered only around the two saves, so no other event posts are counted.
        EventBus.getDefault().register(this);
        User user = user("t1", 0);
        UserHelper.getInstance().saveUser(user);
        // Saves the same user a second time; the count below expects this save to post no further
        // event.
        UserHelper.getInstance().saveUser(user);
        EventBus.getDefault().unregister(this);
        assertEquals(1, loginEvents);
        // saveUser sets userType on the object passed in; with permission 0 the expected value is
        // 1.
        assertEquals(1, user.userType);
        restart();
        assertTrue(UserHelper.getInstance().isLogin());
        // After the restart, getUserId returns the saved username.
        assertEquals("u1", UserHelper.getInstance().getUserId());
    }

    @Test
    public void logoutClearsTheStoredSession() throws Exception {
        UserHelper.getInstance().saveUser(user("t1", 0));
        UserHelper.getInstance().clearUserData();
        restart();
        assertFalse(UserHelper.getInstance().isLogin());
        // Logged out, getUserId is expected to return an empty string rather than null.
        assertEquals("", UserHelper.getInstance().getUserId());
    }

    @Test
    public void permissionNeedsLoginAndEveryBit() {
        // While logged out, even a single bit is refused.
        assertFalse(UserHelper.getInstance().hasPermission(UserHelper.PERMISSION_RGTJ_FILTER));
        UserHelper.getInstance().saveUser(user("t1", UserHelper.PERMISSION_RGTJ_FILTER | UserHelper.PERMISSION_DKXG_FILTER));
        // Both bits are held, so hasPermission with their OR succeeds.
        assertTrue(UserHelper.getInstance().hasPermission(UserHelper.PERMISSION_RGTJ_FILTER | UserHelper.PERMISSION_DKXG_FILTER));
        // The user lacks the LHXG bit, so the check fails even though RGTJ is held; every bit in
        // the mask must be present.
        assertFalse(UserHelper.getInstance().hasPermission(UserHelper.PERMISSION_RGTJ_FILTER | UserHelper.PERMISSION_LHXG));
    }

    @Test
    public void tradePasswordFormats() {
        UserHelper helper = UserHelper.getInstance();
        // For FDGJ, eight digits pass, while a letter among them or a null value is refused.
        assertTrue(helper.checkTradePassword4FDGJ("12345678"));
        assertFalse(helper.checkTradePassword4FDGJ("1234567a"));
        assertFalse(helper.checkTradePassword4FDGJ(null));
        // For FDHK, letters and digits pass, but an underscore fails.
        assertTrue(helper.checkTradePassword4FDHK("abc12345"));
        assertFalse(helper.checkTradePassword4FDHK("abc_12345"));
    }

    @Test
    public void syncSendsTheTokenAndServerIdAndSavesTheAnswer() throws Exception {
        // user.json holds the user of token t1 (server 300)
        StubServer.start();
        UserHelper.getInstance().saveUser(user("t1", 0));
        // result[0] records that the callback ran and result[1] the success value it received; an
        // array is used so the lambda can write to it.
        boolean[] result = new boolean[2];
        UserHelper.syncUserInfo(success -> {
            result[0] = true;
            result[1] = success;
        });
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, idling the main looper so the callback can run on it.
        while (!result[0] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(result[1]);
        // The answer has no token, so the current one is kept and the user stays logged in.
        assertTrue(UserHelper.getInstance().isLogin());
        // The user id now comes from the server's answer, replacing the saved u1.
        assertEquals("13800000001", UserHelper.getInstance().getUserId());
    }
}
