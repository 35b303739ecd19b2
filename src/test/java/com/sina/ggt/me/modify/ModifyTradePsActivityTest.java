/*
 * Tests the change-trade-password screen in two ways. One test fills the three fields step by step
 * to reach each local check in turn. The other submits real changes against the test trade server.
 * The change helper builds a fresh screen each time, clears old toasts, types the old password and
 * the new one twice, taps confirm and waits for a toast.
 */
package com.sina.ggt.me.modify;

import android.widget.EditText;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.me.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class ModifyTradePsActivityTest {
    /**
     * Sets a field's text by view id; the screen reads the fields only when confirm is clicked.
     */
    private static void type(ModifyTradePsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Each step fixes the field that failed before, so the next check is reached: a 4-character
     * original, then a new password equal to the original, then a confirmation that differs in its
     * last digit.
     */
    @Test
    public void passwordsAreCheckedBeforeAnyRequest() {
        ModifyTradePsActivity activity = Robolectric.setupActivity(ModifyTradePsActivity.class);
        ShadowLooper.idleMainLooper();
        type(activity, R.id.et_ori_ps, "1234");
        activity.findViewById(R.id.tv_confirm_modify).performClick();
        assertEquals("原密码格式不正确", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_ori_ps, "12345678");
        type(activity, R.id.et_new_ps, "12345678");
        activity.findViewById(R.id.tv_confirm_modify).performClick();
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_new_ps, "87654321");
        type(activity, R.id.et_confirm_ps, "87654320");
        activity.findViewById(R.id.tv_confirm_modify).performClick();
        assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
    }

    /** Submits a change on a fresh screen and waits for the trade server's answer; returns the screen. */
    private static ModifyTradePsActivity change(String oldPassword, String newPassword) throws Exception {
        ModifyTradePsActivity activity = Robolectric.setupActivity(ModifyTradePsActivity.class);
        ShadowLooper.idleMainLooper();
        // Clears earlier toasts so the wait below can only end on the toast from this submission.
        ShadowToast.reset();
        type(activity, R.id.et_ori_ps, oldPassword);
        type(activity, R.id.et_new_ps, newPassword);
        type(activity, R.id.et_confirm_ps, newPassword);
        activity.findViewById(R.id.tv_confirm_modify).performClick();
        // The wait's result is not asserted; on a timeout, the caller's toast assertion fails
        // instead.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /**
     * The trade server takes the new password: the screen says so and closes, and the old password no longer
     * changes it (the server's refusal shows); changing it back restores the account's password.
     */
    @Test
    public void theServerTakesTheNewPassword() throws Exception {
        // The FD token authenticates the trade requests, and the finally block clears it even if
        // an assertion fails.
        UserHelper.getInstance().setFdToken("fd-test");
        try {
            ModifyTradePsActivity activity = change("12345678", "87654321");
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());

            // The old password no longer works after the first change, so the server refuses it
            // and the screen stays open.
            activity = change("12345678", "11223344");
            assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());

            // Changes the password back, so the server account ends with the password the first
            // call expects.
            activity = change("87654321", "12345678");
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            UserHelper.getInstance().setFdToken("");
        }
    }
}
