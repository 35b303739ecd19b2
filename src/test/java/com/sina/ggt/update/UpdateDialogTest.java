/*
 * Drives UpdateDialog in its forced and optional modes. A helper builds the dialog on a fresh
 * activity, fills in the version and the notes, records which button callback fires, and shows the
 * dialog. The forced case expects only the install button, the version text prefixed with V, and
 * the back key refused so the dialog stays up. The optional case expects the later button to be
 * visible and to fire its own callback.
 */
package com.sina.ggt.update;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDialogTest {

    /**
     * Left and right clicks append "later" and "install" to the caller's list, so a test can read
     * from clicks which callback ran; byMeFragment is passed through unchanged.
     */
    private static UpdateDialog show(boolean force, boolean byMeFragment, List<String> clicks) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog dialog = new UpdateDialog(activity, force, byMeFragment);
        dialog.setCode("6.9.9");
        dialog.setContent("修复已知问题");
        dialog.setOnLeftBtnClick(view -> clicks.add("later"));
        dialog.setOnRightBtnClick(view -> clicks.add("install"));
        dialog.show();
        return dialog;
    }

    @Test
    public void forcedUpdateOffersOnlyInstallAndIgnoresBack() {
        List<String> clicks = new ArrayList<>();
        UpdateDialog dialog = show(true, false, clicks);
        assertEquals("最新版本：V6.9.9", ((TextView) dialog.findViewById(R.id.new_vesion)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.new_vesion_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.left_btn).getVisibility());
        dialog.findViewById(R.id.right_btn).performClick();
        assertEquals("install", clicks.get(0));
        // onKeyDown returns false for back while isShowing stays true, so a forced update cannot
        // be dismissed with the back key.
        assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        List<String> clicks = new ArrayList<>();
        UpdateDialog dialog = show(false, false, clicks);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.left_btn).getVisibility());
        dialog.findViewById(R.id.left_btn).performClick();
        assertEquals("later", clicks.get(0));
    }
}
