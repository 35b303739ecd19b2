/*
 * Tests the bridge between the app's user store and the trade module's AccountVerify. A saved user
 * with a trade account and an FD token is read back through IUserServiceImpl. Then an ApiResult
 * carrying the expiry code is posted on the RxBus, and an open BaseActivity must respond by
 * starting LoginActivity. UserHelper is a shared singleton, so the After method clears both the
 * user and the FD token, letting later tests start logged out.
 */
package com.sina.ggt.support.fdzq;

import android.content.Intent;

import com.lorneza.trade.core.api.RxBus;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.rx.ApiResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** /user/service: the FD trade module's AccountVerify reads the app user's FD login and re-opens the app's login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class IUserServiceImplTest {

    @After
    public void logout() {
        UserHelper.getInstance().clearUserData();
        UserHelper.getInstance().setFdToken("");
    }

    @Test
    public void accountVerifyUsesTheAppLoginAndReopensItWhenTheUserTokenExpires() {
        User user = new User();
        user.token = "t1";
        user.username = "u1";
        User.TradeAccount account = new User.TradeAccount();
        account.tradeAccount = "880001";
        user.tradeAccount = Collections.singletonList(account);
        UserHelper.getInstance().saveUser(user);
        UserHelper.getInstance().setFdToken("fd-login-1");

        AccountVerify verify = AccountVerify.getInstance(RuntimeEnvironment.getApplication());
        // AccountVerify is obtained as a singleton from the application, and the service is set
        // directly on its field so the getters below go through this implementation.
        verify.mIUserService = new IUserServiceImpl();
        // The user token asserted here is the FD token, not the user's own token t1, and the trade
        // account is the one entry in the saved list.
        assertEquals("fd-login-1", verify.getUserToken());
        assertEquals("880001", verify.getTradeAccount());

        // The screen is created before the event is posted so that it is alive to react to it, and
        // the login start is then read from this screen's started-activity queue.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ApiResult expired = new ApiResult();
        expired.setCode(AccountVerify.USER_EXPIRE_ERROR_CODE);
        RxBus.getDefault().post(expired);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
