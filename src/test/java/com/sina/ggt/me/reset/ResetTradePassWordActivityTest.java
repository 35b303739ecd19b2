package com.sina.ggt.me.reset;

import android.widget.EditText;
import android.widget.TextView;

import com.lorneza.trade.account.TradeAccountManager;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.me.reset.email.SendEmailFragment;
import com.sina.ggt.me.reset.email.SendEmailSuccessFragment;
import com.sina.ggt.me.reset.validId.ValidIdCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class ResetTradePassWordActivityTest {
    @Test
    public void aShortIdNumberIsRejected() {
        ResetTradePassWordActivity activity = Robolectric.setupActivity(ResetTradePassWordActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ValidIdCardFragment);
        ((EditText) activity.findViewById(R.id.et_id)).setText("12345678901234");
        activity.findViewById(R.id.tv_valid).performClick();
        assertEquals("请输入正确的证件号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterTheIdCheckTheMailIsOfferedThenConfirmed() {
        TradeAccountManager.getInstance().setUser(GsonFactory.get().fromJson("{\"email\":\"a@b.example\"}", TradeUser.class));
        try {
            ResetTradePassWordActivity activity = Robolectric.setupActivity(ResetTradePassWordActivity.class);
            // what ValidIdCardFragment hands on once the server accepts the ID number
            activity.validIdCardSuccess();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SendEmailFragment);
            assertEquals("a@b.example", ((TextView) activity.findViewById(R.id.tv_op_email)).getText().toString());
            assertEquals(activity.getString(R.string.text_send_reset_email), ((TextView) activity.findViewById(R.id.tv_send)).getText().toString());

            activity.showSendSuccess();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SendEmailSuccessFragment);
            assertEquals("a@b.example", ((TextView) activity.findViewById(R.id.tv_op_email)).getText().toString());
            activity.findViewById(R.id.tv_confirm).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            TradeAccountManager.getInstance().setUser(null);
        }
    }
}
