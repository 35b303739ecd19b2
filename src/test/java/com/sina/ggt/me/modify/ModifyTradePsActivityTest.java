package com.sina.ggt.me.modify;

import android.widget.EditText;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class ModifyTradePsActivityTest {
    private static void type(ModifyTradePsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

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
}
