/*
 * Robolectric tests of DialogModule's confirm and alert. Each call shows a dialog on an Activity;
 * the test clicks a button by its label and checks what the module passes to the JS callback.
 * Answers collect in order, so each assertion reads the index of the call that produced it.
 */
package com.belromex.weex.module;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogModuleTest {
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        // Both invoke forms append to answers, so a test passes whichever one the module uses.
        public void invoke(Object data) { answers.add(data); }
        public void invokeAndKeepAlive(Object data) { answers.add(data); }
    };

    private static DialogModule moduleOn(Activity activity) {
        DialogModule module = new DialogModule();
        // The page instance is set on the field directly, which binds the module to this activity.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return module;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text; null when
     * none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void confirmAnswersOkOrCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> message = new HashMap<>();
        message.put("title", "提示");
        message.put("content", "确定删除自选股？");
        moduleOn(activity).confirm(message, callback);

        // ShadowDialog keeps the last dialog shown, which is the one confirm has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(findText(root, "确定删除自选股？") != null);
        findText(root, "确认").performClick();
        assertEquals("ok", answers.get(0));

        // A fresh copy with the same title and content opens a second dialog; its cancel answer
        // lands at index 1.
        moduleOn(activity).confirm(new HashMap<>(message), callback);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertEquals("cancel", answers.get(1));
    }

    @Test
    public void alertHasNoCancelButtonAndEmptyMessageShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> message = new HashMap<>();
        message.put("content", "已添加");
        // okText replaces the confirm button's label, so the click below finds the button by that
        // text.
        message.put("okText", "知道了");
        moduleOn(activity).alert(message, callback);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(findText(root, "取消"));
        findText(root, "知道了").performClick();
        assertEquals("ok", answers.get(0));

        // reset clears the remembered dialog, so the null below shows that the empty map opened no
        // dialog.
        ShadowDialog.reset();
        moduleOn(activity).confirm(new HashMap<>(), callback);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
