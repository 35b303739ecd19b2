package com.sina.ggt.me.reset;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.me.reset.email.SendEmailFragment;
import com.sina.ggt.me.reset.email.SendEmailSuccessFragment;
import com.sina.ggt.me.reset.validId.ValidIdCardFragment;

/**
 * Trade password reset in three steps: check the ID number, send the reset email, then show where
 * it went.
 */
public class ResetTradePassWordActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_trade_password);
        findViewById(R.id.fragment_container).setOnTouchListener(new HideKeyboardOnTouchListener(this));
        if (savedInstanceState == null) {
            show(new ValidIdCardFragment());
        }
    }

    public void validIdCardSuccess() {
        show(new SendEmailFragment());
    }

    public void showSendSuccess() {
        show(new SendEmailSuccessFragment());
    }

    public void callCustomerService() {
        String phone = com.sina.ggt.utils.OnlineConfigUtils.getKeyCustomerServiceHotline(this);
        if (!TextUtils.isEmpty(phone)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phone)));
        }
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The page is built at once: SendEmailPresenter logs the trade account out right after asking for the success page, which shows its e-mail. */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitNowAllowingStateLoss();
    }
}
