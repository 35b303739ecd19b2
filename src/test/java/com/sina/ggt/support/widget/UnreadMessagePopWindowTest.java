/*
 * Shows an unread-message popup over a Robolectric activity and checks three things: its count
 * text is coloured, a tap on it reaches the registered listener, and the tap dismisses it. A count
 * of "12" is set, then an empty one, and the shown text must still be the tip built from "12".
 */
package com.sina.ggt.support.widget;

import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The unread-message tip the live and comment pages pop up while the list is scrolled away. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UnreadMessagePopWindowTest {

    @Test
    public void showsTheCountInColourAndReportsAClick() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UnreadMessagePopWindow pop = new UnreadMessagePopWindow(activity);
        // A one-element array, so that the lambda can raise the count without reassigning a
        // captured local.
        int[] clicks = {0};
        pop.setOnItemClick(() -> clicks[0]++);
        pop.setUnreadMessageCount("12");
        // The assertion below expects the tip for 12, so this empty call must leave the earlier
        // count in place.
        pop.setUnreadMessageCount("");
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView count = pop.getContentView().findViewById(R.id.tv_unread_message_count);
        String tip = activity.getString(R.string.unread_message_tip, "12");
        assertEquals(tip, count.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) count.getText()).getSpans(0, tip.length(), ForegroundColorSpan.class);
        // The first colour span must end at offset 2, which is the length of "12".
        assertEquals(2, ((Spanned) count.getText()).getSpanEnd(spans[0]));
        pop.getContentView().findViewById(R.id.fl_pop_container).performClick();
        assertEquals(1, clicks[0]);
        // Besides calling the listener, the container's click must dismiss the popup.
        assertFalse(pop.isShowing());
    }
}
