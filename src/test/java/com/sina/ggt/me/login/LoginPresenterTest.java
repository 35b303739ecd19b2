/*
 * Drives LoginPresenter directly with a fake LoginView that reads the phone and code from this
 * class's fields and records every toast. One test checks how changeList reorders trade accounts,
 * and the other checks that bad input is refused with a toast.
 */
package com.sina.ggt.me.login;

import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.support.sharesdk.WechatUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginPresenterTest {
    /**
     * Holds the toasts in the order they were shown; the resource-id overload resolves its text
     * first, so both overloads can be compared as strings.
     */
    private final List<String> toasts = new ArrayList<>();
    private String phone;
    private String code;

    private final LoginView view = new LoginView() {
        public String getPhoneNumber() { return phone; }
        public String getVerifyCode() { return code; }
        public void showToast(String msg) { toasts.add(msg); }
        public void showToast(int resId) { toasts.add(NBApplication.from().getString(resId)); }
        public void onLoginSuccess() { }
        public void showLoading() { }
        public void hideLoading() { }
        public void showBindPhone(WechatUserInfo wechatUserInfo) { }
    };

    /**
     * Builds a bare trade account with only the market and type that changeList looks at.
     */
    private static User.TradeAccount account(String market, int type) {
        User.TradeAccount account = new User.TradeAccount();
        account.openMarket = market;
        account.accountType = type;
        return account;
    }

    /**
     * With input a, s1, b, s2, the two type-1001 accounts come first in reverse order (s2, s1),
     * and a and b follow in their original order. b shares a market with s1 and s2 but has type 1,
     * and it stays behind, so the market alone does not move an account.
     */
    @Test
    public void saxoAccountsMoveToTheFrontInReverseOrder() {
        User.TradeAccount a = account("FDHongKong", 1), s1 = account("FDSaxo", 1001),
                b = account("FDSaxo", 1), s2 = account("FDSaxo", 1001);
        List<User.TradeAccount> list = new LoginPresenter(new LoginModel(), view).changeList(Arrays.asList(a, s1, b, s2));
        assertEquals(Arrays.asList(s2, s1, a, b), list);
    }

    @Test
    public void badPhoneOrCodeIsRejectedBeforeAnyRequest() {
        LoginPresenter presenter = new LoginPresenter(new LoginModel(), view);
        // Set on the fields as well as passed in, because the fake view answers getPhoneNumber and
        // getVerifyCode from these fields.
        phone = "23800138000";
        code = "1234";
        presenter.login(phone, code);
        phone = "13800138000";
        code = "123";
        presenter.login(phone, code);
        // Exactly two toasts: the first call stops at the phone starting with 2, and the second,
        // with a valid phone, stops at the three-digit code.
        assertEquals(Arrays.asList(NBApplication.from().getString(R.string.invalid_phone_number), "验证码输入错误"), toasts);
    }
}
